// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title told about paging.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent goes from 0 (still current) to 1 (fully left). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent goes from 0 (not current) to 1 (fully entered). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
