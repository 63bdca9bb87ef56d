/*
 * Shows the ranked articles of one type as a paged list in a pull-to-refresh container.
 * newInstance puts typeId and typeName in the arguments. onCreate reads them with the stored user
 * id and registers with EventBus, and onViewCreated builds the list and starts a first refresh.
 * Refresh, load-more and the scroll listener all go through fetchArticles, which keeps the
 * server's next page and start id as the cursor for the following call. canLoadMore is cleared
 * while a request runs and set again when it finishes, so the scroll listener starts no second
 * load meanwhile.
 */
package com.callarex.jrkd.activity.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.callarex.jrkd.R
import com.callarex.jrkd.activity.main.MainActivity
import com.callarex.jrkd.adapter.ArticleAdapter
import com.callarex.jrkd.base.BaseFragment
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.entity.ArticleTypeEvent
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.ArtListRequestEntity
import com.callarex.jrkd.net.response.ArticleListResponseEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.PreferencesUtil
import com.callarex.jrkd.util.UIHelper
import com.callarex.jrkd.widget.MyDividerItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * 榜单列表 fragment: the ranked articles of one ranking type. A refresh reads the ranking again
 * from its first page; the sub-type chosen in BDFragment's popup replaces the visible page's type.
 */
class BDFragmentContent : BaseFragment(), SpringView.OnFreshListener, OnItemClickListener {
    /**
     * Null when the host is not a MainActivity, because of the as? cast in onAttach; onItemClick
     * then opens nothing.
     */
    private var mActivity: MainActivity? = null
    private var mContext: Context? = null
    private lateinit var adapter: ArticleAdapter
    private lateinit var openId: String
    /**
     * The rows shown, created empty in onViewCreated, filled by fetchArticles and read by position
     * in onItemClick.
     */
    private var items: MutableList<Any>? = null

    private var typeId: String? = null
    private var typeName: String? = null

    private val TAG = "BDFragmentContent"

    /**
     * Paging cursor taken from the reply's next block; a refresh sets both back to "0".
     */
    private var page = "0"
    private var startId = "0"
    /**
     * False while a request is in flight, so an idle scroll near the end does not fire another
     * fetch.
     */
    private var canLoadMore = true

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.mContext = context
        this.mActivity = context as? MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent as openid with every list request; "" when nothing is stored under the user name
        // key.
        openId = PreferencesUtil.getString2(MyApplication.appContext, AppConfig.SP_USERNAME, "")
        typeId = arguments?.getString("typeId", "")
        typeName = arguments?.getString("typeName", "")
        Logger.logDebug(TAG, "id = $typeId , name = $typeName")
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zq_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        items = ArrayList()
        view.findViewById<SpringView>(R.id.zq_content_springview).apply {
            setHeader(DefaultHeader(mContext))
            setFooter(DefaultFooter(mContext))
            setGive(SpringView.Give.BOTH)
            setType(SpringView.Type.FOLLOW)
            setListener(this@BDFragmentContent)
        }
        val listView = view.findViewById<RecyclerView>(R.id.zq_content_listview)
        listView.layoutManager = LinearLayoutManager(mContext)
        listView.addItemDecoration(MyDividerItemDecoration(mContext, 1))
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only when scrolling stops and no fetch is running.
                if (canLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Falls back to 0 when the layout manager is not linear.
                    val lastVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
                    // Loads the next page when the last visible row is within two of the row
                    // count, e.g. 10 rows with position 8 visible gives |10 - 8| = 2, so it loads.
                    if (Math.abs((items?.size ?: 0) - lastVisibleItemPosition) <= 2) {
                        fetchArticles(false)
                    }
                }
            }
        })
        adapter = ArticleAdapter(mContext!!, items)
        adapter.setRecyclerView(listView)
        adapter.setListener(this)
        listView.adapter = adapter
        //触发刷新
        Handler().postDelayed({ this.view?.findViewById<SpringView>(R.id.zq_content_springview)?.callFresh() }, 100)
    }

    /**
     * 加载榜单列表数据: a refresh starts again at the first page and replaces the rows.
     */
    private fun fetchArticles(isRefresh: Boolean) {
        // Set back to true in onFinished, which runs after success, error or cancel.
        canLoadMore = false
        // A refresh asks for the ranking from its first page again.
        if (isRefresh) {
            page = "0"
            startId = "0"
        }
        val artListReqEntity = ArtListRequestEntity()
        artListReqEntity.page = page
        artListReqEntity.pagesize = "10"
        artListReqEntity.before_hour = "0"
        artListReqEntity.start_id = startId
        artListReqEntity.art_type = typeId
        artListReqEntity.orderby = "DESC"
        artListReqEntity.video_type = "-1"
        artListReqEntity.openid = openId
        // "down" marks a pull-to-refresh and "up" a load of the next page.
        artListReqEntity.touch_action = if (isRefresh) "down" else "up"
        artListReqEntity.hot_top = "0"
        // The entity is wrapped in BaseRequest, serialised to JSON and sent as the jdata body
        // field.
        val jsonData = Gson().toJson(BaseRequest(artListReqEntity))
        Logger.logDebug(TAG, "获取榜单列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_LIST&jdata=" + jsonData)
        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.REQUEST_HEADER_KEY, AppConfig.REQUEST_HEADER_VALUE)
        params.addBodyParameter(AppConfig.REQUEST_PARAM_KEY, AppConfig.REQUEST_PARAM_VALUE)
        params.addBodyParameter("jdata", jsonData)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.logDebug(TAG, "加载榜单列表 result = $result")
                // Gson returns null for a null reply, which falls to the failure branch below.
                val entity = Gson().fromJson(result, ArticleListResponseEntity::class.java)
                if (entity != null && entity.ret == "ok") {
                    // Without a next block the cursor stays as it was.
                    if (entity.next != null) {
                        page = entity.next.page ?: "0"
                        startId = entity.next.start_id ?: "0"
                    }
                    val data = entity.datas
                    if (data != null) {
                        // Old rows are cleared only once a refresh has returned data, so a failed
                        // refresh keeps the list as it was.
                        if (isRefresh) {
                            items?.clear()
                        }
                        items?.addAll(data)
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    Log.i(TAG, "解析失败")
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Log.i(TAG, "加载榜单列表失败 ex = " + ex?.message)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
                // The view can be gone by the time the reply arrives, hence the safe call.
                view?.findViewById<SpringView>(R.id.zq_content_springview)?.onFinishFreshAndLoad()
                canLoadMore = true
            }
        })
    }

    /**
     * Without a network no request runs, so nothing would call onFinished; the spinner is stopped
     * here instead.
     */
    override fun onLoadmore() {
        if (NetworkUtil.isNetworkAvailable()) {
            fetchArticles(false)
        } else {
            DeviceUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.zq_content_springview)?.onFinishFreshAndLoad()
        }
    }

    override fun onRefresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            fetchArticles(true)
        } else {
            DeviceUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.zq_content_springview)?.onFinishFreshAndLoad()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Positions that are not article rows are ignored.
        val item = items?.get(position) as? ArticleListResponseEntity.DatasBean ?: return
        // The row is marked read and redrawn before the article opens.
        item.isReadOver = true
        adapter.notifyItemChanged(position)
        val artUrl = item.art_url ?: ""
        // An empty or missing URL means the article is gone, so only a toast shows.
        if (artUrl == "") {
            DeviceUtils.showToast("文章已经被删除")
        } else if (mActivity != null) {
            // When allowcomment is 0 the detail page gets the reading reward text, price and unit,
            // with defaults "每阅读", "0" and ""; otherwise the plain web view opens.
            if (item.allowcomment == 0) {
                UIHelper.getInstance().toWebDetail(mActivity!!, artUrl, item.art_id, Integer.parseInt(item.articlevideo),
                        item.read_desc ?: "每阅读", item.read_price ?: "0", item.read_unit ?: "", Integer.parseInt(item.video_top_ad))
            } else {
                UIHelper.getInstance().toWebView(mActivity!!, artUrl)
            }
        }
    }

    /**
     * 切换榜单子类型: only the visible page (the first tab, whose popup posted the event) takes it.
     */
    @Subscribe
    fun onArticleType(event: ArticleTypeEvent) {
        // Every registered instance receives the event, but only the one whose userVisibleHint is
        // set and whose view exists switches type.
        if (userVisibleHint && view != null) {
            typeId = event.typeId
            typeName = event.typeName
            // Scrolling to the top first makes the refresh show the new type from its first row.
            view!!.findViewById<RecyclerView>(R.id.zq_content_listview).scrollToPosition(0)
            view!!.findViewById<SpringView>(R.id.zq_content_springview).callFresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the registration made in onCreate, so a destroyed fragment gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * Puts the type in the arguments, which onCreate reads back with "" as the default.
         */
        fun newInstance(typeId: String, typeName: String): BDFragmentContent {
            val fragment = BDFragmentContent()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
