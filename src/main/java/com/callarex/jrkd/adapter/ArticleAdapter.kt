/*
 * Shows a mixed feed in a RecyclerView: articles, a top banner entry and two kinds of native ads,
 * each laid out according to the item's runtime class and, for articles, its picture mode.
 * getItemViewType maps each item to one of ten view-type codes, onCreateViewHolder inflates the
 * holder for that code, and onBindViewHolder works out the code again and hands the row to one
 * bind method per code. Article binders share one routine: null fields become empty strings, the
 * price line is built from spans, and a dislike popup removes the row from the shared list. Ad
 * binders hook up the SDK's exposure and click calls, and the small TTFeedAd path also reports
 * show and click events to the server through requestAdClickUpload. updateAppStatus finds no
 * holder until setRecyclerView has been called.
 */
package com.callarex.jrkd.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Html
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
import com.google.gson.Gson
import com.qq.e.ads.nativ.NativeMediaADData
import com.callarex.jrkd.R
import com.callarex.jrkd.adapter.holder.AdBigHolder
import com.callarex.jrkd.adapter.holder.AdSmallHolder
import com.callarex.jrkd.adapter.holder.AdThreeHolder
import com.callarex.jrkd.adapter.holder.BigArticleViewHolder
import com.callarex.jrkd.adapter.holder.GdtBigAdHolder
import com.callarex.jrkd.adapter.holder.LeftArticleViewHolder
import com.callarex.jrkd.adapter.holder.OneArticleViewHolder
import com.callarex.jrkd.adapter.holder.RightArticleViewHolder
import com.callarex.jrkd.adapter.holder.ThreeArticleViewHolder
import com.callarex.jrkd.adapter.holder.TopFloatHolder
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.AdUploadRequest
import com.callarex.jrkd.net.response.ArticleListResponseEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.StringUtils
import com.callarex.jrkd.widget.pop.FitPopupUtil
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * The adapter uses the list object it was given, and the dislike handlers remove entries from that
 * object. The caller's list therefore shrinks with the feed. A null list gives an empty feed.
 */
class ArticleAdapter(private val context: Context, private val list: MutableList<Any>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used only as the tag for the Logger.logDebug calls in bindGdtAd.
     */
    private val TAG = "ZQArticleListAdapter"
    /**
     * Set once in init from the constructor context. Every inflate call reaches it through a safe
     * call even though it is already non-null by then.
     */
    private var inflater: LayoutInflater? = null
    private var listener: OnItemClickListener? = null
    /**
     * The view-type codes run from 0 to 9. leftType is 0, the value RecyclerView.Adapter's default
     * getItemViewType returns, so every fallback to super ends up on the left-text article layout.
     */
    private val leftType = 0
    private val rightType = 1
    private val threeImageType = 2
    private val bigImageType = 3
    private val oneImageType = 4
    private val topFloatType = 5
    /**
     * Marks NativeMediaADData items. They are bound by bindGdtAd, and updateAppStatus can later
     * refresh them in place.
     */
    private val gdtAdType = 6
    private val ttBigAdType = 7
    private val ttSmallAdType = 8
    private val ttThreeAdType = 9

    /**
     * Optional. Each row click passes the clicked view and the adapter position the row was bound
     * with, and nothing happens while no listener is set.
     */
    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    init {
        this.inflater = LayoutInflater.from(context)
    }

    /**
     * Picks the type from the item's class first and, for articles, from art_picmode. For example,
     * a DatasBean whose art_picmode is "M_TT_PB3" gets code 2, which onCreateViewHolder turns into
     * a ThreeArticleViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val type: Int
        val obj = list?.get(position)

        if(obj is ArticleListResponseEntity.DatasBean){
            // A null or unrecognised art_picmode falls through to super, which gives 0. Such
            // articles are laid out and bound as left-text articles.
            when(obj.art_picmode){
                "M_PL_TR" ->  type = rightType
                "M_TL_PR" -> type = leftType
                "M_TT_PB3" -> type = threeImageType
                "M_TT_PBG" -> type = bigImageType
                "M_TT_PF" -> type = oneImageType
                else -> type = super.getItemViewType(position)
            }
        } else if(obj is ArticleListResponseEntity.TopFloatBean){
            // Gets its own code so that bindTopFloat, not an article binder, casts the item.
            type = topFloatType
        } else if(obj is NativeMediaADData){
            // Every NativeMediaADData item uses one big layout, whatever its pattern type. Video
            // and image variants are told apart later, in bindGdtAd.
            type = gdtAdType
        } else if(obj is TTFeedAd){
            // Image mode 2 uses the small-image layout and 4 the three-image layout; every other
            // mode, 3 included, uses the big-image layout.
            type = when((obj).imageMode){
                2 -> ttSmallAdType
                3 -> ttBigAdType
                4 -> ttThreeAdType
                else -> ttBigAdType
            }
        } else {
            // Any other item class also gets code 0, so it is routed to the left-article path.
            type = super.getItemViewType(position)
        }


        return type
    }

    /**
     * Inflates with attachToRoot false, as RecyclerView requires; the RecyclerView attaches the
     * view itself. The else branch only handles codes outside 0 to 9, and it uses the same left
     * layout that code 0 gets.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            // Each holder class matches one layout file. Changing a layout's ids means changing
            // the fields of the holder built here.
            leftType -> holder = LeftArticleViewHolder(inflater?.inflate(R.layout.item_articel_list_left_layout, viewGroup, false))
            rightType -> holder = RightArticleViewHolder(inflater?.inflate(R.layout.item_articel_list_right_layout, viewGroup, false))
            threeImageType -> holder = ThreeArticleViewHolder(inflater?.inflate(R.layout.item_articel_list_three_layout, viewGroup, false))
            bigImageType -> holder = BigArticleViewHolder(inflater?.inflate(R.layout.item_articel_list_big_layout, viewGroup, false))
            oneImageType -> holder = OneArticleViewHolder(inflater?.inflate(R.layout.item_articel_list_one_layout, viewGroup, false))
            topFloatType -> holder = TopFloatHolder(inflater?.inflate(R.layout.item_top_show_ad_list_layout, viewGroup, false))
            gdtAdType -> holder = GdtBigAdHolder(inflater?.inflate(R.layout.item_gdt_ad_article_list_layout, viewGroup, false))
            ttSmallAdType -> holder = AdSmallHolder(inflater?.inflate(R.layout.item_tt_ad_article_list_small_layout, viewGroup, false))
            ttBigAdType -> holder = AdBigHolder(inflater?.inflate(R.layout.item_tt_ad_article_list_big_layout, viewGroup, false))
            ttThreeAdType -> holder = AdThreeHolder(inflater?.inflate(R.layout.item_tt_ad_article_list_three_layout, viewGroup, false))

            else -> holder = LeftArticleViewHolder(inflater?.inflate(R.layout.item_articel_list_left_layout, viewGroup, false))
        }

        return holder
    }

    /**
     * A null list reports zero items, so the bind paths never read from a null list.
     */
    override fun getItemCount(): Int {
        return list?.size ?: 0

    }

    /**
     * Works out the type again from the current data instead of reading holder.itemViewType. Each
     * bind method also checks the holder's class, so if data and holder disagree, that method
     * binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        if (viewType == leftType) {
            bindArticleLeft(holder, position)
        } else if (viewType == rightType) {
            bindArticleRight(holder, position)
        } else if (viewType == threeImageType) {
            bindArticleThree(holder, position)
        } else if (viewType == bigImageType) {
            bindArticleBig(holder, position)
        } else if (viewType == oneImageType) {
            bindArticleOne(holder, position)
        } else if (viewType == topFloatType) {
            bindTopFloat(holder, position)
        } else if (viewType == gdtAdType) {
            bindGdtAd(holder, position)
        } else if (viewType == ttSmallAdType) {
            bindTtSmallAd(holder, position)
        } else if (viewType == ttBigAdType) {
            bindTtBigImageAd(holder, position)
        } else if (viewType == ttThreeAdType) {
            bindTtThreeImageAd(holder, position)
        }
    }

    /**
     * Fills one thumbnail for each image when the SDK returns one to three images. A null list, or
     * one of any other size, loads no thumbnail. After that it registers the root layout for ad
     * interaction.
     */
    private fun bindTtThreeImageAd(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdThreeHolder) {
            // The cast relies on getItemViewType having sent only TTFeedAd items with image mode 4
            // down this path.
            val ad = list?.get(position) as TTFeedAd

            // A null title or description is shown as empty text, which also clears any text left
            // in a recycled holder.
            val title = ad.title ?: ""
            val desc = ad.description ?: ""

            holder.adThreeTitle?.text = title
            holder.adThreeDesc?.text = desc

            // Checks the sizes from largest to smallest, so a three-image list fills all three
            // thumbnails. A two-image list fills the first two and leaves the third thumbnail
            // untouched.
            if (ad.imageList != null && ad.imageList.size == 3) {
                val image1 = ad.imageList[0].imageUrl ?: ""
                Glide.with(context).asBitmap().load(image1).into(holder.adThreeThumb1)

                val image2 = ad.imageList[1].imageUrl ?: ""
                Glide.with(context).asBitmap().load(image2).into(holder.adThreeThumb2)

                val image3 = ad.imageList[2].imageUrl ?: ""
                Glide.with(context).asBitmap().load(image3).into(holder.adThreeThumb3)
            } else if (ad.imageList != null && ad.imageList.size == 2) {
                val image1 = ad.imageList[0].imageUrl ?: ""
                Glide.with(context).asBitmap().load(image1).into(holder.adThreeThumb1)

                val image2 = ad.imageList[1].imageUrl ?: ""
                Glide.with(context).asBitmap().load(image2).into(holder.adThreeThumb2)
            } else if (ad.imageList != null && ad.imageList.size == 1) {
                val image1 = ad.imageList[0].imageUrl ?: ""
                Glide.with(context).asBitmap().load(image1).into(holder.adThreeThumb1)
            }

            // Registration comes after the views are filled, so the SDK gets a layout that already
            // shows this ad's content.
            registerAdInteraction(holder, ad)
        }
    }

    /**
     * Shows title, description and at most one image for TTFeedAd items that use the big layout,
     * which covers every image mode except 2 and 4.
     */
    private fun bindTtBigImageAd(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdBigHolder) {
            val ad = list?.get(position) as TTFeedAd

            val title = ad.title ?: ""
            val desc = ad.description ?: ""

            holder.adBigTitle?.text = title
            holder.adBigDesc?.text = desc
            // The first image, or none when imageList is empty.
            val image = ad.imageList?.firstOrNull()?.imageUrl ?: ""
            Glide.with(context).asBitmap().load(image).into(holder.adBigThumb)

            registerAdInteraction(holder, ad)
        }
    }

    /**
     * Shows title, description and at most one image for TTFeedAd items with image mode 2. Its
     * registered listener is the only one that reports events to the server.
     */
    private fun bindTtSmallAd(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdSmallHolder) {
            val ad = list?.get(position) as TTFeedAd

            val title = ad.title ?: ""
            val desc = ad.description ?: ""

            holder.adSmallTitle?.text = title
            holder.adSmallDesc?.text = desc

            // As for the big ad: the first image, or none.
            val image = ad.imageList?.firstOrNull()?.imageUrl ?: ""
            Glide.with(context).asBitmap().load(image).into(holder.adSmallThumb)

            registerAdInteraction(holder, ad)
        }
    }

    /**
     * Chooses a listener by holder class and passes the holder's root layout three times: as the
     * container, as the only clickable view and as the only creative view. The layouts are
     * unwrapped with !!, so a holder without its root layout throws here. Three-image and big
     * holders get the log-only listener classes, and the small holder gets an inline listener that
     * also calls requestAdClickUpload.
     */
    private fun registerAdInteraction(holder: RecyclerView.ViewHolder, ad: TTFeedAd) {
        if (holder is AdThreeHolder) {
            // Gives the same single-element list for the click views and the creative views. A tap
            // anywhere on the card therefore counts as a creative click.
            ad.registerViewForInteraction(holder.adThreeLayout!!,
                    arrayOf<View>(holder.adThreeLayout!!).asList(),
                    arrayOf<View>(holder.adThreeLayout!!).asList(),
                    FeedAdLogListener())
        } else if (holder is AdBigHolder) {
            // FeedAdLogListenerSecond logs and shows toasts but does not call
            // requestAdClickUpload.
            ad.registerViewForInteraction(holder.adBigLayout!!,
                    arrayOf<View>(holder.adBigLayout!!).asList(),
                    arrayOf<View>(holder.adBigLayout!!).asList(),
                    FeedAdLogListenerSecond())
        } else if (holder is AdSmallHolder) {
            ad.registerViewForInteraction(holder.adSmallLayout!!,
                    arrayOf<View>(holder.adSmallLayout!!).asList(),
                    arrayOf<View>(holder.adSmallLayout!!).asList(),
                    object : TTFeedAd.AdInteractionListener {
                        // Only logs. Server reporting happens in onAdShow and onAdCreativeClick
                        // below.
                        override fun onAdClicked(view: View?, ad: TTFeedAd?) {
                            Log.i("头条信息流", "onAdClicked -- ")

                        }

                        override fun onAdShow(ad: TTFeedAd?) {
                            Log.i("头条信息流", "onAdShow -- ")

                            // Passes ad type 5, image model 9, ad position 1 and action 0, which
                            // the KDoc of requestAdClickUpload lists as a show. The SDK calls this
                            // each time it reports the ad as shown.
                            requestAdClickUpload(5, 9, 1, 0)

                        }

                        override fun onAdCreativeClick(view: View?, ad: TTFeedAd?) {
                            Log.i("头条信息流", "onAdCreativeClick -- ")

                            // Same arguments as the show report except action 1, which the KDoc
                            // lists as a click. The report is posted before the toast below.
                            requestAdClickUpload(5, 9, 1, 1)

                            //下载应用
                            when (ad?.interactionType) {
                                4 -> DeviceUtils.showToast("开始后台下载")
                                5 -> DeviceUtils.showToast("正在打开拨号页面")
                            }
                        }
                    })
        }
    }


    /**
     * Casts the item before checking the holder. It then sets title and description, picks the
     * button label from isAPP and appStatus, loads the image, reports exposure, wires clicks and
     * finally chooses between the video and the still-image set-up.
     */
    private fun bindGdtAd(holder: RecyclerView.ViewHolder, position: Int) {
        val ad = list?.get(position) as NativeMediaADData

        if (holder is GdtBigAdHolder) {
            val title = ad.title ?: ""
            val desc = ad.desc ?: ""

            holder.gdtBigTitle?.text = title
            holder.gdtBigDesc?.text = desc

            //立即下载 或者浏览
            if (!ad.isAPP) {
                Logger.logDebug(TAG, "不是app广告")

                // Ads that are not apps always show the browse label, whatever their appStatus.
                holder.gdtBigDownload?.text = "浏览"
            } else {
                Logger.logDebug(TAG, "是app广告")

                // Each known status gets a fixed label, and status 4 adds the current progress.
                // With progress 37, for example, the text becomes that label followed by "37%".
                // Any other status falls back to the browse label used for non-app ads.
                when (ad.appStatus) {
                    0 -> holder.gdtBigDownload?.text = "立即下载"
                    1 -> holder.gdtBigDownload?.text = "立即启动"
                    2 -> holder.gdtBigDownload?.text = "马上更新"
                    4 -> holder.gdtBigDownload?.text = "正在下载" + ad.progress + "%"
                    8 -> holder.gdtBigDownload?.text = "马上安装"
                    16 -> holder.gdtBigDownload?.text = "下载失败,请重试"
                    else -> holder.gdtBigDownload?.text = "浏览"
                }
            }


            // A null image URL is replaced by an empty string before loading.
            val image = ad.imgUrl ?: ""
            Glide.with(context).asBitmap().load(image).into(holder.gdtBigImage)

            // Runs on every bind, so a row that is scrolled away and rebound reports exposure
            // again.
            ad.onExposured(holder.gdtBigParent)

            // Tells the SDK about the click before calling the adapter listener. Position is the
            // one captured at bind time.
            holder.gdtBigDownload?.setOnClickListener({
                ad.onClicked(it)
                listener?.onItemClick(it, position)
            })

            // Clicks on the image are handled the same way as clicks on the button, so either view
            // counts as an ad click.
            holder.gdtBigImage?.setOnClickListener({
                ad.onClicked(it)
                listener?.onItemClick(it, position)
            })
            // 视频广告：WIFI 下直接播放，否则显示播放按钮
            if (ad.adPatternType == 2) {
                Logger.logDebug(TAG, "是app广告--视频")

                // Only the exact string "WIFI" from NetworkUtil starts playback at once. Any other
                // network type, or an unknown one, shows the play button.
                if (NetworkUtil.getNetworkType(context) == "WIFI") {
                    // ui 更新
                    holder.gdtBigMediaView?.visibility = View.VISIBLE
                    holder.gdtBigImage?.visibility = View.GONE
                    holder.gdtBigPlayButton?.visibility = View.GONE

                    // Binds the view before calling play, and MediaPlayClickListener keeps the
                    // same order.
                    ad.bindView(holder.gdtBigMediaView, true)
                    ad.play()

                } else {
                    // Shows the still image with the play button on top. The alpha of 0.8 dims the
                    // image slightly beneath the button.
                    holder.gdtBigImage?.visibility = View.VISIBLE
                    holder.gdtBigPlayButton?.visibility = View.VISIBLE
                    holder.gdtBigImage?.alpha = 0.8f

                    // The listener keeps this holder and this ad. A tap then does what the WIFI
                    // branch does right away.
                    holder.gdtBigPlayButton?.setOnClickListener(MediaPlayClickListener(holder, ad))
                }
            } else {
                // For non-video ads the media view and play button are hidden again. This clears
                // what a recycled holder may have shown for an earlier video ad.
                Logger.logDebug(TAG, "是app广告--不是视频")
                holder.gdtBigMediaView?.visibility = View.GONE
                holder.gdtBigImage?.visibility = View.VISIBLE
                holder.gdtBigPlayButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the button label of a GDT row already on screen without a full rebind, using the same
     * status mapping as bindGdtAd. Any change to the labels has to be made in both places. If
     * setRecyclerView was never called, or the position has no holder laid out, the holder is null
     * and nothing changes.
     */
    fun updateAppStatus(ad: NativeMediaADData, position: Int) {
        // Looks up the holder at a layout position in the attached RecyclerView. It finds nothing
        // for rows that are off screen.
        val holder = mRecyclerView?.findViewHolderForPosition(position)

        if (holder is GdtBigAdHolder) {
            //立即下载 或者浏览
            if (!ad.isAPP) {
                holder.gdtBigDownload?.text = "浏览"
            } else {
                when (ad.appStatus) {
                    0 -> holder.gdtBigDownload?.text = "立即下载"
                    1 -> holder.gdtBigDownload?.text = "立即启动"
                    2 -> holder.gdtBigDownload?.text = "马上更新"
                    4 -> holder.gdtBigDownload?.text = "正在下载" + ad.progress + "%"
                    8 -> holder.gdtBigDownload?.text = "马上安装"
                    16 -> holder.gdtBigDownload?.text = "下载失败,请重试"
                    else -> holder.gdtBigDownload?.text = "浏览"
                }
            }
        }
    }

    /**
     * Read only by updateAppStatus. It stays null until setRecyclerView is called.
     */
    private var mRecyclerView: RecyclerView? = null

    fun setRecyclerView(mRecyclerView: RecyclerView) {
        this.mRecyclerView = mRecyclerView
    }

    /**
     * Builds the banner title as HTML: the title, price and unit, each in a font colour taken from
     * the bean. When the price's bold flag is the string "1", the price is also wrapped in b tags.
     * With title "A", price "5" and unit "x", the visible text is "A5x", with "5" in its own
     * colour.
     */
    private fun bindTopFloat(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list?.get(position) as ArticleListResponseEntity.TopFloatBean

        // String templates turn a null value into the text "null", so a missing field shows up as
        // that word, not as empty text.
        var titleText = "${bean.getExpand().getTitle().getValue()}"
        var priceText = "${bean.getIncome().getPrice().getValue()}"
        var unitText = "${bean.getIncome().getUnit().getValue()}"
        var finalText = ""

        // Compares with the string "1", while the article binders compare an integer bold field
        // with 1.
        if (bean.getIncome().getPrice().getBold().equals("1")) {
            finalText = "<font color='${bean.getExpand().getTitle().getColor()}'>$titleText</font><b><font color = '${bean.getIncome().getPrice().getColor()}'>$priceText</font></b><font color='${bean.getIncome().getUnit().getColor()}'>$unitText</font>"
        } else {
            finalText = "<font color='${bean.getExpand().getTitle().getColor()}'>$titleText</font><font color = '${bean.getIncome().getPrice().getColor()}'>$priceText</font><font color='${bean.getIncome().getUnit().getColor()}'>$unitText</font>"
        }

        if (holder is TopFloatHolder) {
            // The HTML is built before the holder check, so it is built even when the holder does
            // not match.
            holder.topFloatTitle?.text = Html.fromHtml(finalText)

            // The picture URL falls back to an empty string when getPicUrl returns null.
            val face = bean.getPicUrl() ?: ""
            Glide.with(context).asBitmap().load(face).into(holder.topFloatFace)

            // The time is coloured through its own font tag and parsed separately from the title.
            val time = "<font color='${bean.getExpand().getTime().getColor()}'>${bean.getExpand().getTime().getValue()}</font>"
            holder.topFloatTime?.text = Html.fromHtml(time)

            // Puts the article name and the visits value together in one font tag, separated by
            // four spaces, so both share the art-name colour.
            val subTitle = "<font color='${bean.getExpand().getArtName().getColor()}'>${bean.getExpand().getArtName().getValue()}    ${bean.getExpand().getVisits().getValue()}</font>"
            holder.topFloatSubTitle?.text = Html.fromHtml(subTitle)

            // Only the parent layout takes clicks, and it passes the bind-time position to the
            // listener.
            holder.topFloatParent?.setOnClickListener({
                listener?.onItemClick(it, position)
            })
        }
    }

    /**
     * Binds a left-layout article. The other four article binders repeat these steps and differ
     * only in holder class and image handling. Each nullable text field becomes an empty string,
     * then the title, type name, read count, price line, hot tag, flag, title colour, image, row
     * click and dislike popup are set in that order.
     */
    private fun bindArticleLeft(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list?.get(position) as ArticleListResponseEntity.DatasBean

        val title = if (bean.art_title == null) "" else bean.art_title
        val type = if (bean.art_typename == null) "" else bean.art_typename
        val vistts = if (bean.vistts == null) "" else bean.vistts
        val desc = if (bean.read_desc == null) "" else bean.read_desc
        val price = if (bean.read_price == null) "" else bean.read_price
        val unit = if (bean.read_unit == null) "" else bean.read_unit
        val bold = bean.bold
        // A null art_ad counts as 0. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, and the bind fails.
        val isAd = if (bean.art_ad == null) 0 else Integer.parseInt(bean.art_ad)//0=>否  1=>是
        // Only a total above 0 shows the hot tag, as the checks further down show.
        val allcom = bean.allcomment//总评论数，根据该值判断是否加热点标签

        if (holder is LeftArticleViewHolder) {

            holder.title?.text = title
            holder.artTypeName?.text = type
            holder.readCount?.text = vistts + "阅读"

            // When StringUtils.isReviewPassed returns true, the price line stays blank whatever
            // the bean holds.
            if (StringUtils.isReviewPassed()) {
                holder.readPrice?.text = ""
            } else if (desc == "" || price == "" || unit == "") {
                holder.readPrice?.text = ""
            } else {
                // The span covers only the price part. With desc "ab", price "12" and unit "cd",
                // allText is "ab12cd", start is 2 and end is 4, so only "12" is styled.
                val allText = desc + price + unit

                val priceStrBuilder = SpannableString(allText)
                val start = desc.length
                val end = start + price.length

                // The branch above has already ruled out an empty price, so end is larger than
                // start here.
                if (end > start) {
                    // A bold value of 1 makes the price bold and red, and any other value makes it
                    // red only. The flags decide how a span grows when text is inserted at its
                    // edges; this text is never edited after being built.
                    if (bold == 1) {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        priceStrBuilder.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    holder.readPrice?.text = priceStrBuilder
                } else {
                    holder.readPrice?.text = ""
                }
            }

            // Both branches set visibility, so a recycled holder never keeps the previous row's
            // tag.
            if (allcom > 0) {
                holder.hot?.visibility = View.VISIBLE
            } else {
                holder.hot?.visibility = View.GONE
            }

            // The flag is shown only when art_ad parsed to exactly 1.
            if (isAd == 1) {
                holder.gaojiaFlag?.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag?.visibility = View.GONE
            }

            // Titles of articles already read are drawn in grey. Setting the colour in both
            // branches resets recycled holders.
            if (bean.isReadOver) {
                holder.title?.setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.title?.setTextColor(Color.parseColor("#272727"))
            }

            // Loads a single image from art_pic. Only the three-image binder splits this field on
            // commas.
            val imgUrl = if (bean.art_pic == null) "" else bean.art_pic
            Glide.with(context).asBitmap().load(imgUrl).into((holder).image)

            // The whole row passes the bind-time position to the listener.
            holder.parentLayout?.setOnClickListener({
                listener?.onItemClick(it, position)
            })

            // The cast needs the adapter to have been built with an Activity context. With any
            // other context, a tap on this view throws ClassCastException.
            holder.unlikeReason?.setOnClickListener({
                val popUtil = FitPopupUtil(context as Activity)
                popUtil.setOnClickListener(object : FitPopupUtil.OnCommitClickListener {
                    override fun onClick(reason: String) {
                        Log.i("文章列表", "选中不喜欢的原因 : $reason")

                        // Removes the entry at the position this row was bound with, directly from
                        // the shared list.
                        list?.removeAt(position)

                        try {
                            // notifyItemRemoved animates the removal, and notifyItemRangeChanged
                            // rebinds every later row so its click closures capture new positions.
                            // For example, removing position 3 from ten items leaves nine and
                            // marks the range from 3 onward as changed. If either call throws, a
                            // full notifyDataSetChanged is done instead.
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, list!!.size)
                        } catch (e: Exception) {
                            notifyDataSetChanged()
                        }
                    }
                })

                popUtil.showPopup(it)
            })
        }
    }

    /**
     * Same steps as bindArticleLeft, but for RightArticleViewHolder. Fields are written with
     * setText instead of the text property.
     */
    private fun bindArticleRight(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list?.get(position) as ArticleListResponseEntity.DatasBean

        val title = if (bean.art_title == null) "" else bean.art_title
        val type = if (bean.art_typename == null) "" else bean.art_typename
        val vistts = if (bean.vistts == null) "" else bean.vistts
        val desc = if (bean.read_desc == null) "" else bean.read_desc
        val price = if (bean.read_price == null) "" else bean.read_price
        val unit = if (bean.read_unit == null) "" else bean.read_unit
        val bold = bean.bold
        val isAd = if (bean.art_ad == null) 0 else Integer.parseInt(bean.art_ad)//0=>否  1=>是
        val allcom = bean.allcomment//总评论数，根据该值判断是否加热点标签

        if (holder is RightArticleViewHolder) {

            holder.title?.setText(title)
            holder.artTypeName?.setText(type)
            holder.readCount?.setText(vistts + "阅读")

            if (StringUtils.isReviewPassed()) {
                holder.readPrice?.text = ""
            } else if (desc == "" || price == "" || unit == "") {
                holder.readPrice?.setText("")
            } else {
                val allText = desc + price + unit

                val priceStrBuilder = SpannableString(allText)
                val start = desc.length
                val end = start + price.length

                if (end > start) {
                    if (bold == 1) {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        priceStrBuilder.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    holder.readPrice?.setText(priceStrBuilder)
                } else {
                    holder.readPrice?.setText("")
                }
            }

            if (allcom > 0) {
                holder.hot?.visibility = View.VISIBLE
            } else {
                holder.hot?.visibility = View.GONE
            }

            if (isAd == 1) {
                holder.gaojiaFlag?.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag?.visibility = View.GONE
            }

            if (bean.isReadOver) {
                holder.title?.setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.title?.setTextColor(Color.parseColor("#272727"))
            }

            val imgUrl = if (bean.art_pic == null) "" else bean.art_pic
            Glide.with(context).asBitmap().load(imgUrl).into((holder).image)

            holder.parentLayout?.setOnClickListener({
                listener?.onItemClick(it, position)
            })

            holder.unlikeReason?.setOnClickListener({
                val popUtil = FitPopupUtil(context as Activity)
                popUtil.setOnClickListener(object : FitPopupUtil.OnCommitClickListener {
                    override fun onClick(reason: String) {
                        Log.i("文章列表", "选中不喜欢的原因 : $reason")

                        list?.removeAt(position)

                        try {
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, list!!.size)
                        } catch (e: Exception) {
                            notifyDataSetChanged()
                        }

                    }
                })

                popUtil.showPopup(it)
            })
        }
    }

    /**
     * Same steps as bindArticleLeft, except that art_pic is treated as a comma-separated list of
     * up to three image URLs.
     */
    private fun bindArticleThree(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list?.get(position) as ArticleListResponseEntity.DatasBean

        val title = if (bean.art_title == null) "" else bean.art_title
        val type = if (bean.art_typename == null) "" else bean.art_typename
        val vistts = if (bean.vistts == null) "" else bean.vistts
        val desc = if (bean.read_desc == null) "" else bean.read_desc
        val price = if (bean.read_price == null) "" else bean.read_price
        val unit = if (bean.read_unit == null) "" else bean.read_unit
        val bold = bean.bold
        val isAd = if (bean.art_ad == null) 0 else Integer.parseInt(bean.art_ad)//0=>否  1=>是
        val allcom = bean.allcomment//总评论数，根据该值判断是否加热点标签
        if (holder is ThreeArticleViewHolder) {

            holder.title?.setText(title)
            holder.artTypeName?.setText(type)
            holder.readCount?.setText(vistts + "阅读")

            if (StringUtils.isReviewPassed()) {
                holder.readPrice?.text = ""
            } else if (desc == "" || price == "" || unit == "") {
                holder.readPrice?.setText("")
            } else {
                val allText = desc + price + unit

                val priceStrBuilder = SpannableString(allText)
                val start = desc.length
                val end = start + price.length

                if (end > start) {
                    if (bold == 1) {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        priceStrBuilder.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    holder.readPrice?.setText(priceStrBuilder)
                } else {
                    holder.readPrice?.setText("")
                }
            }

            if (allcom > 0) {
                holder.hot?.visibility = View.VISIBLE
            } else {
                holder.hot?.visibility = View.GONE
            }

            if (isAd == 1) {
                holder.gaojiaFlag?.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag?.visibility = View.GONE
            }

            if (bean.isReadOver) {
                holder.title?.setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.title?.setTextColor(Color.parseColor("#272727"))
            }
            val multipleimgs = bean.art_pic ?: ""

            if (multipleimgs != "") {
                // This local list hides the adapter's list field only inside this if block. The
                // dislike handler further down is outside the block and still changes the
                // adapter's list. Splitting a non-empty string always gives at least one element,
                // so the size check below always passes.
                val list = multipleimgs.split(",")
                var firstImg = ""
                var scondImg = ""
                var thirdImg = ""

                if (list.size > 0) {
                    // With "u1" only image1 is loaded, and with "u1,u2" image1 and image2 are.
                    // With "u1,u2,u3,u4" the else branch loads the first three and ignores the
                    // rest.
                    when (list.size) {
                        1 -> {
                            firstImg = list[0]
                            Glide.with(context).asBitmap().load(firstImg).into((holder).image1)
                        }
                        2 -> {
                            firstImg = list[0]
                            scondImg = list[1]
                            Glide.with(context).asBitmap().load(firstImg).into((holder).image1)
                            Glide.with(context).asBitmap().load(scondImg).into((holder).image2)
                        }
                        else -> {
                            firstImg = list[0]
                            scondImg = list[1]
                            thirdImg = list[2]
                            Glide.with(context).asBitmap().load(firstImg).into((holder).image1)
                            Glide.with(context).asBitmap().load(scondImg).into((holder).image2)
                            Glide.with(context).asBitmap().load(thirdImg).into((holder).image3)
                        }
                    }
                }
            }

            holder.parentLayout?.setOnClickListener({
                listener?.onItemClick(it, position)
            })

            holder.unlikeReason?.setOnClickListener({
                val popUtil = FitPopupUtil(context as Activity)
                popUtil.setOnClickListener(object : FitPopupUtil.OnCommitClickListener {
                    override fun onClick(reason: String) {
                        Log.i("文章列表", "选中不喜欢的原因 : $reason")

                        // Refers to the adapter's list field, since the split result is no longer
                        // in scope here.
                        list?.removeAt(position)

                        try {
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, list!!.size)
                        } catch (e: Exception) {
                            notifyDataSetChanged()
                        }
                    }
                })

                popUtil.showPopup(it)
            })
        }
    }

    /**
     * Same steps as bindArticleLeft, but for BigArticleViewHolder. The single art_pic URL is
     * loaded into its one image.
     */
    private fun bindArticleBig(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list?.get(position) as ArticleListResponseEntity.DatasBean

        val title = if (bean.art_title == null) "" else bean.art_title
        val type = if (bean.art_typename == null) "" else bean.art_typename
        val vistts = if (bean.vistts == null) "" else bean.vistts
        val desc = if (bean.read_desc == null) "" else bean.read_desc
        val price = if (bean.read_price == null) "" else bean.read_price
        val unit = if (bean.read_unit == null) "" else bean.read_unit
        val bold = bean.bold
        val isAd = if (bean.art_ad == null) 0 else Integer.parseInt(bean.art_ad)//0=>否  1=>是
        val allcom = bean.allcomment//总评论数，根据该值判断是否加热点标签
        if (holder is BigArticleViewHolder) {

            holder.title?.setText(title)
            holder.artTypeName?.setText(type)
            holder.readCount?.setText(vistts + "阅读")

            if (StringUtils.isReviewPassed()) {
                holder.readPrice?.text = ""
            } else if (desc == "" || price == "" || unit == "") {
                holder.readPrice?.setText("")
            } else {
                val allText = desc + price + unit

                val priceStrBuilder = SpannableString(allText)
                val start = desc.length
                val end = start + price.length

                if (end > start) {
                    if (bold == 1) {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        priceStrBuilder.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    holder.readPrice?.setText(priceStrBuilder)
                } else {
                    holder.readPrice?.setText("")
                }
            }

            if (allcom > 0) {
                holder.hot?.visibility = View.VISIBLE
            } else {
                holder.hot?.visibility = View.GONE
            }

            if (isAd == 1) {
                holder.gaojiaFlag?.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag?.visibility = View.GONE
            }

            if (bean.isReadOver) {
                holder.title?.setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.title?.setTextColor(Color.parseColor("#272727"))
            }
            val imgUrl = if (bean.art_pic == null) "" else bean.art_pic
            Glide.with(context).asBitmap().load(imgUrl).into((holder).image)

            holder.parentLayout?.setOnClickListener({
                listener?.onItemClick(it, position)
            })

            holder.unlikeReason?.setOnClickListener({
                val popUtil = FitPopupUtil(context as Activity)
                popUtil.setOnClickListener(object : FitPopupUtil.OnCommitClickListener {
                    override fun onClick(reason: String) {
                        Log.i("文章列表", "选中不喜欢的原因 : $reason")

                        list?.removeAt(position)

                        try {
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, list!!.size)
                        } catch (e: Exception) {
                            notifyDataSetChanged()
                        }
                    }
                })

                popUtil.showPopup(it)
            })
        }
    }

    /**
     * Same steps as bindArticleLeft, but for OneArticleViewHolder, and the image goes into image1.
     * Unlike the other article binders, it never checks isReadOver, so the title colour is left as
     * the layout sets it.
     */
    private fun bindArticleOne(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list?.get(position) as ArticleListResponseEntity.DatasBean

        val title = if (bean.art_title == null) "" else bean.art_title
        val type = if (bean.art_typename == null) "" else bean.art_typename
        val vistts = if (bean.vistts == null) "" else bean.vistts
        val desc = if (bean.read_desc == null) "" else bean.read_desc
        val price = if (bean.read_price == null) "" else bean.read_price
        val unit = if (bean.read_unit == null) "" else bean.read_unit
        val bold = bean.bold
        val isAd = if (bean.art_ad == null) 0 else Integer.parseInt(bean.art_ad)//0=>否  1=>是
        val allcom = bean.allcomment//总评论数，根据该值判断是否加热点标签
        if (holder is OneArticleViewHolder) {

            holder.title?.setText(title)
            holder.artTypeName?.setText(type)
            holder.readCount?.setText(vistts + "阅读")

            if (StringUtils.isReviewPassed()) {
                holder.readPrice?.text = ""
            } else if (desc == "" || price == "" || unit == "") {
                holder.readPrice?.setText("")
            } else {
                val allText = desc + price + unit

                val priceStrBuilder = SpannableString(allText)
                val start = desc.length
                val end = start + price.length

                if (end > start) {
                    if (bold == 1) {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        priceStrBuilder.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        priceStrBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    holder.readPrice?.setText(priceStrBuilder)
                } else {
                    holder.readPrice?.setText("")
                }
            }

            if (allcom > 0) {
                holder.hot?.visibility = View.VISIBLE
            } else {
                holder.hot?.visibility = View.GONE
            }

            if (isAd == 1) {
                holder.gaojiaFlag?.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag?.visibility = View.GONE
            }

            val imgUrl = if (bean.art_pic == null) "" else bean.art_pic
            Glide.with(context).asBitmap().load(imgUrl).into((holder).image1)

            holder.parentLayout?.setOnClickListener({
                listener?.onItemClick(it, position)
            })

            holder.unlikeReason?.setOnClickListener({
                val popUtil = FitPopupUtil(context as Activity)
                popUtil.setOnClickListener(object : FitPopupUtil.OnCommitClickListener {
                    override fun onClick(reason: String) {
                        Log.i("文章列表", "选中不喜欢的原因 : $reason")

                        list?.removeAt(position)

                        try {
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, list!!.size)
                        } catch (e: Exception) {
                            notifyDataSetChanged()
                        }
                    }
                })

                popUtil.showPopup(it)
            })
        }
    }

    /**
     * 上报广告数据
     *
     * @param adType 广告类型
     * @param imageModel 图片样式
     * @param adPosition  广告位置
     * @param adAction 广告动作(0-展示;1-点击)
     */
    fun requestAdClickUpload(adType: Int, imageModel: Int, adPosition: Int, adAction: Int) {
        // Fills an AdUploadRequest from the four arguments and the openid from StringUtils, and
        // wraps it in a BaseRequest. That is serialised with Gson and posted asynchronously
        // through xUtils. It returns before the post finishes, and the outcome only reaches
        // AdUploadCallback.
        val uploadRequest = AdUploadRequest()
        //广告动作
        uploadRequest.ad_action = adAction
        //广告类型
        uploadRequest.ad_type = adType
        //广告位置
        uploadRequest.ad_pos = adPosition
        //图片样式
        uploadRequest.image_model = imageModel
        //用户id
        uploadRequest.openid = StringUtils.getOpenId()

        // The wrapped request becomes one JSON string and is sent as the single "jdata" body
        // parameter.
        val baseRequest = BaseRequest(uploadRequest)
        val jsonData = Gson().toJson(baseRequest)

        // The header and the extra named body parameter come from AppConfig. The ad-upload value
        // tells this post apart from other calls to the same URL.
        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.getHeaderKey(), AppConfig.getHeaderValue())
        params.addBodyParameter(AppConfig.getParamName(), AppConfig.getAdUploadValue())
        params.addBodyParameter("jdata", jsonData)

        // Every call creates a new AdUploadCallback. Nothing is retried or queued.
        x.http().post(params, AdUploadCallback())
    }

    /**
     * Only logs the outcome. Success, error, cancellation and completion are not passed back to
     * the adapter or the caller.
     */
    class AdUploadCallback : org.xutils.common.Callback.CommonCallback<String> {
        override fun onSuccess(result: String?) {
            Log.i("广告上报", "onSuccess: 广告上报成功")
        }

        override fun onFinished() {

        }

        override fun onError(error: Throwable?, fromCallback: Boolean) {
            Log.i("广告上报", "onSuccess: 广告上报失败")

        }

        override fun onCancelled(cause: org.xutils.common.Callback.CancelledException?) {

        }
    }

    /**
     * Used for three-image TTFeedAd rows. It logs every event and shows a toast for interaction
     * types 4 and 5, but it never calls requestAdClickUpload.
     */
    class FeedAdLogListener : TTFeedAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTFeedAd?) {
            Log.i("头条信息流", "onAdClicked -- ")
        }

        override fun onAdShow(ad: TTFeedAd?) {
            Log.i("头条信息流", "onAdShow -- ")
        }

        override fun onAdCreativeClick(view: View?, ad: TTFeedAd?) {
            Log.i("头条信息流", "onAdCreativeClick -- ")

            //下载应用
            when (ad?.interactionType) {
                4 -> DeviceUtils.showToast("开始后台下载")
                5 -> DeviceUtils.showToast("正在打开拨号页面")
            }
        }
    }

    /**
     * Used for big-image TTFeedAd rows. Its body matches FeedAdLogListener, so a change in one may
     * need to be repeated in the other.
     */
    class FeedAdLogListenerSecond : TTFeedAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTFeedAd?) {
            Log.i("头条信息流", "onAdClicked -- ")
        }

        override fun onAdShow(ad: TTFeedAd?) {
            Log.i("头条信息流", "onAdShow -- ")
        }

        override fun onAdCreativeClick(view: View?, ad: TTFeedAd?) {
            Log.i("头条信息流", "onAdCreativeClick -- ")

            //下载应用
            when (ad?.interactionType) {
                4 -> DeviceUtils.showToast("开始后台下载")
                5 -> DeviceUtils.showToast("正在打开拨号页面")
            }
        }
    }

    /**
     * 视频推广   控制播放
     */
    private class MediaPlayClickListener(private val holder: RecyclerView.ViewHolder, private val ad: NativeMediaADData) : View.OnClickListener {

        /**
         * The cast holds because bindGdtAd creates this listener only for a GdtBigAdHolder. Like
         * the WIFI branch, it shows the media view, hides the image and the button, binds the view
         * and only then plays.
         */
        override fun onClick(view: View) {
            (holder as GdtBigAdHolder).gdtBigMediaView?.visibility = View.VISIBLE
            (holder).gdtBigImage?.visibility = View.GONE
            (holder).gdtBigPlayButton?.visibility = View.GONE

            ad.bindView((holder).gdtBigMediaView, true)

            ad.play()
        }
    }
}
