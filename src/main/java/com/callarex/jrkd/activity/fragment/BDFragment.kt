/*
 * Builds the 榜单 screen from a category request: once the view exists and the network is up, it
 * posts one request and, on success, fills three shared lists and wires a ViewPager to a
 * MagicIndicator tab bar, then selects the server-chosen display index. The lists must be filled
 * before the navigator adapter is attached, because the adapter reads its count and titles from
 * them. The first tab also opens a popup grid of that category's children. Picking a child renames
 * the first tab and posts an ArticleTypeEvent over EventBus 100 ms later.
 */
package com.callarex.jrkd.activity.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.google.gson.Gson
import com.callarex.jrkd.R
import com.callarex.jrkd.adapter.ArticleTypeAdapter
import com.callarex.jrkd.adapter.TabPagerAdapter
import com.callarex.jrkd.activity.main.MainActivity
import com.callarex.jrkd.base.BaseFragment
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.entity.ArticleTypeEvent
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.PreferencesUtil
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.ZQArticleTypeRequest
import com.callarex.jrkd.net.response.ZqArticleTitleTypeResponseEntity
import com.callarex.jrkd.widget.BDMagIcindicatorPageTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import org.greenrobot.eventbus.EventBus

/**
 * @文件描述：榜单
 */
class BDFragment : BaseFragment() {

    private val TAG = "BDFragment"

    /**
     * The safe cast leaves this null when the host is not a MainActivity, instead of throwing.
     */
    private var mActivity: MainActivity? = null
    private var mContext: Context? = null

    /**
     * Holds one label per top-level category, in the same order as the pager pages and the
     * indicator titles.
     */
    private val mTitles = mutableListOf<String>()
    /**
     * mTypeNames and mTypeIds are parallel lists built from the first category's children, so the
     * same position in each names the same subtype; the popup relies on this pairing.
     */
    private val mTypeNames = mutableListOf<String>()
    private val mTypeIds = mutableListOf<String>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
        mActivity = context as? MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView cannot fail here because onViewCreated runs only after the view has been
        // created.
        val mToolbarView = requireView().findViewById<TextView>(R.id.tool_bar_title)
        mToolbarView.text = "榜单"

        //检测网络情况
        if (NetworkUtil.isNetworkAvailable()) {
            // When offline nothing is requested, so the pager and tabs stay empty and this
            // fragment does not retry.
            loadArticleTypes()
        }

    }

    //加载榜单类目
    private fun loadArticleTypes() {

        // Falls back to the given default when no token is stored.
        val token = PreferencesUtil.getString2(MyApplication.appContext, AppConfig.getTokenKey(), "")

        val request = BaseRequest(ZQArticleTypeRequest(token))

        // The same JSON is logged below and sent as the jdata body field.
        val jsonReq = Gson().toJson(request)

        Logger.logDebug(TAG, "获取文章标题 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_TYPE_TOP&jdata=" + jsonReq)

        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.getHeaderKey(), AppConfig.getHeaderValue())
        // The POST body carries two fields: the operation type from AppConfig and the serialized
        // request.
        params.addBodyParameter(AppConfig.getOptTypeKey(), AppConfig.getArticleTypeTopValue())
        params.addBodyParameter("jdata", jsonReq)

        x.http().post(params, object : Callback.CommonCallback<String> {

            override fun onSuccess(result: String?) {
                Logger.logDebug(TAG, "获取榜单标题 result = $result")
                // A null view means the fragment's view was destroyed before the reply arrived;
                // returning here keeps setupTabs from calling requireView, which would throw.
                view ?: return

                // fromJson yields null for a null result, which is why both the entity and its
                // datas are checked.
                val zqArticleTitleTypeResponseEntity = Gson().fromJson(result, ZqArticleTitleTypeResponseEntity::class.java)
                if (zqArticleTitleTypeResponseEntity != null) {
                    val datasBeans = zqArticleTitleTypeResponseEntity.datas
                    if (datasBeans != null) {
                        setupTabs(zqArticleTitleTypeResponseEntity.displayindex, datasBeans)
                    }
                }
            }

            override fun onFinished() {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            // Failures are only logged, so the screen stays without tabs.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.logDebug(TAG, "获取文章标题失败 ex = ${ex?.message}")
            }
        })
    }

    private fun setupTabs(displayIndex: Int, datasBeans: List<ZqArticleTitleTypeResponseEntity.DatasBean>?) {

        // An empty or null list skips everything, leaving any tabs built earlier untouched.
        if (datasBeans != null && datasBeans.size > 0) {
            // Clearing before refilling keeps the lists matched to the newest data if a reply is
            // handled more than once.
            mTitles.clear()
            mTypeNames.clear()
            mTypeIds.clear()
            // Only the first category adds its children to the subtype lists. For example, data
            // [A(children x, y), B] gives titles [A, B], names [x, y] and the matching ids.
            datasBeans.forEachIndexed { index, datasBean ->
                if (index == 0) {
                    datasBeans[index].children?.let { children ->
                        children.forEachIndexed { cindex, childrenBean ->
                            mTypeNames.add(childrenBean.art_typename + "")
                            mTypeIds.add(childrenBean.art_typeid.toString())
                        }
                    }
                }
                mTitles.add(datasBean.art_typename + "")
            }

            val tabPagerAdapter = TabPagerAdapter(childFragmentManager, datasBeans, 2)

            val mViewPager = requireView().findViewById<ViewPager>(R.id.bd_viewpager)
            mViewPager.adapter = tabPagerAdapter

            val mCommonNavigator = CommonNavigator(mContext)
            // With fewer than five categories the tabs share the width evenly; with five or more
            // the tab bar scrolls. For example, four categories use adjust mode and six do not.
            mCommonNavigator.isAdjustMode = datasBeans.size < 5
            mCommonNavigator.isFollowTouch = false //是否平滑
            mCommonNavigator.adapter = TitleIndicatorAdapter()

            val mAppMagicIndicator = requireView().findViewById<MagicIndicator>(R.id.bd_magic_indicator)
            mAppMagicIndicator.navigator = mCommonNavigator

            // The bind makes page swipes move the indicator.
            ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.bd_magic_indicator),
                    requireView().findViewById<ViewPager>(R.id.bd_viewpager))
            requireView().findViewById<ViewPager>(R.id.bd_viewpager).setCurrentItem(displayIndex, true)
            // Calling onPageSelected directly highlights the tab even when the pager was already
            // on displayIndex, because then setCurrentItem reports no page change.
            requireView().findViewById<MagicIndicator>(R.id.bd_magic_indicator).onPageSelected(displayIndex)
        }
    }

    //标题指示器适配器
    inner class TitleIndicatorAdapter : CommonNavigatorAdapter() {

        override fun getIndicator(context: Context): IPagerIndicator {
            val mLinePagerIndicator = LinePagerIndicator(context)
            mLinePagerIndicator.setColors(Color.parseColor("#D95955"))
            mLinePagerIndicator.lineHeight = 5F
            mLinePagerIndicator.mode = 0
            return mLinePagerIndicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // Each title is built with the fragment's context. Its index matches both mTitles and
            // the pager page, and only tab 0 shows the arrow image.
            val mTitleView = BDMagIcindicatorPageTitleView(mContext)
            mTitleView.setTitleViewText(mTitles[index])
            mTitleView.setTitleNormalColor(Color.parseColor("#575757"))
            mTitleView.setTitleSelectColor(Color.parseColor("#D95955"))
            mTitleView.setTextViewFontSize(16F)
            mTitleView.setPadding(25, 0, 25, 0)
            mTitleView.setOnClickListener(TitleClickListener(mTitleView, index))
            mTitleView.isNeedShowMoreImage(index == 0)

            return mTitleView
        }

        override fun getCount(): Int {
            // The count follows mTitles, so the navigator shows as many tabs as the last
            // successful reply had categories.
            return mTitles.size
        }

        inner class TitleClickListener(private val titleView: BDMagIcindicatorPageTitleView, private val index: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tab 0 reselects its page and signals the indicator by hand for the same reason
                // as in setupTabs. It then flips the arrow to -180 degrees around X over 200 ms
                // and opens the subtype popup.
                if (index == 0) {
                    requireView().findViewById<ViewPager>(R.id.bd_viewpager).setCurrentItem(0)
                    requireView().findViewById<MagicIndicator>(R.id.bd_magic_indicator).onPageSelected(0)

                    val mImageAnimator = ObjectAnimator.ofFloat(titleView.getmTitleMoreImageView(), "rotationX", 0F, -180F)
                    mImageAnimator.duration = 200
                    val animatorSet = AnimatorSet()
                    animatorSet.play(mImageAnimator)
                    animatorSet.start()

                    showTypePopup(titleView.getmTitleMoreImageView(), titleView.getmTitleView())
                } else {
                    // Other tabs only change the page; the binding made in setupTabs moves the
                    // indicator.
                    requireView().findViewById<ViewPager>(R.id.bd_viewpager).setCurrentItem(index)
                }
            }
        }
    }

    private class PopupDismissListener(private val imageView: ImageView) : PopupWindow.OnDismissListener {
        /**
         * Runs however the popup closes, including after an item pick, and turns the arrow back to
         * 0 degrees over 200 ms.
         */
        override fun onDismiss() {
            val mImageAnimator = ObjectAnimator.ofFloat(imageView, "rotationX", 180F, 0F)
            mImageAnimator.duration = 200
            val animatorSet = AnimatorSet()
            animatorSet.play(mImageAnimator)
            animatorSet.start()
        }
    }

    private fun showTypePopup(arrowImage: ImageView, titleTextView: TextView?) {
        // Without subtypes from the first category, no popup opens and a toast is shown instead.
        if (mTypeNames.size > 0 && mTypeIds.size > 0) {
            val popView = LayoutInflater.from(mContext).inflate(R.layout.layout_zq_pop_load_more_type, null)

            val rvListView = popView.findViewById<RecyclerView>(R.id.rv_pop_listview)
            // Subtypes are laid out in a four-column grid.
            rvListView.layoutManager = GridLayoutManager(mContext, 4)
            val popupWindow = PopupWindow(mContext)
            popupWindow.contentView = popView
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(mContext?.resources?.getDrawable(R.color.colorWhite))
            popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度适配
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.isTouchable = true
            // The popup drops down at full width directly below the tab bar.
            popupWindow.showAsDropDown(requireView().findViewById<MagicIndicator>(R.id.bd_magic_indicator), 0, 0)
            popupWindow.setOnDismissListener(PopupDismissListener(arrowImage))

            val typeAdapter = ArticleTypeAdapter(mContext, mTypeNames)
            typeAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // Dismissing first starts the arrow's return animation before the tab text
                    // changes.
                    popupWindow.dismiss()

                    Logger.logDebug(TAG, "当前点击了 " + mTypeNames[position])

                    // The chosen subtype name replaces tab 0's title text; mTitles keeps the
                    // category name.
                    titleTextView?.text = mTypeNames[position]

                    // Handler() binds to the calling thread's looper. The click arrives on the
                    // main thread, so the event is posted from there after 100 ms, with the id and
                    // name taken from the same position.
                    Handler().postDelayed({
                        EventBus.getDefault().post(ArticleTypeEvent(mTypeIds[position], mTypeNames[position]))
                    }, 100)

                }
            })
            rvListView.adapter = typeAdapter
        } else {
            // Shown when the subtype lists are empty, for example before any successful reply.
            DeviceUtils.showToast("获取文章分类失败")
        }
    }
}
