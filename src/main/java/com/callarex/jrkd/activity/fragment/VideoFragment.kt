/*
 * Builds the video tab screen: a ViewPager of category pages with a MagicIndicator tab strip and a
 * pop-up grid for choosing a category. When the view is created, the category list is requested
 * over HTTP, but only if the network is available. On success, setupTabs fills the shared titles
 * list, attaches the pager adapter and binds the indicator to the pager. Titles, tab views and
 * grid cells share one index, so position i always means the same category. The more-type arrow
 * flips when the pop-up opens and flips back when it is dismissed.
 */
package com.callarex.jrkd.activity.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.callarex.jrkd.R
import com.callarex.jrkd.activity.main.MainActivity
import com.callarex.jrkd.adapter.ArticleTypeAdapter
import com.callarex.jrkd.adapter.TabPagerAdapter
import com.callarex.jrkd.base.BaseFragment
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.ZQArticleTypeRequest
import com.callarex.jrkd.net.response.ZqArticleTitleTypeResponseEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.PreferencesUtil
import com.callarex.jrkd.widget.ScaleTransitionPagerTitleView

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

// 视频 Fragment
class VideoFragment : BaseFragment() {

	/**
	 * 上下文
	 */
	private var mContext : Context? = null
	/**
	 * 父Activity上下文
	 */
	private var mActivity : MainActivity? = null

	private val TAG = "VideoFragment"

	/**
	 * Filled only by setupTabs; the navigator adapter and the pop-up grid both read it, so it
	 * stays empty until a title request succeeds.
	 */
	private val titles: MutableList<String> = ArrayList()

	override fun onAttach(context: Context?) {
		super.onAttach(context)

		mContext = context
		mActivity = (context as? MainActivity)
	}

	override fun onCreate(savedInstanceState: android.os.Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
		return inflater.inflate(R.layout.fragment_video, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val pager = getView()!!.findViewById<ViewPager>(R.id.video_view_pager)
		// Keeps one page on each side of the current one alive.
		pager.offscreenPageLimit = 1
		// 文章类别
		getView()!!.findViewById<ImageView>(R.id.video_more_type_image).setOnClickListener(object : View.OnClickListener {
			// Opening the pop-up requires a context, so nothing happens before attach; the
			// analytics event is still recorded.
			override fun onClick(v: View?) {
				MobclickAgent.onEvent(MyApplication.appContext, AppConfig.getVideoMoreTypeEvent())
				if (mContext != null) {
					val viewBtn = getView()!!.findViewById<ImageView>(R.id.video_more_type_image)
					// Flips the arrow half a turn about X over 200 ms; the dismiss listener plays
					// 180 to 0, which starts from the same visual pose because -180 and 180
					// degrees look identical.
					val objectAnimator = ObjectAnimator.ofFloat(viewBtn,"rotationX", 0f, -180f)
					objectAnimator.duration = 200
					val animatorSet = AnimatorSet()
					animatorSet.play(objectAnimator)
					animatorSet.start()
					this@VideoFragment.buildTypePopup()
				}
			}
		})
		// 请求网络
		if (NetworkUtil.isNetworkAvailable()) {
			// Without a network there is no request, so the pager gets no adapter and titles stays
			// empty.
			this.requestVideoTitles()
		}
	}

	private fun requestVideoTitles() {
		// The stored token goes into the request body as JSON under "jdata"; the operation type
		// travels as a separate body field, and a fixed header is added.
		val token = PreferencesUtil.getString2(MyApplication.appContext, AppConfig.getTokenKey(), "")
		val request = ZQArticleTypeRequest(token)
		request.setVideo("video")
		val baseRequest = BaseRequest(request)
		val gson = Gson()
		val jdata: String = gson.toJson(baseRequest)
		Logger.logDebug(TAG,"获取视频标题 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_TYPE")
		val parameter = RequestParams(AppUrl.APP_REQUEST_URL)
		parameter.setHeader(AppConfig.getHeaderName(), AppConfig.getHeaderValue())
		parameter.addBodyParameter(AppConfig.getOptTypeKey(), AppConfig.getArtTypeOpt())
		parameter.addBodyParameter("jdata", jdata)
		x.http().post(parameter, object : Callback.CommonCallback<String> {

			override fun onFinished() {

			}

			override fun onSuccess(result: String?) {
				Logger.logDebug(TAG,"获取视频标题 result = $result")
				// The reply may arrive after the fragment's view is destroyed; returning early
				// keeps setupTabs from calling getView()!! on a null view.
				view ?: return
				val entity = Gson().fromJson(result, ZqArticleTitleTypeResponseEntity::class.java)
				// Gson yields null for an empty body, so either a missing entity or missing data
				// leaves the tabs unbuilt.
				if (entity != null && entity.getDatas() != null) {
					setupTabs(entity.getDisplayindex(), entity.getDatas())
				}
			}

			override fun onCancelled(cex: Callback.CancelledException?) {

			}

			override fun onError(ex: Throwable?, isOnCallback: Boolean) {
				Logger.logDebug(TAG,"获取视频标题失败 ex = " + ex?.message)
			}

		})
	}

	/**
	 * 设置标题tab
 	 */
	private fun setupTabs(displayIndex: Int, data: MutableList<ZqArticleTitleTypeResponseEntity.DatasBean>?) {
		if (data != null) {
			// Titles are rebuilt in data order, so titles[i] names the page the adapter shows at
			// position i.
			titles.clear()
			for ((index, value) in data.withIndex()) {
				titles.add(value.getArt_typename() + "")
			}

			// The child fragment manager keeps the category pages nested under this fragment.
			val pagerAdapter = TabPagerAdapter(childFragmentManager, data, 1)
			val viewPager = getView()!!.findViewById<ViewPager>(R.id.video_view_pager)
			viewPager.adapter = pagerAdapter

			val commonNavigator = CommonNavigator(mContext)
			// The tab count comes from titles.size, which matches the pager's data list built from
			// the same response.
			commonNavigator.adapter = object : CommonNavigatorAdapter() {
				override fun getTitleView(context: Context, index: Int): IPagerTitleView {
					val titleView = ScaleTransitionPagerTitleView(mContext)
					titleView.setNormalColor(Color.parseColor("#FDCECC"))
					titleView.setSelectedColor(Color.parseColor("#FFFFFF"))
					titleView.text = titles[index]
					titleView.setPadding(25, 0, 25, 0)
					titleView.textSize = 18f
					titleView.setOnClickListener(object : View.OnClickListener {
						override fun onClick(v: View?) {
							// Clicking a tab selects the pager page at the same index, with
							// animation.
							getView()!!.findViewById<ViewPager>(R.id.video_view_pager)
								.setCurrentItem(index)
						}
					})
					return titleView
				}

				override fun getCount(): Int {
					return titles.size
				}

				override fun getIndicator(context: Context): IPagerIndicator {
					val indicator = LinePagerIndicator(context)
					indicator.setColors(Color.parseColor("#D95955"))
					indicator.lineHeight = 5f
					indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
					return indicator
				}
			}
			getView()!!.findViewById<MagicIndicator>(R.id.video_magic_indicator).navigator = commonNavigator
			// After binding, pager scrolls drive the indicator, so the two stay in step when the
			// user swipes.
			ViewPagerHelper.bind(
				 getView()!!.findViewById<MagicIndicator>(R.id.video_magic_indicator),
				 getView()!!.findViewById<ViewPager>(R.id.video_view_pager)
			)
			// For example, with displayIndex 2 the pager moves to page 2, and the third tab is
			// highlighted right away through onPageSelected.
			getView()!!.findViewById<ViewPager>(R.id.video_view_pager).setCurrentItem(displayIndex, true)
			getView()!!.findViewById<MagicIndicator>(R.id.video_magic_indicator).onPageSelected(displayIndex)
		}
	}

	/**
	 * 文章类别
 	 */
	private fun buildTypePopup() {
		val view = LayoutInflater.from(mContext).inflate(R.layout.layout_zq_pop_load_more_type, null)
		val recyclerView = view.findViewById<RecyclerView>(R.id.rv_pop_listview)
		// Shows the category names in a four-column grid.
		val layoutManager = GridLayoutManager(mContext, 4)
		recyclerView.layoutManager = layoutManager

		val popupWindow = PopupWindow(mContext)
		popupWindow.contentView = view
		// Being focusable with a background drawable lets an outside touch or the back key close
		// the pop-up, which fires the dismiss listener.
		popupWindow.isFocusable = true
		val colorDrawable = mContext?.resources?.getDrawable(R.color.colorWhite)
		popupWindow.setBackgroundDrawable(colorDrawable)
		popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
		popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
		popupWindow.isTouchable = true
		// Drops down directly under the tab strip, with no offset.
		popupWindow.showAsDropDown(getView()!!.findViewById<MagicIndicator>(R.id.video_magic_indicator), 0 ,0)
		// pop关闭后的回调
		popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
			override fun onDismiss() {
				val viewBtn = getView()!!.findViewById<ImageView>(R.id.video_more_type_image)
				val objectAnimator = ObjectAnimator.ofFloat(viewBtn,"rotationX", 180f, 0f)
				objectAnimator.duration = 200
				val animatorSet = AnimatorSet()
				animatorSet.play(objectAnimator)
				animatorSet.start()
			}
		})

		// With no titles, a toast is shown, and the grid is left without an adapter.
		if (titles.size > 0) {
			val adapter = ArticleTypeAdapter(mContext, this.titles)
			adapter.setOnItemClickListener(object : OnItemClickListener {
				override fun onItemClick(view: View?, position: Int) {
					popupWindow.dismiss()
					// Moves the highlight straight to the chosen tab; for position 3,
					// onPageScrolled with zero offset places the line under the fourth tab.
					getView()!!.findViewById<MagicIndicator>(R.id.video_magic_indicator).onPageSelected(position)
					getView()!!.findViewById<MagicIndicator>(R.id.video_magic_indicator).onPageScrolled(position,0f,0)
					// The page jumps without animation, so intermediate pages are not scrolled
					// through.
					getView()!!.findViewById<ViewPager>(R.id.video_view_pager).setCurrentItem(position, false)
				}

			})
			recyclerView.adapter = adapter
		} else {
			DeviceUtils.showToast("获取文章分类失败")
		}
	}
}
