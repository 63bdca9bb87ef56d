/*
 * Shows one article category as a pull-to-refresh list that mixes articles, an optional top float
 * item and feed ads in a single list of Any. Both refresh and load-more go through fetchArticles,
 * which posts a JSON request and, on success, updates the paging cursor and then calls
 * addArticles, addTopFloat and handleAds, in that order. handleAds stores the ad rows the server
 * sends and starts one ad request per entry; each ad that comes back goes through insertAd, which
 * places it by those rows and by a counter for refresh or load-more. canLoadMore is cleared when a
 * request starts and set again when it ends, so the scroll listener does not start a second load
 * while one is running. The category id and name come from the arguments built by newInstance, and
 * a refresh event on the event bus restarts the list when this page is the visible one.
 */
package com.callarex.jrkd.activity.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.qq.e.ads.nativ.NativeMediaAD
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import com.callarex.jrkd.R
import com.callarex.jrkd.adapter.ArticleAdapter
import com.callarex.jrkd.activity.main.MainActivity
import com.callarex.jrkd.base.BaseFragment
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.callback.HoverCallback
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.entity.RefreshTypeEntity
import com.callarex.jrkd.manager.AdSdkManager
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
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 文章列表 fragment
 */
class ZQFragmentContent : BaseFragment(),
    SpringView.OnFreshListener,
    OnItemClickListener {
    /**
     * Null when the host is not a MainActivity, because of the safe cast in onAttach; item clicks
     * then open nothing.
     */
    private var mActivity: MainActivity? = null//父级Activity
    private var mContext: Context? = null
    /**
     * Built in onViewCreated over the same items list, so any change to items shows only after one
     * of the notify calls.
     */
    private lateinit var adapter: ArticleAdapter
    /**
     * 加载数据之前的列表长度
     */
    private var listSizeBeforeLoad = 0
    /**
     * 下啦刷新时返回的广告个数变量
     */
    private var refreshAdIndex = 0
    /**
     * 加载更多时返回的广告的个数变量
     */
    private var loadMoreAdIndex = 0
    /**
     * 后台返回的所有广告位置集合
     */
    private lateinit var backAdPositions: MutableList<Int>

    /**
     * 标识当前点击的 item 的索引
     */
    private var clickedPosition = 0
    /**
     * Only the most recent native ad loaded is kept here; it is resumed, stopped and destroyed
     * with the fragment's lifecycle.
     */
    private var currentAd: NativeMediaADData? = null
    /**
     * Read from preferences in onCreate and sent with every article request, so onCreate must run
     * before fetchArticles.
     */
    private lateinit var openId: String//用户 openid
    /**
     * Holds DatasBean articles, at most one TopFloatBean and the ad objects returned by either ad
     * SDK; onItemClick and onScrolled branch on the runtime type of each entry.
     */
    private var items: MutableList<Any>? = null//数据
    /**
     * Receives showFloat and hideFloat while scrolling and bindTopFloat when a float arrives; when
     * it is null, those calls do nothing.
     */
    private var scrollListener: HoverCallback? = null

    /**
     * True after the first row has scrolled out of view while a float is loaded; onScrolled uses
     * it so each listener call fires only once per crossing.
     */
    var isTopHidden = false//标识浮窗是否被隐藏
    /**
     * Set by addTopFloat, so onScrolled does not toggle the float until a response has carried
     * one; cleared in onDestroyView.
     */
    private var topFloatLoaded = false//标识浮窗是否已经加载
    /**
     * 广点通原生信息流广告
     */
    private var nativeMediaAd: NativeMediaAD? = null

    /**
     * Read from the fragment arguments in onCreate, sent as art_type, and added to both analytics
     * events.
     */
    private var typeId: String? = null
    private var typeName: String? = null

    private val TAG = "ZQFragmentContent"

    /**
     * 文章列表接口参数
     */
    private var page = "0"
    /**
     * Together with page and beforeHour this is the paging cursor; all three are replaced from the
     * response's next block, falling back to "0" when a field is missing.
     */
    private var startId = "0"
    private var beforeHour = "0"

    /**
     * Guards the automatic load-more in the scroll listener; fetchArticles clears it and every
     * request callback sets it again.
     */
    private var canLoadMore = true

    /**
     * May be called with null, in which case the float callbacks are skipped.
     */
    fun setScrollListener(scrollListener: HoverCallback?) {
        this.scrollListener = scrollListener
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.mContext = context
        // The safe cast leaves mActivity null for any other host instead of throwing.
        this.mActivity = context as? MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zq_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh empty list on every view creation, so a recreated view starts with no rows and
        // loads again through the delayed refresh below.
        items = ArrayList()
        // Header and footer are both enabled, and this fragment is the listener, so pulling down
        // calls onRefresh and pulling up calls onLoadmore.
        requireView().findViewById<SpringView>(R.id.zq_content_springview).apply {
            setHeader(DefaultHeader(mContext))
            setFooter(DefaultFooter(mContext))
            setGive(SpringView.Give.BOTH)
            setType(SpringView.Type.FOLLOW)
            setListener(this@ZQFragmentContent)
        }

        requireView().findViewById<RecyclerView>(R.id.zq_content_listview).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.zq_content_listview).addItemDecoration(MyDividerItemDecoration(mContext, 1))
        requireView().findViewById<RecyclerView>(R.id.zq_content_listview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // While a request is running, idle events only log and load nothing.
                if (canLoadMore) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                        val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()
                        // Loads when the last visible row is within two of the list size; for
                        // example, with 30 items and the last visible index at 28, the difference
                        // is 2 and a load starts.
                        if (Math.abs((items?.size ?: 0) - (lastVisibleItemPosition ?: 0)) <= 2) {
                            //加载更多
                            canLoadMore = false
                            Log.i(TAG, "自动加载更多...")

                            // Sends the same analytics event as a footer pull in onLoadmore, so
                            // automatic and manual load-more are counted the same way.
                            val maps = LinkedHashMap<String, String>()
                            maps["action"] = "up"
                            maps["art_type_id"] = "" + typeId
                            MobclickAgent.onEvent(MyApplication.appContext, AppConfig.EVENT_ARTICLE_LOAD_MORE, maps)

                            fetchArticles(false)
                        }
                    }
                } else {
                    Log.i(TAG, "正在加载呢...")
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
                // Every visible row is checked, and for ads of pattern type 2 whose video has
                // loaded, the row index and list are passed to the ad's onScroll.
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val isAd = items?.get(i) is NativeMediaADData
                    if (isAd) {
                        val nativeMediaADData = items?.getOrNull(i)
                        if (nativeMediaADData is NativeMediaADData) {
                            if (nativeMediaADData.getAdPatternType() == 2) {
                                if (nativeMediaADData.isVideoLoaded) {
                                    nativeMediaADData.onScroll(i, recyclerView)
                                }
                            }
                        }
                    }
                }
                //滑出浮窗
                if (topFloatLoaded && !isTopHidden && firstVisibleItemPosition > 0) {
                    // Once the first row scrolls away the listener's showFloat is called;
                    // scrolling back to row 0 calls hideFloat, and isTopHidden makes each call
                    // happen once per crossing.
                    isTopHidden = true
                    scrollListener?.showFloat()
                } else if (isTopHidden && firstVisibleItemPosition <= 0) {//滑回浮窗
                    isTopHidden = false
                    scrollListener?.hideFloat()
                }
            }
        })

        // mContext is set in onAttach, which runs before onViewCreated, so the non-null assertion
        // holds while the fragment is attached.
        adapter = ArticleAdapter(this.mContext!!, items)
        adapter.setRecyclerView(requireView().findViewById(R.id.zq_content_listview))
        adapter.setListener(this)
        requireView().findViewById<RecyclerView>(R.id.zq_content_listview).adapter = (adapter)
        //触发刷新
        Handler().postDelayed({
            // the page's view may be gone (page destroyed) when this runs
            if (this.view?.findViewById<SpringView>(R.id.zq_content_springview) != null) {
                // callFresh makes the SpringView call onRefresh, so the first load of a new view
                // takes the refresh path with touch action down.
                requireView().findViewById<SpringView>(R.id.zq_content_springview).callFresh()
            }
        }, 100)
    }

    /**
     * 加载新闻列表数据
     */
    private fun fetchArticles(isRefresh: Boolean) {
        // Cleared here as well as by the scroll listener, so a footer or refresh load also blocks
        // automatic load-more until it ends.
        canLoadMore = false
        val artListReqEntity = ArtListRequestEntity()
        artListReqEntity.setPage(this.page)
        // Each request asks for ten articles starting from the current cursor.
        artListReqEntity.setPagesize("10")
        artListReqEntity.setBefore_hour("0")
        artListReqEntity.setStart_id(this.startId)
        artListReqEntity.setArt_type(this.typeId)
        artListReqEntity.setOrderby("DESC")
        artListReqEntity.setVideo_type("-1")
        artListReqEntity.setOpenid(openId)
        // This second call replaces the "0" set above, so the before_hour sent is always the
        // cursor value.
        artListReqEntity.setBefore_hour(this.beforeHour)
        // The touch action tells the server which direction is asked for: down for refresh, up for
        // load-more.
        if (isRefresh) {
            artListReqEntity.setTouch_action("down")
        } else {
            artListReqEntity.setTouch_action("up")
        }
        artListReqEntity.setHot_top("0")
        // The request entity is wrapped in BaseRequest, serialized by Gson and sent as the jdata
        // body field, next to a fixed header and a fixed body parameter from AppConfig.
        val baseRequestEntity = BaseRequest(artListReqEntity)
        val json_data = Gson().toJson(baseRequestEntity)
        Logger.logDebug(TAG, "获取文章列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_LIST&jdata=" + json_data)
        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.REQUEST_HEADER_KEY, AppConfig.REQUEST_HEADER_VALUE)
        params.addBodyParameter(AppConfig.REQUEST_PARAM_KEY, AppConfig.REQUEST_PARAM_VALUE)
        params.addBodyParameter("jdata", json_data)
        /**
         * 发起请求
         */
        x.http().post(params, object : Callback.CommonCallback<String> {
            // xUtils calls onFinished after success, error or cancel, so this is the one place
            // that always ends the pull animation.
            override fun onFinished() {
                // 结束后关闭刷新/加载更多view
                Log.i(TAG, "加载数据完成 -- ")
                // onFinished closes the refresh and load-more headers for every outcome, including
                // errors, while the page's view is still there.
                view?.findViewById<SpringView>(R.id.zq_content_springview)?.onFinishFreshAndLoad()
                // Also set at the end of onSuccess and onError; setting it here covers the cancel
                // case, where onCancelled does nothing.
                canLoadMore = true
            }

            override fun onSuccess(result: String?) {
                Logger.logDebug(TAG, "加载文章列表 result = " + result)
                // Gson returns null for a null result, which goes to the last else branch below.
                val artReponseEntity = Gson().fromJson(result, ArticleListResponseEntity::class.java)
                if (artReponseEntity != null) {
                    // Any ret other than "ok" is treated as a failure, and only a refresh shows
                    // the too-fast toast.
                    if (artReponseEntity.getRet().equals("ok")) {
                        //解析成功
                        /**
                         * 上啦加载时传参专用
                         */
                        if (artReponseEntity.getNext() != null) {
                            val next = artReponseEntity.getNext()
                            Logger.logDebug(TAG, "page = $page")
                            Logger.logDebug(TAG, "page = " + next.getPage())

                            // The cursor is updated for refresh and load-more alike, so a refresh
                            // also moves the next load-more's starting point.
                            page = artReponseEntity.getNext().getPage() ?: "0"
                            beforeHour = artReponseEntity.getNext().getLast_time() ?: "0"
                            startId = artReponseEntity.getNext().getStart_id() ?: "0"
                        } else {
                            Log.i(TAG, "next == null ")
                        }
                        /**
                         * 文章数据集合
                         */
                        val data = artReponseEntity.getDatas()
                        // Articles are added before the float and the ads because addArticles
                        // records listSizeBeforeLoad and grows the list that insertAd checks its
                        // indexes against.
                        if (data != null) {
                            /**
                             * 添加文章集合
                             */
                            addArticles(isRefresh, artReponseEntity.getDatas())
                            // A float is handled only in a response that also carries article
                            // data.
                            if (artReponseEntity.getTopFloat() != null) {
                                //有浮动
                                Logger.logDebug(TAG, "？？ 有浮动")
                                // On refresh this puts the float at index 0, after the new
                                // articles have been prepended.
                                addTopFloat(isRefresh, artReponseEntity.getTopFloat())
                            } else {
                                Logger.logDebug(TAG, "？？ 没有浮动")
                            }
                            /**
                             * 广告集合
                             */
                            if (artReponseEntity.getAds() != null) {
                                // An empty ads list leaves the previous backAdPositions and
                                // counters in place, since handleAds is not called.
                                val ads = artReponseEntity.getAds()
                                if (ads.size > 0) {
                                    Log.i(TAG, "有" + ads.size + "条信息流广告")
                                    handleAds(isRefresh, ads)
                                } else {
                                    Log.i(TAG, "没有信息流广告")
                                }
                            } else {
                                Log.i(TAG, "没有信息流广告")
                            }
                        } else {
                            if (isRefresh) {
                                // Shows the engine toast, then hides it one second later; the same
                                // pair is used by every failure branch of a refresh.
                                showToast(false, "刷新太快了,休息一下吧")
                                Handler().postDelayed(Runnable { showToast(true, "") }, 1000)
                            }
                            Log.i(TAG, "解析失败")
                        }
                    } else {
                        //解析失败
                        if (isRefresh) {
                            showToast(false, "刷新太快了,休息一下吧")
                            Handler().postDelayed(Runnable { showToast(true, "") }, 1000)
                        }
                        Log.i(TAG, "解析失败 ex = " + artReponseEntity.getReturn_msg())
                    }
                } else {
                    //解析失败
                    if (isRefresh) {
                        showToast(false, "刷新太快了,休息一下吧")
                        Handler().postDelayed(Runnable { showToast(true, "") }, 1000)
                    }
                    Log.i(TAG, "解析失败")
                }
                // Load-more is re-enabled here even before onFinished runs.
                canLoadMore = true
            }

            // Nothing to do here; onFinished still closes the pull view and resets canLoadMore.
            override fun onCancelled(cause: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Log.i(TAG, "加载文章列表失败 ex = " + ex?.message)
                if (isRefresh) {
                    showToast(false, "刷新太快了,休息一下吧")
                    Handler().postDelayed(Runnable { showToast(true, "") }, 1000)
                }
                canLoadMore = true
            }
        })

    }

    /**
     * 添加 topFloat
     */
    private fun addTopFloat(isRefresh: Boolean, topFloat: ArticleListResponseEntity.TopFloatBean?) {
        // Set before the refresh check, so a float received during load-more also enables the
        // float toggling in onScrolled.
        this.topFloatLoaded = true
        // The old float item is replaced only on refresh. On load-more, only the listener is told
        // about topFloat.
        if (isRefresh) {
            // At most one float is kept: the loop removes the first TopFloatBean found and stops,
            // then the new float goes in at index 0.
            if (topFloat != null) {
                //移除旧的
                val iterator = items?.iterator()
                iterator?.let { iterator ->
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item is ArticleListResponseEntity.TopFloatBean) {
                            iterator.remove()
                            break
                        }
                    }
                }
                //加入新的
                items?.add(0, topFloat)
            }
            //刷新
            adapter.notifyItemChanged(0)
        }
        // Called on both refresh and load-more, so the listener always holds the latest float.
        this.scrollListener?.bindTopFloat(topFloat)
    }

    /**
     * 添加文章数据
     */
    private fun addArticles(isRefresh: Boolean, data: List<ArticleListResponseEntity.DatasBean>?) {
        // Records the size before any append; the load-more branch of insertAd adds its ad rows to
        // this base.
        listSizeBeforeLoad = items?.size ?: 0
        if (data != null) {
            if (data.size > 0) {
                if (isRefresh) {
                    // The toast reports how many articles this refresh returned.
                    showToast(false, "大象引擎推荐了" + data.size + "条更新")
                    Handler().postDelayed(Runnable { showToast(true, "") }, 1000)

                    if ((items?.size ?: 0) == 0) {//说明 items 里面数据一无所有
                        items?.addAll(data)
                    } else {
                        // Adding at index 0 from the last item down keeps the server order; for
                        // data a, b, c it adds c, then b, then a, leaving a, b, c at the front.
                        for (i in (data.size - 1) downTo 0) {
                            items?.add(0, data[i])
                        }
                    }

                    adapter.notifyDataSetChanged()
                } else {
                    // Load-more appends to the end, so rows already on screen keep their indexes.
                    items?.addAll(data)

                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            Log.i(TAG, "data == null")
        }
    }

    /**
     * Every entry in ads adds its row to backAdPositions, even one whose type loads nothing, and
     * each ad that later arrives takes the next unused row in arrival order, not in request order.
     */
    private fun handleAds(isRefresh: Boolean, ads: List<ArticleListResponseEntity.AdsBean>) {
        // Positions are replaced on every response, and both counters start again from its first
        // row. Any ad callback still pending from the previous response will read the new positions.
        backAdPositions.clear()
        refreshAdIndex = 0
        loadMoreAdIndex = 0
        var adPosIndex = 0
        for (ad in ads) {
            Logger.logDebug("广点通信息流", "服务器给我的位置 = " + ad.getAd_row())
            // getAd_row is stored as sent; insertAd later offsets it for ads already inserted or
            // by listSizeBeforeLoad.
            backAdPositions.add(ad.getAd_row())
            adPosIndex++
        }
        var adPosIndex2 = 0

        for (ad in ads) {
            // Dispatch on getApi_type: "1" goes to loadNativeAd, "5" to loadTtFeedAd, and any
            // other value starts no request.
            if (ad.getApi_type() == "1") {//广点通
                loadNativeAd(isRefresh, ad)

            } else if (ad.getApi_type() == "5") {//头条
                loadTtFeedAd(isRefresh, ad)

            } else if (ad.getApi_type() == "3") {//百度

            }
            adPosIndex2++
        }
    }

    private fun loadTtFeedAd(isRefresh: Boolean, ad: ArticleListResponseEntity.AdsBean) {
        // A new ad loader is created for each entry, using the fragment's context.
        val mTTAdNative = AdSdkManager.getInstance(MyApplication.appContext).createAdNative(mContext)
        // Asks for one feed ad with the code id from getApi_param_1; only the first ad returned is
        // inserted.
        mTTAdNative.loadFeedAd(
            AdSlot.Builder()
                .setCodeId(ad.getApi_param_1())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setImageAcceptedSize(228, 150)
                .setAdCount(1)
                .build(), object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i("头条信息流", "加载信息流失败" + "code = " + code + " , msg = " + message)
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                Log.i("头条信息流", "加载信息流成功" + " count = " + ads?.size);
                // An empty or null result inserts nothing, so the row it would have taken stays
                // free for the next ad that arrives.
                if (ads != null && ads.size > 0) {
                    val tt = ads.get(0);
                    insertAd(isRefresh, tt)
                }
            }

        })
    }

    /**
     * Each call replaces nativeMediaAd, so only the loader of the last native entry stays
     * referenced by this field.
     */
    private fun loadNativeAd(isRefresh: Boolean, ad: ArticleListResponseEntity.AdsBean) {
        nativeMediaAd = NativeMediaAD(
            MyApplication.appContext, ad.getApi_param_0(), ad.getApi_param_1(), object : NativeMediaAD.NativeMediaADListener {

                override fun onADStatusChanged(nativeMediaADData: NativeMediaADData?) {
                    Logger.logDebug("广点通信息流", "onADStatusChanged - ")
                    // clickedPosition is -1 after a click on anything but an ad, so a status
                    // change then updates no row.
                    if (nativeMediaADData != null && clickedPosition != -1) {
                        //更新对应的 position 位置
                        adapter.updateAppStatus(nativeMediaADData, clickedPosition)
                    }
                }

                override fun onADExposure(nativeMediaADData: NativeMediaADData?) {
                    Logger.logDebug("广点通信息流", "onADExposure - ")
                    // The same upload call as onADClicked, differing only in the last argument (0
                    // here, 1 there).
                    adapter.requestAdClickUpload(1, 9, 1, 0)
                }

                override fun onADError(nativeMediaADData: NativeMediaADData?, error: AdError?) {
                    Logger.logDebug("广点通信息流", "NativeMediaADData - " + error?.getErrorMsg())
                }

                override fun onADLoaded(nativeMediaADDataList: MutableList<NativeMediaADData>?) {
                    Logger.logVerbose("广点通信息流", "onADLoaded -- size = " + nativeMediaADDataList?.size)

                    // Only the first ad in the list is used; it becomes currentAd, its video is
                    // preloaded and it is inserted.
                    if (nativeMediaADDataList != null && nativeMediaADDataList.size > 0) {
                        //可以在列表里插入这里的对象
                        currentAd = nativeMediaADDataList.get(0)
                        if (currentAd != null) {
                            //预加载视频
                            preloadVideo(currentAd)
                            insertAd(isRefresh, currentAd)
                        }
                    }

                }

                override fun onADVideoLoaded(data: NativeMediaADData?) {
                    Logger.logDebug("广点通信息流", "onADVideoLoaded - ")
                }

                override fun onNoAD(error: AdError?) {
                    Logger.logDebug("广点通信息流", "onNoAD - " + error?.getErrorMsg())
                }

                override fun onADClicked(data: NativeMediaADData?) {
                    Logger.logDebug("广点通信息流", "onADClicked - ")
                    adapter.requestAdClickUpload(1, 9, 1, 1)
                }
            })
        // Requests one ad; the result arrives in onADLoaded or onNoAD.
        nativeMediaAd?.loadAD(1)
    }

    /********************** 广点通信息流开始  ************************/
    private fun preloadVideo(ad: NativeMediaADData?) {
        // Does nothing when ad is null.
        ad?.preLoadVideo()
    }
    /********************** 广点通信息流结束  ************************/

    /**
     * 加载配置信息成功之后，向 list 中插入一条数据，并通知刷新界面
     */
    @Synchronized
    private fun insertAd(isRefresh: Boolean, ad: Any?) {
        // Synchronized on the fragment so ads arriving from either SDK take rows from
        // backAdPositions one at a time; an ad whose target index is past the list end is dropped.
        Logger.logDebug(
            "广点通信息流",
            "插入之前的size = " + items?.size
        )
        if (ad != null) {
            if (isRefresh) {//下啦刷新
                // No row is left once the counter reaches the number of stored positions, and an
                // extra ad is ignored.
                if (refreshAdIndex < backAdPositions.size) {
                    val backPosition = backAdPositions.get(refreshAdIndex)
                    Logger.logWarn(
                        "广点通信息流",
                        "计算的下啦刷新位置 pos = " + backPosition
                    )
                    // An ad whose row, shifted by the ads already inserted, lies past the current
                    // list end is dropped. The index is not advanced, so the next ad that arrives
                    // takes the same row slot.
                    if (backPosition + refreshAdIndex < (items?.size ?: 0)) {
                        // Earlier inserts in this refresh have shifted the rows, so the counter is
                        // added to the server row; with rows 3 and 8, the first ad goes to index 3
                        // and the second to index 9.
                        items?.add(backPosition + refreshAdIndex, ad)
                        adapter.notifyDataSetChanged()
                        refreshAdIndex++
                    }
                    //当前的广告数量已经插入完毕
                    if (refreshAdIndex >= backAdPositions.size) {
                        Logger.logDebug(
                            "广点通信息流",
                            "当前的广告数量已经插入完毕 -- "
                        )
                        // Resetting to 0 lets the next response's ads start from the first row
                        // again; handleAds also resets it.
                        refreshAdIndex = 0
                    }
                    Logger.logDebug(
                        "广点通信息流",
                        "下啦刷新插入之后的size = " + items?.size
                    )
                }
            } else {//加载更多
                if (loadMoreAdIndex < backAdPositions.size) {
                    val backPosition = backAdPositions.get(loadMoreAdIndex)

                    // With listSizeBeforeLoad 20 and rows 3 and 8, the first ad gives realPos 23
                    // and the second 20 + 8 - 1 = 27.
                    val realPos = listSizeBeforeLoad + (backPosition - loadMoreAdIndex)

                    if (realPos + loadMoreAdIndex < (items?.size ?: 0)) {
                        // The loadMoreAdIndex subtracted when computing realPos is added back
                        // here, so the insert index equals listSizeBeforeLoad + backPosition, the
                        // index the bound check above tests.
                        items?.add(realPos + loadMoreAdIndex, ad)
                        adapter.notifyDataSetChanged()
                        // Only an ad that was placed advances the counter, so a dropped ad leaves
                        // its row for the next one.
                        loadMoreAdIndex++
                    }
                    //当前的广告数量已经插入完毕
                    if (loadMoreAdIndex >= backAdPositions.size) {
                        Logger.logDebug(
                            "广点通信息流",
                            "当前的广告数量已经插入完毕 -- "
                        )
                        // Same reset as the refresh branch, once every row has been used.
                        loadMoreAdIndex = 0
                    }
                    Logger.logDebug(
                        "广点通信息流",
                        "加载更多插入之后的size = " + items?.size
                    )
                }
            }
        }
    }

    /**
     * A footer pull; without a network no request is made, so the footer is closed here because no
     * onFinished will close it.
     */
    override fun onLoadmore() {
        if (NetworkUtil.isNetworkAvailable()) {
            val maps = LinkedHashMap<String, String>()
            maps["action"] = "up"
            maps["art_type_id"] = "" + typeId
            MobclickAgent.onEvent(MyApplication.appContext, AppConfig.EVENT_ARTICLE_LOAD_MORE, maps)

            fetchArticles(false)
        } else {
            DeviceUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.zq_content_springview)?.onFinishFreshAndLoad()
        }
    }

    /**
     * A header pull, also reached through callFresh; offline it closes the header at once, as
     * onLoadmore does.
     */
    override fun onRefresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            val maps = LinkedHashMap<String, String>()
            maps["action"] = "down"
            maps["art_type_id"] = "" + typeId
            MobclickAgent.onEvent(MyApplication.appContext, AppConfig.EVENT_ARTICLE_REFRESH, maps)

            fetchArticles(true)
        } else {
            DeviceUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.zq_content_springview)?.onFinishFreshAndLoad()
        }
    }

    /**
     * Branches on the type of the clicked entry: articles and the float open pages and clear
     * clickedPosition, while a native ad only records its index for onADStatusChanged.
     */
    override fun onItemClick(v: View?, position: Int) {
        Log.i(TAG, "点击了 - " + position)
        val item = items?.get(position)
        if (item is ArticleListResponseEntity.DatasBean) {
            // Clearing the index keeps an ad status change from updating the article row that was
            // just opened.
            this@ZQFragmentContent.clickedPosition = -1
            (items!![position] as ArticleListResponseEntity.DatasBean).setReadOver(true)//设置已阅读
            // Marks the article as read and redraws only that row.
            adapter.notifyItemChanged(position)

            /**
             * 文章 url
             */
            val artUrl = item.getArt_url() ?: ""
            /**
             * 文章 id
             */
            val artId = item.getArt_id()

            /**
             * 是否为视频文章
             */
            val video = item.getArticlevideo()
            // getArticlevideo is parsed to an int and passed on to toWebDetail.
            val artVideo = Integer.parseInt(video)
            /**
             * 描述,即:每阅读
             */
            val readDesc = item.getRead_desc() ?: "每阅读"
            /**
             * 每阅读奖励金币单价
             */
            val readPrice = item.getRead_price() ?: "0"
            /**
             * 单位(比如:10金币)
             */
            val readUnit = item.getRead_unit() ?: ""
            /**
             * 视频顶部广告标识
             */
            val videoAd = item.getVideo_top_ad()
            val artVideoAd = Integer.parseInt(videoAd)
            val allowComment = item.getAllowcomment()
            // An empty or missing URL shows a deleted-article message instead of opening a page.
            if (artUrl != "") {
                if (mActivity != null) {
                    // With allowComment equal to 0 the detail page gets the reward fields and
                    // video flags; any other value opens the plain web view with just the URL.
                    if (allowComment == 0) {
                        UIHelper.instance.toWebDetail(
                            mActivity!!,
                            "" + artUrl,
                            artId,
                            artVideo,
                            "" + readDesc,
                            "" + readPrice,
                            "" + readUnit,
                            artVideoAd
                        )
                    } else {
                        UIHelper.instance.toWebView(mActivity!!, artUrl)
                    }
                }
            } else {
                DeviceUtils.showToast("文章已经被删除")
            }
        } else if (item is ArticleListResponseEntity.TopFloatBean) {
            this@ZQFragmentContent.clickedPosition = -1
            // A missing link becomes an empty string, which is still passed to toWebView.
            val linkUrl = item.getLinkUrl() ?: ""
            if (mActivity != null) {

                UIHelper.instance.toWebView(mActivity!!, linkUrl)
            }
        } else if (item is NativeMediaADData) {
            // Kept so that onADStatusChanged can update this row; it stays set until another item
            // is clicked.
            this@ZQFragmentContent.clickedPosition = position
            Logger.logDebug("广点通", "点击了 -- 广点通 " + clickedPosition)
        }
    }

    /**
     * 是否刷新文章
     * 只有在刷新之前是当前 tab
     */
    @Subscribe
    fun onFreashArticle(entity: RefreshTypeEntity) {
        // Runs for event-bus RefreshTypeEntity posts; only the "article" type, on the visible page
        // with a non-empty list, restarts the list.
        if (entity.getRefreashType() == "article") {
            if (this@ZQFragmentContent.userVisibleHint) {
                if ((items?.size ?: 0) > 0) {
                    // page is set to "1" before the refresh, and the response's next block
                    // replaces it again.
                    page = "1"
                    requireView().findViewById<RecyclerView>(R.id.zq_content_listview).scrollToPosition(0)
                    if (requireView().findViewById<SpringView>(R.id.zq_content_springview) != null) {
                        // The short delay lets the scroll to the top settle before callFresh shows
                        // the header and calls onRefresh.
                        requireView().findViewById<SpringView>(R.id.zq_content_springview).postDelayed({ requireView().findViewById<SpringView>(R.id.zq_content_springview).callFresh() }, 100)
                    }
                }
            }
        }
    }

    /**
     * Only currentAd is resumed; earlier ads in the list are not.
     */
    override fun onResume() {
        super.onResume()
        //对模块主动设置恢复
        currentAd?.resume()
        Logger.logDebug(TAG, "" + typeName + " - 是否可见 = " + this@ZQFragmentContent.userVisibleHint)
    }

    /**
     * Stops currentAd so its media does not play while the page is paused.
     */
    override fun onPause() {
        super.onPause()
        //对模块主动设置暂停
        currentAd?.stop()
    }

    /**
     * Resets the float flags so a recreated view starts with the float state cleared, and destroys
     * the current native ad.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.logDebug(TAG, "onDestroyView " + typeName)
        this.topFloatLoaded = false
        this.isTopHidden = false
        /**
         * 销毁信息流广告，释放资源
         */
        if (currentAd != null) {
            currentAd?.destroy()
        }

    }

    /**
     * The event-bus registration from onCreate is removed here, and Glide's memory cache is
     * cleared for the whole app context.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy " + typeName)
        Glide.get(mContext!!).clearMemory()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Animates the toast's height: showing plays a scale animation and grows it from 0 to 100 over
     * 120 ms, and hiding shrinks it from 100 to 0 over 500 ms.
     */
    private fun showToast(hide: Boolean, text: String) {
        // the delayed hide may run after the page's view is gone
        view ?: return
        // The text is set first, so a hide call with an empty string also clears the text while it
        // shrinks.
        requireView().findViewById<TextView>(R.id.zq_content_engine_toast)?.setText(text)
        val ofInt: ValueAnimator
        if (!hide) {
            val loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_scale_anim)
            requireView().findViewById<TextView>(R.id.zq_content_engine_toast)?.startAnimation(loadAnimation)
            ofInt = ValueAnimator.ofInt(0, 100)
            ofInt.setDuration(120)
        } else {
            ofInt = ValueAnimator.ofInt(100, 0)
            ofInt.setDuration(500)
        }
        ofInt.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                // Each frame writes the animated value into the layout height and requests a new
                // layout; if the view is gone, the frame does nothing.
                val top = (animation?.animatedValue as? Int) ?: 0
                val tv = view?.findViewById<TextView>(R.id.zq_content_engine_toast)
                tv?.let {
                    val layoutParams = it.layoutParams
                    layoutParams?.let {
                        it.height = top
                    }
                }
                view?.findViewById<TextView>(R.id.zq_content_engine_toast)?.requestLayout()
            }
        })
        ofInt.start()
    }

    /**
     * The keys written here are the ones onCreate reads back for typeId and typeName.
     */
    companion object {
        /**
         * 新建 fragment
         */
        fun newInstance(typeId: String, typeName: String): ZQFragmentContent {
            val fragment = ZQFragmentContent()

            //简单使用Bundle
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)

            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Creates backAdPositions here rather than in onViewCreated, so the positions list lasts
     * across view recreation, and registers with the event bus so onFreashArticle can receive
     * refresh events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backAdPositions = ArrayList()
        openId = PreferencesUtil.getString2(MyApplication.appContext, AppConfig.SP_USERNAME, "")
        Log.i(TAG, "oncreate 获取 mOpenId = " + openId)
        val bundle = arguments
        typeId = bundle?.getString("typeId", "")
        typeName = bundle?.getString("typeName", "")
        Logger.logDebug(TAG, "id = " + typeId + " , name = " + typeName)
        //注册广播观察者
        try {
            // The isRegistered check keeps a second onCreate on the same instance from registering
            // twice.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
