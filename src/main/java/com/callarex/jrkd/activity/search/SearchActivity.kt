/*
 * Runs a search screen that switches between a panel of hot words and local history, a paged list
 * of article results, and an empty-result notice. Hot words are fetched once at creation, and
 * history is reread from JkdDBManager on each resume. A tap on a hot word or history row, or on
 * the search button, clears the results and calls searchArticles(true, …). Scrolling near the end
 * or pulling the footer calls searchArticles(false, …), which asks for the next page with the
 * page/startId cursor taken from the previous reply. The loading and lastPage flags gate those
 * load-more calls, and the search button's own text, "搜索" or "取消", serves as the toggle state.
 */
package com.callarex.jrkd.activity.search

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.liaoinstan.springview.widget.SpringView
import com.callarex.jrkd.R
import com.callarex.jrkd.adapter.ArticleAdapter
import com.callarex.jrkd.adapter.SearchHistoryAdapter
import com.callarex.jrkd.adapter.SearchHotAdapter
import com.callarex.jrkd.base.BaseActivity
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.db.manager.JkdDBManager
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.MineInfoRequest
import com.callarex.jrkd.net.request.SearchDataRequest
import com.callarex.jrkd.net.response.ArticleListResponseEntity
import com.callarex.jrkd.net.response.SearchHotResponseEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.StringUtils
import com.callarex.jrkd.util.UIHelper
import com.callarex.jrkd.widget.ClearEditText
import com.callarex.jrkd.widget.MyDividerItemDecoration

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * 热搜 & 搜索历史 & 搜索结果
 */
class SearchActivity : BaseActivity(), SpringView.OnFreshListener, OnItemClickListener, ClearEditText.OnRightDrawavleClickListener {
    private val TAG = "SearchActivity"
    /**
     * Shown on the clear-history label when no history is listed, so the label also reports
     * whether history exists.
     */
    private val emptyHistoryText = "暂无搜索记录"
    private val clearHistoryText = "清空搜索记录"
    /**
     * Set in initViews before requestHotWords runs, and sent with both the hot-word and the search
     * requests.
     */
    private lateinit var openId: String

    //分页 begin
    //当前页页码
    private var page = 1
    //每页条目数
    private val pageSize = "10"
    // 返回下一页index 传0为第一页
    private var startId = "0"
    // True while a search request is on its way; a load-more waits for it, so no page is asked
    // for twice.
    private var loading = false
    // Set when a reply comes without next: that page was the last, so a load-more asks for no
    // more.
    private var lastPage = false
    //分页 end

    // 搜素热词 begin
    private lateinit var hotWordListData: MutableList<SearchHotResponseEntity.DatasBean.HotwordBean>
    /**
     * The adapter is notified after each change to hotWordListData.
     */
    private lateinit var hotWordAdapter: SearchHotAdapter
    //搜素热词 end

    //搜索历史 begin

    private lateinit var historyListData: MutableList<String>
    /**
     * onItemClick handles both history row taps and delete taps, and this adapter is notified
     * after each change to historyListData.
     */
    private lateinit var historyAdapter: SearchHistoryAdapter
    //搜索历史 end

    //搜索结果 begin
    private var keyword = ""
    /**
     * Typed as Any; the result click handler acts only on ArticleListResponseEntity.DatasBean
     * items and ignores everything else.
     */
    private lateinit var artListData: MutableList<Any>
    private lateinit var artAdapter: ArticleAdapter
    //搜索结果 end

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Must run after setContentView, since every view it looks up comes from that layout.
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Rereading on each resume picks up keywords that searchArticles saved to the database.
        refreshHistory()
    }

    /**
     * 刷新搜索历史
     */
    private fun refreshHistory() {
        val historyData = JkdDBManager.getInstance().searchHistory
        // A non-empty result replaces the list wholesale; on an empty result, only the label text
        // is set.
        if (historyData.size > 0) {
            historyListData.clear()
            historyListData.addAll(historyData)
            historyAdapter.notifyDataSetChanged()
            (findViewById<View>(R.id.tv_search_clear_history_data) as TextView).text = clearHistoryText
        } else {
            findViewById<TextView>(R.id.tv_search_clear_history_data).text = emptyHistoryText
        }
    }

    /**
     * 初始化搜索界面 View 及点击事件
     */
    private fun initViews() {
        openId = StringUtils.getOpenId()

        // 退出搜索界面
        findViewById<View>(R.id.image_tool_bar_menu1).setOnClickListener(this)
        // These ids are the ones onClickView switches on.
        findViewById<View>(R.id.tv_search_btn).setOnClickListener(this) // 搜索按钮
        // 清空搜索历史
        findViewById<View>(R.id.tv_search_clear_history_data).setOnClickListener(this)

        // A tap on the clear icon inside the input lands in onDeleteInputTextClick.
        findViewById<ClearEditText>(R.id.et_search_ak).setOnRightDrawavleClickListener(this)

        // 热词 begin
        findViewById<RecyclerView>(R.id.rv_search_hot).layoutManager = GridLayoutManager(this, 2)
        hotWordListData = ArrayList()
        hotWordAdapter = SearchHotAdapter(this, hotWordListData)
        // The hot-word and history adapters both report to this activity's onItemClick, which
        // tells them apart by the id of the clicked view.
        hotWordAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_search_hot).adapter = hotWordAdapter
        // 热词 end

        // 历史记录 begin
        findViewById<RecyclerView>(R.id.rv_search_history).layoutManager = LinearLayoutManager(this)
        historyListData = ArrayList()
        historyAdapter = SearchHistoryAdapter(this, historyListData)
        historyAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_search_history).adapter = historyAdapter
        // 历史记录 end

        // 搜索结果列表 begin
        findViewById<RecyclerView>(R.id.rv_search_result_listview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_search_result_listview).addItemDecoration(MyDividerItemDecoration(this@SearchActivity, LinearLayoutManager.VERTICAL))
        artListData = ArrayList()
        artAdapter = ArticleAdapter(this, artListData)
        artAdapter.setListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position indexes artListData directly, because artAdapter was built from that
                // list.
                val item = artListData[position]
                if (item is ArticleListResponseEntity.DatasBean) {
                    //设置是否读过
                    item.isReadOver = true
                    // Redraws only this row so it shows as read.
                    artAdapter.notifyItemChanged(position)
                    // A null URL becomes "", and the empty-URL branch below shows the
                    // deleted-article toast instead of opening anything.
                    val url = if (item.art_url != null) item.art_url ?: "" else ""
                    val id = item.art_id
                    val articlevideo = Integer.parseInt(item.articlevideo)
                    val read_desc = if (item.read_desc != null) item.read_desc else "每阅读"
                    val read_price = if (item.read_price != null) item.read_price else "0"
                    val read_unit = if (item.read_unit != null) item.read_unit else ""
                    val is_ad = Integer.parseInt(item.video_top_ad)


                    // allowcomment 0 opens the detail page with the reading-reward fields, for
                    // example ("", id, 0, "每阅读", "0", "", 0) when the optional fields are null;
                    // any other value opens a plain web view.
                    val allowcomment = item.allowcomment
                    if ("" != url) {
                        if (allowcomment == 0) {
                            UIHelper.getInstance().toWebDetail(this@SearchActivity, "" + url, id, articlevideo, "" + read_desc, "" + read_price, "" + read_unit, is_ad)
                        } else {
                            UIHelper.getInstance().toWebView(this@SearchActivity, url)
                        }
                    } else {
                        DeviceUtils.showToast("文章已经被删除")
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_search_result_listview).adapter = artAdapter
        // Auto load-more: once scrolling stops, it fires when the last visible index is within 2
        // of the list size. With 10 items and last visible index 8, |10 - 8| = 2, so the next page
        // is requested.
        findViewById<RecyclerView>(R.id.rv_search_result_listview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as? LinearLayoutManager
                    // If the layout manager is not a LinearLayoutManager the position counts as 0,
                    // so the check passes only while the list holds 2 items or fewer.
                    val lastVisibleItemPosition = manager?.findLastVisibleItemPosition() ?: 0
                    if (Math.abs(artListData.size - lastVisibleItemPosition) <= 2) {
                        Log.i(TAG, "自动加载更多...")
                        if (NetworkUtil.isNetworkConnected()) {
                            // Runs through the loading/lastPage gate in searchArticles, so
                            // repeated idle events do not stack requests.
                            searchArticles(false, keyword)
                        } else {
                            // Offline, the results are dropped and the empty notice is shown
                            // instead of a stale partial list.
                            DeviceUtils.showNetworkError()
                            showEmptyLayout()
                            artListData.clear()
                            artAdapter.notifyDataSetChanged()
                        }

                    }
                }
            }
        })
        // 搜索结果列表 end
        val springView = findViewById<View>(R.id.sv_search_result_refreash) as SpringView
        // The spring gives only at the bottom, so only the footer's onLoadmore path is used, and
        // onRefresh has nothing to do.
        springView.setGive(SpringView.Give.BOTTOM)
        springView.setType(SpringView.Type.FOLLOW)
        val footer = com.liaoinstan.springview.container.DefaultFooter(this)
        springView.setFooter(footer)
        springView.setListener(this)

        if (NetworkUtil.isNetworkConnected()) {
            // requestHotWords is called only here, so the hot-word list stays empty if the device
            // is offline at creation.
            requestHotWords()
        }

    }

    /**
     * 获取搜索热词
     */
    private fun requestHotWords() {

        val request = MineInfoRequest(openId)
        // The request is wrapped in BaseRequest and serialized to JSON, then sent as the "jdata"
        // body field next to the hot-word op type. searchArticles builds its body the same way.
        val baseBean = BaseRequest(request)
        val jsonData = Gson().toJson(baseBean)

        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.getHeaderName(), AppConfig.getHeaderValue())
        params.addBodyParameter(AppConfig.getOptTypeKey(), AppConfig.getHotWordOptType())
        params.addBodyParameter("jdata", jsonData)

        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {

                Logger.logDebug(TAG, "获取搜索热词 result = " + result)
                val responseEntity = Gson().fromJson<SearchHotResponseEntity>(result, SearchHotResponseEntity::class.java)
                // Only a reply with ret "ok" is used. A reply missing datas or hotword is just
                // logged, and the hot-word list keeps what it already had.
                if (responseEntity != null && responseEntity.ret == "ok") {
                    if (responseEntity.datas == null || responseEntity.datas.hotword == null) {
                        Logger.logDebug(TAG, "null ---  ")
                    } else {
                        addHotWords(responseEntity.datas)

                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // Failure is only logged; the hot-word panel simply stays empty.
                Logger.logDebug(TAG, "获取搜索热词失败 ex = " + ex?.message)

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }


    /**
     * 添加热词
     */
    private fun addHotWords(datas: SearchHotResponseEntity.DatasBean?) {
        if (datas != null && datas.hotword != null) {
            val hotWords = datas.hotword
            // Appends rather than replaces. This is safe because requestHotWords runs once, from
            // initViews.
            hotWordListData.addAll(hotWords)
            hotWordAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 显示搜索结果
     */
    private fun showResultLayout() {
        // The three layout methods set the same four views. Results show the container with the
        // refreshable list. Empty keeps the container but swaps the list for the no-data notice.
        // Search hides the container and shows the hot-word/history panel.
        findViewById<View>(R.id.nsv_search_layout).visibility = View.GONE
        findViewById<View>(R.id.ll_search_result_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.sv_search_result_refreash).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_search_empty_data_layout).visibility = View.GONE
    }

    /**
     * 显示无结果
     */
    private fun showEmptyLayout() {
        findViewById<View>(R.id.nsv_search_layout).visibility = View.GONE
        findViewById<View>(R.id.ll_search_result_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.sv_search_result_refreash).visibility = View.GONE
        findViewById<View>(R.id.ll_search_empty_data_layout).visibility = View.VISIBLE
    }

    /**
     * 显示搜索页面
     */
    private fun showSearchLayout() {
        findViewById<View>(R.id.nsv_search_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_search_result_layout).visibility = View.GONE
        findViewById<View>(R.id.sv_search_result_refreash).visibility = View.GONE
        findViewById<View>(R.id.ll_search_empty_data_layout).visibility = View.GONE
    }


    /**
     * 搜索
     */
    private fun searchArticles(isRefresh: Boolean, keyword: String) {

        // A refresh skips this gate. A load-more is dropped while a request is pending or after
        // the last page. At the last page the footer is still closed, so the pull animation ends.
        if (!isRefresh && (loading || lastPage)) {
            if (lastPage) {
                findViewById<SpringView>(R.id.sv_search_result_refreash).onFinishFreshAndLoad()
            }
            return
        }
        // Cleared in onFinished, so the flag spans the whole request.
        loading = true
        if (isRefresh) {
            // The full-screen spinner appears only for a new search; load-more shows only the
            // footer.
            findViewById<View>(R.id.search_loading_progress_bar).visibility = View.VISIBLE
        }
        // 将keyword存入数据库
        JkdDBManager.getInstance().saveSearchText(keyword)
        // An empty list means a new search (callers clear it first), so the result container is
        // shown before the reply arrives.
        if (artListData.size == 0) {
            showResultLayout()
        }


        val searchRequest = SearchDataRequest()
        searchRequest.opaction = "down"
        searchRequest.openid = openId
        // page and startId come from the previous reply's next cursor; onDeleteInputTextClick
        // resets them to 1 and "0".
        searchRequest.page=page.toString()
        searchRequest.pagesize=pageSize
        searchRequest.searchText=keyword
        searchRequest.start_id=startId

        val request = BaseRequest(searchRequest)
        val jsonData = Gson().toJson(request)


        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.getHeaderName(), AppConfig.getHeaderValue())
        params.addBodyParameter(AppConfig.getOptTypeKey(), AppConfig.getSearchOptType())
        params.addBodyParameter("jdata", jsonData)

        Logger.logDebug(TAG, "搜索 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_SEARCHTEXT&jdata=" + jsonData)

        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {

                Logger.logDebug(TAG, "搜索结果 result = " + result)
                val responseEntity = Gson().fromJson<ArticleListResponseEntity>(result, ArticleListResponseEntity::class.java)
                if (responseEntity != null) {
                    if (responseEntity.ret == "ok") {
                        // For a reply with next.page "3" and next.start_id "120", the following
                        // request sends page 3 and start_id "120". A reply with no next stops all
                        // further load-more calls.
                        if (responseEntity.next != null) {
                            // The server's next cursor drives paging: page falls back to 1 when
                            // next.page is null, and startId falls back to "0", which asks for the
                            // first page again.
                            page = if (responseEntity.next != null) responseEntity.next.page?.toInt() ?: 1 else 1
                            startId = if (responseEntity.next != null && responseEntity.next.start_id != null) responseEntity.next.start_id else "0"
                        } else {
                            lastPage = true
                        }
                        showSearchResults(isRefresh, responseEntity.datas)
                    } else {
                        // A non-"ok" reply leaves the list as it is and shows the server's
                        // return_msg.
                        DeviceUtils.showToast("搜索失败 ex = " + responseEntity.return_msg)
                    }
                }
                // The footer is closed after success and after error alike, so a pull never stays
                // stuck open. A reply that Gson parses to null also reaches this line.
                findViewById<SpringView>(R.id.sv_search_result_refreash).onFinishFreshAndLoad()
                if (isRefresh)
                    findViewById<View>(R.id.search_loading_progress_bar).visibility = View.GONE

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {

                Logger.logDebug(TAG, "搜索结果失败 ex = " + ex?.message)
                DeviceUtils.showToast("搜索结果失败 ex = " + ex?.message)

                findViewById<SpringView>(R.id.sv_search_result_refreash).onFinishFreshAndLoad()
                if (isRefresh)
                    findViewById<View>(R.id.search_loading_progress_bar).visibility = View.GONE
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
                // Clearing the flag here, rather than in onSuccess or onError, releases the
                // load-more gate whatever the outcome.
                loading = false
            }
        })
    }

    /**
     * 显示搜索结果
     */
    private fun showSearchResults(isRefresh: Boolean, list: List<ArticleListResponseEntity.DatasBean>?) {
        if (isRefresh) {
            // && binds tighter than ||, so this reads "null, or (empty and no items yet)". An
            // empty page with 5 items already listed takes the else branch, adds nothing, and
            // keeps the result layout.
            if (list == null || list.isEmpty() && artListData.isEmpty()) {
                showEmptyLayout()
            } else {
                showResultLayout()
                artListData.addAll(list)

                artAdapter.notifyDataSetChanged()
            }
        } else {
            // Load-more appends only a non-empty page; an empty or null page changes neither the
            // list nor the layout.
            if (list != null && list.isNotEmpty()) {
                artListData.addAll(list)

                artAdapter.notifyDataSetChanged()
            }
        }
    }


    // 热词 & 搜索历史 点击搜索
    override fun onItemClick(view: View?, position: Int) {
        // Both adapters report here, and the clicked view's id picks the action.
        when (view?.id) {

            R.id.item_search_hot_text -> {
                // 热搜
                keyword = if (hotWordListData[position].hot_word == null) "" else hotWordListData[position].hot_word
                // Clearing first makes searchArticles show the result layout and makes
                // showSearchResults treat an empty reply as no results.
                artListData.clear()
                if (NetworkUtil.isNetworkConnected()) {
                    searchArticles(true, keyword)
                } else {
                    DeviceUtils.showNetworkError()
                    showEmptyLayout()
                    artListData.clear()
                    artAdapter.notifyDataSetChanged()
                }

                // 更新搜索编辑框
                findViewById<ClearEditText>(R.id.et_search_ak).setText(keyword)
                // 搜索按钮状态切换
                (findViewById<View>(R.id.tv_search_btn) as TextView).text = "取消"
            }

            R.id.item_ll_search_history_layout -> {
                // 本地搜索历史
                keyword = historyListData[position]
                artListData.clear()
                if (NetworkUtil.isNetworkConnected()) {
                    searchArticles(true, keyword)
                } else {
                    DeviceUtils.showNetworkError()
                    showEmptyLayout()
                    artListData.clear()
                    artAdapter.notifyDataSetChanged()
                }
                // 更新搜索编辑框
                findViewById<ClearEditText>(R.id.et_search_ak).setText(keyword)
                // 搜索按钮状态切换
                (findViewById<View>(R.id.tv_search_btn) as TextView).text = "取消"
            }
            R.id.item_search_history_delete_image -> {
                //删除本地搜索历史
                JkdDBManager.getInstance().deleteSearchHistory(historyListData[position])
                historyListData.removeAt(position)
                historyAdapter.notifyDataSetChanged()
                // The label switches to the empty text only once the last row is gone.
                if (historyListData.size == 0) {
                    findViewById<TextView>(R.id.tv_search_clear_history_data).text = emptyHistoryText
                }
            }


        }
    }

    /**
     * Left empty: the SpringView gives only at the bottom, so search refreshes come from the
     * button, a hot word or a history row instead.
     */
    override fun onRefresh() {


    }

    override fun onLoadmore() {
        if (NetworkUtil.isNetworkConnected()) {
            // Offline, nothing is requested here.
            searchArticles(false, keyword)
        }
    }


    /**
     * Used by the clear icon and by the cancel button. It returns to the search panel and resets
     * the keyword, results, paging cursor and last-page flag, so the next search starts from page
     * 1 with start_id "0".
     */
    override fun onDeleteInputTextClick() {
        Logger.logVerbose(TAG, "可以关闭搜索列表页面了")
        // 搜索显示
        showSearchLayout()
        keyword = ""
        artListData.clear()
        artAdapter.notifyDataSetChanged()
        page = 1
        startId = "0"
        lastPage = false
        // 搜索按钮状态纠正
        (findViewById<View>(R.id.tv_search_btn) as TextView).text = "搜索"
        // Reloads history so that keywords saved by the search just ended appear.
        refreshHistory()
    }

    override fun onClickView(v: View?) {

        when (v?.id) {

            R.id.image_tool_bar_menu1->{finish()}
            // The null call to deleteSearchHistory goes with clearing the whole in-memory list, so
            // the panel and the label both show the empty state.
            R.id.tv_search_clear_history_data->{JkdDBManager.getInstance().deleteSearchHistory(null)
                historyListData.clear()
                historyAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.tv_search_clear_history_data).text = emptyHistoryText
                }

            // With an empty input "取消" still cancels, which resets keyword; "搜索" only shows the
            // toast.
            R.id.tv_search_btn->{keyword = (findViewById<View>(R.id.et_search_ak) as ClearEditText).text.toString()
                if (keyword != "" || (findViewById<View>(R.id.tv_search_btn) as TextView).text == "取消") {
                    // In the "搜索" state, the label flips to "取消" before the request, so a second
                    // press cancels instead of searching again.
                    if ((findViewById<View>(R.id.tv_search_btn) as TextView).text.toString() == "搜索") {
                        (findViewById<View>(R.id.tv_search_btn) as TextView).text = "取消"
                        artListData.clear()
                        if (NetworkUtil.isNetworkConnected()) {
                            searchArticles(true, keyword)
                        } else {
                            DeviceUtils.showNetworkError()
                            showEmptyLayout()
                            artListData.clear()
                            artAdapter.notifyDataSetChanged()
                        }
                    } else if ((findViewById<View>(R.id.tv_search_btn) as TextView).text == "取消") {
                        (findViewById<View>(R.id.tv_search_btn) as TextView).text = "搜索"
                        (findViewById<View>(R.id.et_search_ak) as ClearEditText).setText("")
                        // onDeleteInputTextClick clears and redraws the list again and resets the
                        // paging state, so the next search starts at page 1.
                        artListData.clear()
                        onDeleteInputTextClick()
                    }
                } else {
                    // Reached only when the input is empty and the button reads "搜索".
                    DeviceUtils.showToast("搜索内容不能为空")
                }
                }
        }
    }
}
