// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * Unlike MagicIndicator's interface, this hands over the row of title views rather than position
 * data.
 */
public interface IPagerIndicator {
    /** titles: the navigator's row of title views; the mark sits between position and position + 1. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
