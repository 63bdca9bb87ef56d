/*
 * Supplies the pages and tab titles of a fragment pager from a list of article-type entries. The
 * tab type given at construction decides where each page comes from: type 0 returns a prebuilt
 * fragment from the supplied list, type 1 builds a video content fragment, type 2 a BD content
 * fragment, and any other value a ZQ content fragment, each from the entry's type id and type
 * name. The page count and every title follow the entry list, not the fragment list.
 */
package com.callarex.jrkd.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.callarex.jrkd.activity.fragment.BDFragmentContent;
import com.callarex.jrkd.activity.fragment.VideoFragmentContent;
import com.callarex.jrkd.activity.fragment.ZQFragmentContent;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.net.response.ZqArticleTitleTypeResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private int tabType = 0;
    private List<Fragment> fragments;
    private List<ZqArticleTitleTypeResponseEntity.DatasBean> list = null;

    /**
     * Leaves the fragment list null, so this form suits only tab types other than 0. A null entry
     * list becomes an empty one, which gives zero pages.
     */
    public TabPagerAdapter(FragmentManager fm, List<ZqArticleTitleTypeResponseEntity.DatasBean> list,
                           int type) {
        super(fm);
        this.tabType = type;
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    public TabPagerAdapter(FragmentManager fm, List<ZqArticleTitleTypeResponseEntity.DatasBean> list,
                           int type, List<Fragment> fragments) {
        super(fm);
        this.tabType = type;
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // For type 0 the fragment list needs an entry at every position below the entry-list size.
        // Ids and names become strings by concatenation with an empty string.
        return tabType == 0 ? fragments.get(position) : tabType == 1 ?
                VideoFragmentContent.Companion.newInstance(list.get(position).getArt_typeid() + "", list.get(position)
                .getArt_typename() + "") : tabType == 2 ? BDFragmentContent.Companion.newInstance
                (list.get(position).getArt_typeid() + "", list.get(position).getArt_typename() + "") :
                ZQFragmentContent.Companion.newInstance(list.get(position).getArt_typeid() + ""
                        , list.get(position).getArt_typename() + "");
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (tabType == 0) {
            Logger.logDebug("TabAdapter", "destroyItem -- " + fragments.get(position));
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getArt_typename();
    }
}
