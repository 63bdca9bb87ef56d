// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): what a refresh listener can ask of the layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** How far, as a share of the refresh distance, the content must be pulled up to load more. */
    RefreshLayout setFooterTriggerRate(float rate);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
