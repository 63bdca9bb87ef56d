/*
 * Feeds a RecyclerView from one mixed list of article rows, NativeMediaADData ads and TTFeedAd
 * ads, picking the row type from each item's runtime class. getItemViewType maps the class to a
 * type code, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to
 * one bind method per type, which casts the item back to its class. The ad binds also wire
 * exposure and click reporting, either through the ad SDK or through requestAdClickUpload, which
 * posts a JSON report handled by AdUploadCallback. The list is shared and is changed in place when
 * a user dismisses an article row, and updateGdtAppStatus does nothing until setRecyclerView has
 * been called.
 */
package com.callarex.jrkd.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeMediaADData
import com.callarex.jrkd.R
import com.callarex.jrkd.adapter.holder.GdtVideoAdHolder
import com.callarex.jrkd.adapter.holder.VideoAdBigHolder
import com.callarex.jrkd.adapter.holder.VideoListHolder
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.AdUploadRequest
import com.callarex.jrkd.net.response.ArticleListResponseEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.StringUtils
import com.callarex.jrkd.widget.pop.FitPopupUtil
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * @desc:  视频列表适配器
 */
class VideoListAdapter(
    private val context: Context?,
    private val list: MutableList<Any>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "VideoListAdapter"
    private val layoutInflater: LayoutInflater? = LayoutInflater.from(context)
    /**
     * These are the row type codes returned by getItemViewType. videoViewType is 0, the same value
     * the default RecyclerView.Adapter.getItemViewType returns, so any unrecognised item also gets
     * the article layout and bind path.
     */
    private val gdtAdViewType = 1
    private val ttAdViewType = 2
    private var videoViewType = 0


    /* viewHolder 中的子view点击事件 */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The listener receives article row clicks and ad button or image clicks, each with the
     * position captured when the row was bound. Passing null turns these callbacks off.
     */
    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * The type comes from the item's runtime class. A null list or an item of any other class
     * falls to super, which yields 0 and so the article row, where bindVideoHolder's safe cast
     * leaves every field at its default.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list?.get(position)) {
            is ArticleListResponseEntity.DatasBean -> videoViewType
            is NativeMediaADData -> gdtAdViewType
            is TTFeedAd -> ttAdViewType
            else -> super.getItemViewType(position)
        }
    }

    // 按 ViewType 创建对应的 ViewHolder
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch only covers codes this adapter never returns, and it reuses the article
        // layout so a holder is always created.
        return when (viewType) {
            videoViewType -> VideoListHolder(
                    layoutInflater?.inflate(R.layout.item_video_list_layout, viewGroup, false)
            )
            gdtAdViewType -> GdtVideoAdHolder(
                    layoutInflater?.inflate(R.layout.item_gdt_ad_video_list_layout, viewGroup, false)
            )
            ttAdViewType -> VideoAdBigHolder(
                    layoutInflater?.inflate(R.layout.item_tt_ad_video_list_big_layout, viewGroup, false)
            )
            else -> VideoListHolder(
                    layoutInflater?.inflate(R.layout.item_video_list_layout, viewGroup, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Routing recomputes the type from the list instead of reading viewHolder.itemViewType, so
        // the bind follows whatever item is at position now.
        val viewType = getItemViewType(position)
        when (viewType) {
            videoViewType -> {/* 视频item */
                bindVideoHolder(viewHolder, position)
            }
            gdtAdViewType -> {/* 广点通广告 */
                bindGdtAdHolder(viewHolder, position)
            }
            ttAdViewType -> {/* 头条广告 */
                bindTtAdHolder(viewHolder, position)
            }
        }
    }


    /**
     * Null until setRecyclerView is called; updateGdtAppStatus relies on it.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Only updateGdtAppStatus uses this reference, to look up holders that are on screen.
     */
    fun setRecyclerView(mRecyclerView: RecyclerView) {
        this.mRecyclerView = mRecyclerView
    }

    /* 广点通广告 */
    private fun bindGdtAdHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {

        // This hard cast needs the item at position to be a NativeMediaADData. That holds when the
        // call comes through onBindViewHolder's gdtAdViewType branch.
        val data = list?.get(position) as NativeMediaADData
        if (viewHolder is GdtVideoAdHolder) {
            val desc = data.desc ?: ""
            viewHolder.getGdtVideoDesc()?.text = desc
            val title = data.title ?: ""
            viewHolder.getGdtVideoTitle()?.text = title
            // Non-app ads always show the browse label, and app ads pick a label from appStatus.
            // Status 4 appends the download percentage, and any unlisted code falls back to
            // browse. updateGdtAppStatus repeats this table, so the two must be changed together.
            if (!data.isAPP) {
                viewHolder.getGdtVideoDownload()?.text = "浏览"
            } else {
                when (data.appStatus) {
                    0 -> viewHolder.getGdtVideoDownload()?.text = "立即下载"
                    1 -> viewHolder.getGdtVideoDownload()?.text = "立即启动"
                    2 -> viewHolder.getGdtVideoDownload()?.text = "马上更新"
                    4 -> viewHolder.getGdtVideoDownload()?.text = "正在下载${data.progress}%"
                    8 -> viewHolder.getGdtVideoDownload()?.text = "马上安装"
                    16 -> viewHolder.getGdtVideoDownload()?.text = "下载失败,请重试"
                    else -> viewHolder.getGdtVideoDownload()?.text = "浏览"
                }
            }
            // context must be non-null here. The cover is loaded even for pattern 2 ads because it
            // stays visible when autoplay is skipped.
            Glide.with(context!!).asBitmap()
                .load(data.imgUrl ?: "").into(viewHolder.getGdtVideoImage())
            // 上报曝光
            data.onExposured(viewHolder.getGdtVideoParent())
            // The button and the cover both pass the click to the SDK first and then to the
            // adapter listener. position is the value captured at this bind.
            viewHolder.getGdtVideoDownload()?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    data.onClicked(view)
                    itemClickListener?.onItemClick(view, position)
                }
            })
            viewHolder.getGdtVideoImage()?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    data.onClicked(view)
                    itemClickListener?.onItemClick(view, position)
                }
            })

            // Only pattern type 2 uses the media view. Every other type gets the static-image
            // setup in the else branch.
            if (data.adPatternType == 2) {
                // Autoplay happens only when NetworkUtil returns exactly "WIFI". On any other
                // network the cover is dimmed to 0.8 alpha with the play button on top, and
                // GdtButtonClickListener binds and plays on tap.
                if (NetworkUtil.getNetworkType(context) == "WIFI") {
                    viewHolder.getGdtVideoMediaView()    // 播放控制区域
                        ?.visibility = View.VISIBLE
                    viewHolder.getGdtVideoImage()?.visibility = View.GONE
                    viewHolder.getGdtVideoPlayButton()?.visibility = View.GONE
                    data.bindView(viewHolder.getGdtVideoMediaView(), true)
                    data.play()
                } else {
                    viewHolder.getGdtVideoImage()?.visibility = View.VISIBLE
                    viewHolder.getGdtVideoPlayButton()?.visibility = View.VISIBLE
                    viewHolder.getGdtVideoImage()?.alpha = 0.8f
                    viewHolder.getGdtVideoPlayButton()?.setOnClickListener(
                        GdtButtonClickListener(viewHolder, data)
                    )
                }
            } else {
                // Each branch sets every visibility explicitly because holders are recycled.
                // Otherwise a holder last used for an autoplayed ad would keep its media view
                // shown over a static ad.
                viewHolder.getGdtVideoMediaView()?.visibility = View.GONE
                viewHolder.getGdtVideoImage()?.visibility = View.VISIBLE
                viewHolder.getGdtVideoPlayButton()?.visibility = View.GONE
            }

        }
    }

    /* 更新广点通广告状态 */
    fun updateGdtAppStatus(ad : NativeMediaADData, position : Int){
        // Updates only the button label of a row that is already bound, without rebinding it. If
        // no RecyclerView was set, or the position has no laid-out holder, nothing changes and the
        // new status appears at the next bind.
        mRecyclerView?.let {rv ->
           when(val holder = rv.findViewHolderForPosition(position)){
               is GdtVideoAdHolder ->{
                   if (!ad.isAPP) {
                       holder.getGdtVideoDownload()?.text = "浏览"
                   } else {
                       when (ad.appStatus) {
                           0 -> holder.getGdtVideoDownload()?.text = "立即下载"
                           1 -> holder.getGdtVideoDownload()?.text = "立即启动"
                           2 -> holder.getGdtVideoDownload()?.text = "马上更新"
                           4 -> holder.getGdtVideoDownload()?.text = "正在下载${ad.progress}%"
                           8 -> holder.getGdtVideoDownload()?.text = "马上安装"
                           16 -> holder.getGdtVideoDownload()?.text = "下载失败,请重试"
                           else -> holder.getGdtVideoDownload()?.text = "浏览"
                       }
                   }
               }
               else -> {}
           }
        }
    }

    /* 头条广告 */
    private fun bindTtAdHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Unlike the NativeMediaADData bind, the holder class is checked before the item is cast,
        // so a mismatched holder returns early.
        if (viewHolder !is VideoAdBigHolder) return
        val data = list?.get(position) as TTFeedAd
        val title = data.title ?: ""
        val description = data.description ?: ""
        viewHolder.getVideoAdBigTitle()     // 标题文本
            ?.text = title
        viewHolder.getVideoAdBigDesc()      // 描述文本
            ?.text = description
        // 展示大图
        Glide.with(context!!).asBitmap()
            .load(data.imageList?.firstOrNull()?.imageUrl ?: "")
            .into(viewHolder.getVideoAdBigThumb())
        // Registration runs on every bind, so a recycled holder is registered again for the ad now
        // at this position.
        registerTtAdInteraction(viewHolder, data)
    }


    /* 头条广告 */
    private fun registerTtAdInteraction(viewHolder: RecyclerView.ViewHolder, data: TTFeedAd) {
        if (viewHolder !is VideoAdBigHolder) return
        // The whole item layout is the container, the click view and the creative view, so the SDK
        // gets taps on the entire row. The layout getter must return non-null, or the !! throws.
        val clickViews = listOf<View>(viewHolder.getVideoAdBigLayout()!!)
        val creativeViews = listOf<View>(viewHolder.getVideoAdBigLayout()!!)
        data.registerViewForInteraction(
            viewHolder.getVideoAdBigLayout()!!,
            clickViews,
            creativeViews,
            object : TTFeedAd.AdInteractionListener {
                override fun onAdClicked(view: View?, data: TTFeedAd?) {
                    Log.i("头条信息流", "onAdClicked -- ")
                }

                override fun onAdCreativeClick(view: View?, data: TTFeedAd?) {
                    Log.i("头条信息流", "onAdCreativeClick -- ")
                    // Only the creative-click callback sends a report. adAction 1 marks a click,
                    // as the parameter notes on requestAdClickUpload describe, and the other
                    // arguments match the show report.
                    requestAdClickUpload(5, 9, 1, 1)
                    // 4: 下载类广告, 5: 拨号类广告
                    when (data?.interactionType) {
                        4 -> DeviceUtils.showToast("开始后台下载")
                        5 -> DeviceUtils.showToast("正在打开拨号页面")
                    }
                }

                override fun onAdShow(ad: TTFeedAd?) {
                    Log.i("头条信息流", "onAdShow -- ")
                    // This sends the same report as the creative click but with adAction 0, the
                    // exposure value.
                    requestAdClickUpload(5, 9, 1, 0)
                    // 展示回调
                }
            })
    }


    /* 绑定视频列表的 viewHolder */
    private fun bindVideoHolder(
        viewHolder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // The safe cast leaves data null for a missing or foreign item, and every text then falls
        // back to its default. For example, a null vistts displays as 0次播放.
        val data = list?.get(position) as? ArticleListResponseEntity.DatasBean
        val dataTitle = data?.art_title ?: ""
        val dataDuration = data?.duration ?: ""
        val dataArtTypeName = data?.art_typename ?: "其他"   // 文章分类名称 (eg.娱乐/科技)
        val dataVistTs = data?.vistts?.toString() ?: "0" // 文章浏览数量
        val dataBold = data?.bold ?: 0
        val read_desc = data?.read_desc ?: ""
        val read_price = data?.read_price ?: ""
        val read_unit = data?.read_unit ?: ""
        if (viewHolder is VideoListHolder) {
            val titleTextView = viewHolder.getVideoListTitle()
            val durationTextView = viewHolder.getVideoListDuration()
            val typeNameTextView = viewHolder.getVideoListTypeName()
            val playCountTextView = viewHolder.getVideoListPlayCount()
            val readPriceTextView = viewHolder.getVideoListReadPrice()
            titleTextView?.text = dataTitle
            durationTextView?.text = dataDuration
            typeNameTextView?.text = dataArtTypeName
            playCountTextView?.text = "$dataVistTs" + "次播放"
            // When isReviewPassed is true the price line is blanked. Otherwise it is shown only if
            // desc, price and unit are all non-empty.
            if (StringUtils.isReviewPassed()) {
                readPriceTextView?.text = ""
            } else {
                if (read_desc != "" && read_price != "" && read_unit != ""){
                    // Only the price segment is styled. With desc "Earn " (5 chars), price "10"
                    // and unit " pts", the text is "Earn 10 pts" and the spans cover indices 5 to
                    // 7, end exclusive.
                    val spannableString = SpannableString("$read_desc$read_price$read_unit")
                    val start = read_desc.length
                    val end = start + read_price.length
                    if (end > start) {
                        // A bold value of 1 adds a bold span over the same range. Any other value,
                        // including the default 0, keeps only the red colour.
                        if (dataBold == 1) {
                            val styleSpan = StyleSpan(Typeface.BOLD)
                            val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                            spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        } else {
                            val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                            spannableString.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        // Every branch sets the price text, so a recycled holder never keeps the
                        // previous row's price.
                        readPriceTextView?.text = spannableString
                    } else {
                        readPriceTextView?.text = ""
                    }
                } else {
                    readPriceTextView?.text = ""
                }
            }
            Glide.with(context!!)                             // 文章封面
                .asBitmap()
                .load(data?.art_pic ?: "")
                .into(viewHolder.getVideoListThumb())
            viewHolder.getVideoListParent()
                ?.setOnClickListener { view ->
                    itemClickListener?.onItemClick(view, position)
                }
            // context must be an Activity here because the popup is built from it, and the cast
            // throws otherwise.
            viewHolder.getVideoListUnlikeReason()
                ?.setOnClickListener { view ->
                    val activity = context as Activity
                    val fitPopupUtil = FitPopupUtil(activity)
                    fitPopupUtil.setOnClickListener(object : FitPopupUtil.OnCommitClickListener {
                        override fun onClick(reason: String?) {
                            Log.i("视频列表", "选中不喜欢的原因 : $reason")
                            // The item is removed from the shared list first and the notification
                            // follows. position is the value captured when this row was bound.
                            list?.removeAt(position)
                            try {
                                notifyItemRemoved(position)
                                // A null list is turned into an exception so the catch falls back
                                // to a full notifyDataSetChanged. An exception from either
                                // targeted notification takes the same path.
                                list
                                    ?: throw NullPointerException()
                                // Rebinding from position onward makes the remaining rows capture
                                // their shifted positions in new click listeners.
                                notifyItemRangeChanged(position, list.size)
                            } catch (e: Exception) {
                                notifyDataSetChanged()
                            }
                        }
                    })
                    fitPopupUtil.showPopup(view)
                }
        }
    }

    /**
     * 上报广告曝光或点击
     *   @param    adType        广告类型
     *   @param    imageModel    图文模式
     *   @param    adPos         广告位置
     *   @param    adAction      广告行为。0.曝光,1.点击
     */
    fun requestAdClickUpload(adType: Int, imageModel: Int, adPos: Int, adAction: Int) {
        // The report is built from the four arguments plus the openid, wrapped in BaseRequest and
        // serialised with Gson into the jdata body field.
        val adUploadRequest = AdUploadRequest()
        adUploadRequest.ad_action = adAction
        adUploadRequest.ad_type = adType
        adUploadRequest.ad_pos = adPos
        adUploadRequest.image_model = imageModel
        adUploadRequest.openid = StringUtils.getOpenId()
        val baseRequest = BaseRequest(adUploadRequest)
        val json = com.google.gson.Gson().toJson(baseRequest)
        // The header and an extra named body field come from AppConfig. The POST runs
        // asynchronously through xUtils and its outcome only reaches AdUploadCallback, which logs
        // it, so callers receive no result.
        val requestParams = RequestParams(AppUrl.APP_REQUEST_URL)
        requestParams.setHeader(AppConfig.getHeaderName(), AppConfig.getHeaderValue())
        requestParams.addBodyParameter(AppConfig.getParamName(), AppConfig.getAdUploadValue())
        requestParams.addBodyParameter("jdata", json)
        x.http().post(requestParams, AdUploadCallback())
    }
}
