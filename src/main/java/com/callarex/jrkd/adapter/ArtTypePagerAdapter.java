/*
 * Serves prebuilt channel fragments to a ViewPager and titles each page from the channel list at
 * the same index. The two lists must line up. The page count comes from fragments, so types needs
 * at least as many entries, or getPageTitle fails for the extra pages.
 */
package com.callarex.jrkd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.callarex.jrkd.net.response.ArtTypeResponse;

import java.util.List;

/**
 * One page per article channel; the channel's name is the page title.
 */
public class ArtTypePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<ArtTypeResponse.DatasBean> types;

    public ArtTypePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ArtTypeResponse.DatasBean> types) {
        super(fm);
        this.fragments = fragments;
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are handed out as given, not created here; FragmentPagerAdapter asks only when
        // it holds no fragment for the position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getArt_typename();
    }
}
