/*
 * Shows one category of video items as a paged list with pull-to-refresh, and mixes feed ads from
 * two ad SDKs into the same rows. A refresh or load-more can come from the spring view, from
 * scrolling near the end, or from a refresh event, and each one calls loadVideoList. That method
 * posts a JSON request and, on success, stores the paging cursor, adds the items through
 * appendDatas, then passes the ad slots to handleAdList. Each ad loads on its own, and insertAd
 * places it at a row the server gave, using counters that are reset for each response. dataList is
 * the one list shared with the adapter, and isLoading keeps the scroll listener from starting a
 * second load.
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
import com.callarex.jrkd.adapter.VideoListAdapter
import com.callarex.jrkd.activity.main.MainActivity
import com.callarex.jrkd.base.BaseFragment
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.entity.RefreshTypeEntity
import com.callarex.jrkd.manager.AdSdkManager
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.ArtListRequestEntity
import com.callarex.jrkd.net.response.ArticleListResponseEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.PreferencesUtil
import com.callarex.jrkd.util.UIHelper

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Receives pull-down and pull-up callbacks from SpringView and row taps from the adapter. It
 * expects to be built through newInstance, so that its arguments carry typeId and typeName.
 */
class VideoFragmentContent : BaseFragment(), SpringView.OnFreshListener, OnItemClickListener {

    private var mContext: Context? = null
    /**
     * Stays null when the host activity is not a MainActivity, and then onItemClick opens nothing.
     */
    private var mActivity: MainActivity? = null


    /**
     * Set true before each request and cleared in onSuccess, onError and onFinished. Only the
     * scroll listener reads it before starting a load.
     */
    private var isLoading = false

    /**
     * Size of dataList before the latest appendDatas; load-more ad positions are measured from
     * this point.
     */
    private var sizeBeforeInsert = 0
    /**
     * These two count how many ads have been placed for the current response, one for refresh and
     * one for load-more, and each also indexes backAdPosList.
     */
    private var refreshAdIndex: Int = 0
    private var loadMoreAdIndex: Int = 0
    /**
     * Holds the ad_row values of the latest response, in the server's order, and handleAdList
     * refills it.
     */
    private lateinit var backAdPosList: MutableList<Int>
    /**
     * Row of the last tapped ad, or -1 after an article tap. onADStatusChanged forwards a status
     * change only when this is not -1.
     */
    private var clickedPosition = 0
    //最近加载的广点通广告
    private var currentAd: NativeMediaADData? = null


    /**
     * Read from preferences in onCreate, empty when no value is stored, and sent as openid with
     * every list request.
     */
    private lateinit var openId: String
    /**
     * Holds article beans and loaded ad objects side by side, which is why its element type is
     * Any. It is created in onViewCreated and shared with the adapter.
     */
    private var dataList: MutableList<Any>? = null
    private lateinit var adapter: VideoListAdapter

    /**
     * Each loadGdtAd call replaces this with a new loader.
     */
    private var nativeMediaAd: NativeMediaAD? = null


    //type id
    private var typeId: String? = null
    //type name
    private var typeName: String? = null

    private val TAG = "VideoFragmentContent"


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.mContext = context
        // The safe cast leaves mActivity null instead of throwing when the host is another
        // activity.
        mActivity = context as? MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before any response reaches handleAdList or insertAd.
        backAdPosList = ArrayList()

        openId = PreferencesUtil.getString2(MyApplication.appContext, AppConfig.spUsername, "")

        Log.i(TAG, "oncreate 获取 mOpenId = $openId")
        // Both are null when the fragment has no arguments, and then the request sends a null
        // video_type.
        typeId = arguments?.getString("typeId", "")
        typeName = arguments?.getString("typeName", "")
        Logger.logDebug(TAG, "id = $typeId , name = $typeName")

        try {
            // The check avoids registering twice, which EventBus rejects; onDestroy unregisters.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Logger.logDebug(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_video_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logDebug(TAG, "onViewCreated")

        // A fresh list on every view creation, so the adapter built below binds to this one and
        // earlier rows are dropped.
        dataList = ArrayList()

        // Default header and footer, pulling allowed at both ends, FOLLOW motion, and this
        // fragment as listener so pulls reach onRefresh and onLoadmore.
        this.view!!.findViewById<SpringView>(R.id.video_content_springview).setHeader(DefaultHeader(mContext))
        this.view!!.findViewById<SpringView>(R.id.video_content_springview).setFooter(DefaultFooter(mContext))
        this.view!!.findViewById<SpringView>(R.id.video_content_springview).setGive(SpringView.Give.BOTH)
        this.view!!.findViewById<SpringView>(R.id.video_content_springview).setType(SpringView.Type.FOLLOW)

        this.view!!.findViewById<SpringView>(R.id.video_content_springview).setListener(this)


        this.view!!.findViewById<RecyclerView>(R.id.video_content_listview).setLayoutManager(LinearLayoutManager(mContext))

        this.view!!.findViewById<RecyclerView>(R.id.video_content_listview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Auto load-more runs when scrolling stops and the last visible row is within two
                // of the list size. For example, with 20 rows and row 18 last visible, |20 - 18| =
                // 2, so a load starts. It sends the same analytics event as onLoadmore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        val llm = recyclerView?.layoutManager as? LinearLayoutManager
                        val lastPosition = llm?.findLastVisibleItemPosition() ?: 0
                        if (Math.abs((dataList?.size ?: 0) - lastPosition) <= 2) {
                            Log.i(TAG, "自动加载更多...")
                            isLoading = true
                            val map = mutableMapOf<String, String>()
                            map["action"] = "up"
                            map["art_type_id"] = "$typeId"
                            MobclickAgent.onEvent(MyApplication.appContext, AppConfig.videoLoadMoreEvent, map)
                            loadVideoList(false)
                        }
                    } else {
                        Log.i(TAG, "正在加载呢...")
                    }
                }
            }

            // On each scroll step, every visible row that holds a video ad whose video has loaded
            // gets onScroll with its position and the RecyclerView.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val llm = recyclerView?.layoutManager as? LinearLayoutManager
                val firstPosition = llm?.findFirstVisibleItemPosition() ?: 0
                val lastPosition = llm?.findLastVisibleItemPosition() ?: 0
                for (i in firstPosition..lastPosition) {
                    if (dataList?.get(i) is NativeMediaADData) {
                        if (i < (dataList?.size ?: 0)) {
                            val item = dataList?.get(i) as? NativeMediaADData
                            // 2 为视频广告
                            if (item != null && item.adPatternType == 2 && item.isVideoLoaded) {
                                item.onScroll(i, recyclerView)
                            }
                        }
                    }
                }
            }
        })

        // The adapter gets the same dataList instance, so later changes to the list show after the
        // notify calls.
        adapter = VideoListAdapter(mContext, dataList)
        adapter.setItemClickListener(this)
        adapter.setRecyclerView(this.view!!.findViewById(R.id.video_content_listview))
        this.view!!.findViewById<RecyclerView>(R.id.video_content_listview).setAdapter(adapter)
        // The first refresh is started 100 ms later through callFresh, which makes SpringView call
        // onRefresh. The null check covers a view destroyed during the delay.
        Handler().postDelayed({
            if (this.view?.findViewById<SpringView>(R.id.video_content_springview) != null) {
                this.view!!.findViewById<SpringView>(R.id.video_content_springview).callFresh()
            }
        }, 100)
    }

    /**
     * Paging cursor, "0" at first. Each successful response replaces it from its next block, and
     * the following request sends it back. onFreashArticle sets page to "1".
     */
    private var page = "0"
    private var startId = "0"
    private var lastTime = "0"

    /**
     * Builds an ArtListRequestEntity, wraps it in BaseRequest, turns it into JSON with Gson and
     * posts it as the form field jdata, along with the list operation type. touch_action is "down"
     * for a refresh and "up" for load-more.
     */
    fun loadVideoList(isRefresh: Boolean) {
        isLoading = true
        val request = ArtListRequestEntity()
        request.page = page
        request.pagesize = "10"
        request.before_hour = "0"
        request.start_id = startId
        request.art_type = "-1"
        request.orderby = "DESC"
        request.video_type = typeId
        request.openid = openId
        // This second assignment wins, so before_hour carries lastTime, not "0".
        request.before_hour = lastTime
        if (isRefresh) {
            request.touch_action = "down"
        } else {
            request.touch_action = "up"
        }

        request.hot_top = "0"

        val entity = BaseRequest(request)

        //请求json
        val jsonRequest = Gson().toJson(entity)

        Logger.logDebug(TAG, "获取视频列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=VIDEO_LIST&jdata=" + jsonRequest)
        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.headerName, AppConfig.headerValue)
        params.addBodyParameter(AppConfig.optTypeKey, AppConfig.videoListOptType)
        params.addBodyParameter("jdata", jsonRequest)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.logDebug(TAG, "获取视频列表 result = $result")
                //解析数据
                val response = Gson().fromJson(result, ArticleListResponseEntity::class.java)

                if (response != null) {
                    if (response.ret == "ok") {

                        // Each cursor field missing from next resets to "0". When next itself is
                        // missing, the old cursor is kept.
                        if (response.next != null) {
                            page = if (response.next.page != null) response.next.page else "0"
                            lastTime = if (response.next.last_time != null) response.next.last_time else "0"
                            startId = if (response.next.start_id != null) response.next.start_id else "0"
                        } else {
                            Log.i(TAG, "next == null ")
                        }


                        // Items are added before any ad is requested, so sizeBeforeInsert already
                        // counts the new page when insertAd runs. Ads are only handled when datas
                        // is present.
                        if (response.datas != null) {
                            appendDatas(isRefresh, response.datas)

                            if (response.ads != null) {
                                val adsList = response.ads
                                if (adsList.size > 0) {
                                    Log.i(TAG, "有" + adsList.size + "条信息流广告")
                                    handleAdList(isRefresh, adsList)
                                } else {
                                    Log.i(TAG, "没有信息流广告")
                                }
                            } else {
                                Log.i(TAG, "没有信息流广告")
                            }

                        } else {
                            // Every refresh failure path shows the same toast and hides it one
                            // second later. Load-more failures only log.
                            if (isRefresh) {
                                showEngineToast(false, "刷新太快了,休息一下吧")
                                Handler().postDelayed({ showEngineToast(true, "") }, 1 * 1000.toLong())
                            }
                            Log.i(TAG, "解析失败")
                        }
                    } else {
                        if (isRefresh) {
                            showEngineToast(false, "刷新太快了,休息一下吧")
                            Handler().postDelayed({ showEngineToast(true, "") }, 1 * 1000.toLong())
                        }
                        Log.i(TAG, "解析失败 ex = " + response.return_msg)
                    }

                } else {
                    if (isRefresh) {
                        showEngineToast(false, "刷新太快了,休息一下吧")
                        Handler().postDelayed({ showEngineToast(true, "") }, 1 * 1000.toLong())
                    }
                    Log.i(TAG, "解析失败")
                }

                // onFinished clears the flag again, so it is reset on every outcome.
                isLoading = false
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.logDebug(TAG, "获取视频列表 失败 ex = " + ex?.message)

                if (isRefresh) {
                    showEngineToast(false, "刷新太快了,休息一下吧")
                    Handler().postDelayed({ showEngineToast(true, "") }, 1 * 1000.toLong())
                }
                isLoading = false
            }

            override fun onCancelled(cancel: Callback.CancelledException?) {

            }

            override fun onFinished() {

                // The spring header and footer are closed on every outcome, whether success or
                // error, while the page's view is still there.
                this@VideoFragmentContent.view?.findViewById<SpringView>(R.id.video_content_springview)?.onFinishFreshAndLoad()
                isLoading = false
            }
        })
    }

    /**
     * On refresh, new items go to the top in the server's order by inserting at 0 from the last
     * item to the first. For example, [a, b, c] added to [x] gives [a, b, c, x]. Load-more appends
     * at the end. A null or empty list changes nothing and shows no toast.
     */
    private fun appendDatas(isRefresh: Boolean, data: List<ArticleListResponseEntity.DatasBean>?) {
        // Recorded before any change, so it is the old size even on refresh.
        sizeBeforeInsert = if (dataList == null) 0 else dataList!!.size
        if (data != null) {
            if (data.size > 0) {
                if (isRefresh) {
                    // Tells the user how many items arrived and hides the message after one
                    // second.
                    showEngineToast(false, "大象引擎推荐了" + data.size + "条更新")
                    Handler().postDelayed({ showEngineToast(true, "") }, 1 * 1000.toLong())
                    if ((dataList?.size ?: 0) == 0) {
                        dataList?.addAll(data)
                    } else {
                        for (i in data.size - 1 downTo 0) {
                            Logger.logDebug(TAG, "i = " + i)
                            dataList?.add(0, data[i])
                        }

                    }

                    adapter.notifyDataSetChanged()
                } else {
                    dataList?.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            Log.i(TAG, "data == null")
        }

    }

    /**
     * First stores every ad's ad_row, then requests each ad according to its api_type. Types "1"
     * and "5" start a load; any other type sends no request, but its row still stays in
     * backAdPosList.
     */
    private fun handleAdList(isRefresh: Boolean, adsList: List<ArticleListResponseEntity.AdsBean>) {
        var i = 0
        // The row list is rebuilt from each response, and both counters start again from its first
        // row. The ads requested below index into it in the order they finish loading, not in the
        // order requested.
        backAdPosList.clear()
        refreshAdIndex = 0
        loadMoreAdIndex = 0
        var adPosMapIndex = 0
        for (adsBean in adsList) {
            Logger.logDebug("广点通信息流", "服务器给我的位置 = " + adsBean.ad_row)
            backAdPosList.add(adsBean.ad_row)
            adPosMapIndex++
        }
        //按照后台返回的广告位置开始请求广告,插入
        for (adsBean in adsList) {
            if (adsBean.api_type == "1") {
                loadGdtAd(isRefresh, adsBean)
            } else if (adsBean.api_type == "5") {
                //头条信息流
                loadTtFeedAd(isRefresh, adsBean)
            } else if (adsBean.api_type == "3") {

            }
            i++
        }
    }

    /**
     * Requests one feed ad using the slot's api_param_1 and an accepted image size of 690 by 388.
     * The first returned ad goes to insertAd. On error the failure is only logged and no row is
     * filled.
     */
    private fun loadTtFeedAd(isRefresh: Boolean, adsBean: ArticleListResponseEntity.AdsBean) {
        val mTTAdNative = AdSdkManager.getInstance(MyApplication.appContext).createAdNative(mContext)
        mTTAdNative.loadFeedAd(AdSlot.Builder()
                .setCodeId(adsBean.api_param_1)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build(), object : TTAdNative.FeedAdListener{
            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                Log.i("头条信息流","加载信息流成功 count = ${ads?.size}")
                if (ads != null && ads.size > 0){
                    val ttFeedAd = ads[0]
                    insertAd(isRefresh, ttFeedAd)
                }

            }

            override fun onError(code: Int, message: String?) {
                Log.i("头条信息流","加载信息流失败code = $code , msg = $message")
            }

        })
    }

    /**
     * Creates a loader from api_param_0 and api_param_1 and asks for one ad. The first loaded ad
     * becomes currentAd, starts preloading its video and goes to insertAd. Since each call
     * replaces currentAd, the lifecycle methods resume, stop and destroy only the ad that loaded
     * last.
     */
    private fun loadGdtAd(isRefresh: Boolean, adsBean: ArticleListResponseEntity.AdsBean) {
        nativeMediaAd = NativeMediaAD(MyApplication.appContext, adsBean.api_param_0,
                adsBean.api_param_1, object : NativeMediaAD.NativeMediaADListener {
            override fun onADStatusChanged(nativeMediaADData: NativeMediaADData?) {
                Logger.logDebug("广点通信息流", "onADStatusChanged - ")
                // A status change is applied to the row of the ad the user last tapped.
                if (nativeMediaADData != null && clickedPosition != -1) {
                    adapter.updateGdtAppStatus(nativeMediaADData, clickedPosition)
                }
            }

            override fun onADExposure(nativeMediaADData: NativeMediaADData?) {
                Logger.logDebug("广点通信息流", "onADExposure - ")
                // Exposure and click are both reported through the adapter; the two calls differ
                // only in their last argument, 0 here and 1 in onADClicked.
                adapter.requestAdClickUpload(1, 9, 1, 0)
            }

            override fun onADError(nativeMediaADData: NativeMediaADData?, adError: AdError?) {
                Logger.logDebug("广点通信息流", "NativeMediaADData - " + adError?.errorMsg)
            }

            override fun onADLoaded(list: List<NativeMediaADData>?) {
                Logger.logVerbose("广点通信息流", "onADLoaded -- size = " + list?.size)
                if (list != null && list.size > 0) {
                    currentAd = list[0]
                    if (currentAd != null) {
                        preloadVideo(currentAd)
                        insertAd(isRefresh, currentAd)
                    }
                }
            }

            override fun onADVideoLoaded(nativeMediaADData: NativeMediaADData?) {
                Logger.logDebug("广点通信息流", "onADVideoLoaded - ")
            }

            override fun onNoAD(adError: AdError?) {
                Logger.logDebug("广点通信息流", "onNoAD - " + adError?.errorMsg)
            }

            override fun onADClicked(nativeMediaADData: NativeMediaADData?) {
                Logger.logDebug("广点通信息流", "onADClicked - ")
                adapter.requestAdClickUpload(1, 9, 1, 1)

            }
        })
        nativeMediaAd?.loadAD(1)
    }

    private fun preloadVideo(item: NativeMediaADData?) {
        if (item != null) {
            //预加载视频
            item.preLoadVideo()
        }
    }

    /**
     * Locks on the fragment instance, so two ad callbacks can never change dataList and the
     * counters at the same time.
     */
    @Synchronized
    private fun insertAd(isRefresh: Boolean, ad: Any?) {
        Logger.logDebug("广点通信息流", "插入之前的size = " + dataList?.size)
        if (ad != null) {
            if (isRefresh) {
                // If the target row is past the end of the list, the ad is dropped and the counter
                // does not move, so the next ad to load tries the same row.
                if (backAdPosList.size > refreshAdIndex) {
                    val pos = backAdPosList[refreshAdIndex]
                    Logger.logWarn("广点通信息流", "计算的下啦刷新位置 pos = $pos")
                    if (refreshAdIndex + pos < (if (dataList == null) 0 else dataList!!.size)) {
                        // On refresh the ad goes at refreshAdIndex + pos, so each earlier inserted
                        // ad shifts later ones by one. With rows [3, 8], the first ad lands at 3
                        // and the second at 1 + 8 = 9. The bound check uses that final index.
                        dataList?.add(refreshAdIndex + pos, ad)

                        adapter.notifyDataSetChanged()
                        refreshAdIndex++
                    }

                    // After the last row has been used the counter goes back to 0, so another ad
                    // arriving in this mode starts again at the first row.
                    if (refreshAdIndex >= backAdPosList.size) {
                        Logger.logDebug("广点通信息流", "当前的广告数量已经插入完毕 -- ")
                        refreshAdIndex = 0
                    }

                    Logger.logDebug("广点通信息流", "下啦刷新插入之后的size = " + dataList?.size)
                }
            } else {
                if (backAdPosList.size > loadMoreAdIndex) {

                    // The final index is loadMoreAdIndex + pos = sizeBeforeInsert + row, counted
                    // from the start of the new page and not moved by earlier ads. With 20 rows
                    // before the page and rows [3, 8], the first ad goes to 23 and the second to 1
                    // + (20 + 8 - 1) = 28. An index equal to the size is rejected, so an ad is
                    // never appended as the last row.
                    val pos = sizeBeforeInsert + (backAdPosList[loadMoreAdIndex] - loadMoreAdIndex)
                    if (loadMoreAdIndex + pos < (if (dataList == null) 0 else dataList!!.size)) {
                        dataList?.add(loadMoreAdIndex + pos, ad)

                        adapter.notifyDataSetChanged()

                        loadMoreAdIndex++
                    }


                    if (loadMoreAdIndex >= backAdPosList.size) {
                        Logger.logDebug("广点通信息流", "当前的广告数量已经插入完毕 -- ")
                        loadMoreAdIndex = 0
                    }

                    Logger.logDebug("广点通信息流", "加载更多插入之后的size = " + dataList?.size)
                }
            }
        }
    }


    /**
     * Shows or hides the toast strip by animating its layout height. Showing sets the text, plays
     * the scale animation and grows the height from 0 to 100 pixels over 120 ms. Hiding is called
     * with empty text and shrinks the height from 100 to 0 over 500 ms.
     */
    private fun showEngineToast(hide: Boolean, text: String) {
        // the delayed hide may run after the page's view is gone; the animation keeps this view
        val view = view ?: return
        var valueAnimator: ValueAnimator? = null

        if (view!!.findViewById<TextView>(R.id.video_content_engine_toast) != null) {
            view!!.findViewById<TextView>(R.id.video_content_engine_toast).text = text
        }

        if (!hide) {
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.view_scale_anim)
            if (view!!.findViewById<TextView>(R.id.video_content_engine_toast) != null) {
                view!!.findViewById<TextView>(R.id.video_content_engine_toast).startAnimation(animation)
            }
            valueAnimator = ValueAnimator.ofInt(0, 100)
            valueAnimator?.duration = 120
        } else {
            valueAnimator = ValueAnimator.ofInt(100, 0)
            valueAnimator?.duration = 500
        }

        // Each frame writes the animated value into layoutParams.height, and requestLayout makes
        // the new height take effect.
        valueAnimator?.addUpdateListener { animation ->
            val currentValue = animation?.animatedValue as? Int ?: 0
            //获取当前动画的进度值，整型
            // 设置View高度
            if (view!!.findViewById<TextView>(R.id.video_content_engine_toast) != null) {
                val layoutParams = view!!.findViewById<TextView>(R.id.video_content_engine_toast).layoutParams
                layoutParams?.height = currentValue
            }
            if (view!!.findViewById<TextView>(R.id.video_content_engine_toast) != null) {
                view!!.findViewById<TextView>(R.id.video_content_engine_toast).requestLayout()
            }
        }
        valueAnimator?.start()
    }

    /**
     * Tapping an article clears clickedPosition, marks the article read, redraws that row and
     * opens it. Tapping a row with a loaded SDK ad records its position for onADStatusChanged.
     * Other rows do nothing here.
     */
    override fun onItemClick(view: View?, position: Int) {
        val bean = dataList?.get(position) as? ArticleListResponseEntity.DatasBean
        if (bean != null) {
            clickedPosition = -1
            bean.isReadOver = true
            adapter.notifyItemChanged(position)
            // Missing text fields fall back to defaults. The two Integer.parseInt calls throw
            // NumberFormatException if articlevideo or video_top_ad is not a decimal integer
            // string.
            val artUrl = if (bean.art_url == null) "" else bean.art_url
            val artId = bean.art_id
            val isArticleVideo = Integer.parseInt(bean.articlevideo)
            val artReadDesc = if (bean.read_desc == null) "每阅读" else bean.read_desc
            val artReadPrice = if (bean.read_price == null) "0" else bean.read_price
            val artReadUnit = if (bean.read_unit == null) "" else bean.read_unit
            val isShowAd = Integer.parseInt(bean.video_top_ad)
            val allowcomment = bean.allowcomment
            if (artUrl != "") {
                if (mActivity != null) {
                    // When allowcomment is 0, the detail screen gets the full set of article
                    // fields; for any other value only the URL is opened in a plain web view.
                    if (allowcomment == 0) {
                        UIHelper.getInstance().toWebDetail(mActivity!!, artUrl + "", artId, isArticleVideo, artReadDesc + "", artReadPrice + "", artReadUnit + "", isShowAd)
                    } else {
                        UIHelper.getInstance().toWebView(mActivity!!, artUrl)
                    }
                }

            } else {
                DeviceUtils.showToast("文章已经被删除")
            }
        } else {
            if (dataList?.get(position) is NativeMediaADData) {
                clickedPosition = position
            }
        }
    }

    override fun onLoadmore() {

        // Without a network connection no request is sent, so the spring footer is closed here
        // rather than by onFinished.
        if (com.callarex.jrkd.util.NetworkUtil.isNetworkConnected()) {
            // Records the load-more analytics event with the direction and category before
            // loading.
            val map = mutableMapOf<String, String>()
            map["action"] = "up"
            map["art_type_id"] = "$typeId"
            MobclickAgent.onEvent(MyApplication.appContext, AppConfig.videoLoadMoreEvent, map)
            loadVideoList(false)
        } else {
            DeviceUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.video_content_springview)?.onFinishFreshAndLoad()
        }


    }

    /**
     * Runs when the user pulls down or callFresh is called, and sends a "down" analytics event
     * before loading. When offline, it closes the header itself.
     */
    override fun onRefresh() {
        Logger.logDebug(TAG, "视频刷新...")
        if (com.callarex.jrkd.util.NetworkUtil.isNetworkConnected()) {
            val map = mutableMapOf<String, String>()
            map["action"] = "down"
            map["art_type_id"] = "$typeId"
            MobclickAgent.onEvent(MyApplication.appContext, AppConfig.videoRefreshEvent, map)
            loadVideoList(true)
        } else {
            DeviceUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.video_content_springview)?.onFinishFreshAndLoad()
        }


    }


    /**
     * 收到视频刷新事件时回到顶部并刷新
     */

    @Subscribe
    fun onFreashArticle(entity: RefreshTypeEntity) {
        // Only "video" events are handled, only while this page is visible to the user and already
        // has rows. The page cursor is set to "1", the list scrolls to the top, and the refresh
        // starts 100 ms later through callFresh.
        if (entity.refreashType == "video") {
            if (userVisibleHint) {
                if ((dataList?.size ?: 0) > 0) {
                    page = "1"
                    view!!.findViewById<RecyclerView>(R.id.video_content_listview).scrollToPosition(0)
                    view!!.findViewById<SpringView>(R.id.video_content_springview).postDelayed({ view!!.findViewById<SpringView>(R.id.video_content_springview).callFresh() }, 100.toLong())
                }
            }
        }
    }

    /**
     * Only currentAd, the ad that loaded last, is resumed here and stopped in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (currentAd != null) {
            currentAd!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (currentAd != null) {
            currentAd!!.stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.logDebug(TAG, "onDestroyView " + typeName)
        // Ads loaded before currentAd are not reached by this call.
        if (currentAd != null) {
            currentAd!!.destroy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy " + typeName)
        // mContext was set in onAttach. Glide's clearMemory must run on the main thread, and
        // lifecycle callbacks do.
        Glide.get(mContext!!).clearMemory()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        /**
         * Stores typeId and typeName in the arguments Bundle, which onCreate reads back with an
         * empty string as the default.
         */
        fun newInstance(typeId: String, typeName: String): VideoFragmentContent {
            val fragment = VideoFragmentContent()
            val args = Bundle()
            args.putString("typeId", typeId)
            args.putString("typeName", typeName)
            fragment.arguments = args
            return fragment
        }
    }
}
