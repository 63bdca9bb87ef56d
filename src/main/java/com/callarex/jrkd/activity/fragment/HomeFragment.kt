/*
 * Builds the home screen: a toolbar, an optional task banner, a row of channel tabs over a
 * ViewPager, and a floating hover bar. onViewCreated reads stored preferences to set up the
 * toolbar and banner and wire their clicks, then, if the device is online, posts a channel request
 * whose reply goes to setupChannels. setupChannels fills the shared titles and fragments lists,
 * which stay index-aligned with the pager pages, the indicator tabs and the popup grid. Each page
 * is a ZQFragmentContent that gets this fragment as its HoverCallback, so pages drive the hover
 * bar through showFloat, hideFloat and bindTopFloat. The EventBus registration in onCreate and the
 * unregistration in onDestroy bracket the sign-in event that swaps the toolbar icon.
 */
package com.callarex.jrkd.activity.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.callarex.jrkd.R
import com.callarex.jrkd.adapter.ArticleTypeAdapter
import com.callarex.jrkd.adapter.TabPagerAdapter
import com.callarex.jrkd.activity.main.MainActivity
import com.callarex.jrkd.base.BaseFragment
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.callback.HoverCallback
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.entity.UserSignEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.PreferencesUtil
import com.callarex.jrkd.util.StringUtils
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.UIHelper
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.ZQArticleTypeRequest
import com.callarex.jrkd.net.response.ArticleListResponseEntity
import com.callarex.jrkd.net.response.ZqArticleTitleTypeResponseEntity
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment:BaseFragment(),HoverCallback {
    private val TAG = "HomeFragment"
    /**
     * Set in onAttach and used for Glide, the tab navigator, title views and the channel popup.
     */
    private var mContext: Context?=null

    /**
     * Parallel to fragments: index i is the tab title, the page and the popup grid cell for the
     * same channel. Only setupChannels fills these lists.
     */
    private var titles = mutableListOf<String>()
    private var fragments = mutableListOf<Fragment>()
    /**
     * Null when the host is not a MainActivity because of the safe cast, and then every navigation
     * click in this class does nothing.
     */
    private var mActivity: MainActivity?=null
    /**
     * Channel position sent by the server; it is selected after the tabs are built.
     */
    private var displayIndex = 0

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
        mActivity = context as? MainActivity
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the check guards repeated
     * onCreate calls. Registration lasts until onDestroy, which is longer than the view lives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //用户任务入口，图片和链接都有时才显示
        val taskImageUrl = PreferencesUtil.getString2(MyApplication.getAppContext(), AppConfig.HOME_TASK_IMAGE, "")
        val taskLinkUrl = PreferencesUtil.getString2(MyApplication.getAppContext(), AppConfig.HOME_TASK_LINK, "")
        if(taskImageUrl != "" && taskLinkUrl != ""){
            view.findViewById<ImageView>(R.id.home_user_task_image).visibility = View.VISIBLE
            Glide.with(mContext!!).asBitmap().load(taskImageUrl).into(view.findViewById<ImageView>(R.id.home_user_task_image))
            view.findViewById<ImageView>(R.id.home_user_task_image).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    if(mActivity!=null){
                        UIHelper.getInstance().toWebView(mActivity!!,taskLinkUrl)
                    }
                }

            })
        }
        // The link is read once here and captured by the click listener, so a later preference
        // change takes effect only when the view is created again.
        val toolbarLinkUrl = PreferencesUtil.getString2(MyApplication.getAppContext(),AppConfig.HOME_TOOLBAR_TASK_LINK,"")
        // A stored index of 1 selects the ico_fxzq_top_rw icon, and any other value, including the
        // default 0, selects ico_fxzq_top_qd. userSignFromJs later switches the icon to rw.
        val toolbarIndex = PreferencesUtil.getInt2(MyApplication.getAppContext(),AppConfig.HOME_TOOLBAR_TASK_INDEX,0)
        // INVISIBLE keeps the icon's space in the toolbar, so the search button does not shift
        // when the entry is hidden.
        if(StringUtils.isReviewPassed()){
            view.findViewById<ImageView>(R.id.main_toolbar_lmzq).visibility = View.INVISIBLE
        }else{
            view.findViewById<ImageView>(R.id.main_toolbar_lmzq).visibility = View.VISIBLE
        }
        if(toolbarIndex==1){
            view.findViewById<ImageView>(R.id.main_toolbar_lmzq).setImageResource(R.drawable.ico_fxzq_top_rw)
        }else{
            view.findViewById<ImageView>(R.id.main_toolbar_lmzq).setImageResource(R.drawable.ico_fxzq_top_qd)
        }
        view.findViewById<ImageView>(R.id.main_toolbar_lmzq).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(MyApplication.getAppContext(), AppConfig.UMENG_TAG_ZQ_CLICK)
                if(mActivity!=null){
                    UIHelper.getInstance().toWebView(mActivity!!,"" + toolbarLinkUrl)
                }

            }

        })
        //顶部搜索
        view.findViewById<ImageView>(R.id.main_toolbar_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(MyApplication.getAppContext(), AppConfig.UMENG_TAG_ZQ_SEARCH_CLICK)
                mActivity?.let { UIHelper.getInstance().toSearch(it) }
            }
        })
        view.findViewById<ImageView>(R.id.zq_channel_more).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(MyApplication.getAppContext(), AppConfig.UMENG_TAG_ZQ_SWITCH)
                if(mContext != null){
                    // Flips the arrow about its X axis, 0 to -180 degrees in 200 ms. The dismiss
                    // listener in showChannelPopup animates it back to 0.
                    val animator = ObjectAnimator.ofFloat(v,"rotationX",0f,-180f)
                    animator.duration = 200
                    val animationSet = AnimatorSet()
                    animationSet.play(animator)
                    animationSet.start()
                    showChannelPopup()
                }
            }

        })
        // Keeps one channel page on each side of the current one, so their views stay alive while
        // swiping.
        view.findViewById<ViewPager>(R.id.zq_viewpager).offscreenPageLimit = 1
        view.findViewById<ViewPager>(R.id.zq_viewpager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // The hover bar follows the newly selected page's isTopHidden: true shows it, false
            // removes it. A page of any other type leaves the bar as it was.
            override fun onPageSelected(position: Int) {
                val fragItem:Fragment? = fragments[position]
                if(fragItem is ZQFragmentContent){
                    if(fragItem.isTopHidden){
                        Logger.logDebug(TAG,"显示???")
                        view.findViewById<View>(R.id.inc_hover).visibility = View.VISIBLE
                    }else{
                        Logger.logDebug(TAG,"隐藏???")
                        view.findViewById<View>(R.id.inc_hover).visibility = View.GONE
                    }
                }
            }

        })
        // Nothing in this class requests the channels again, so starting offline leaves the pager
        // and tabs empty until the view is rebuilt.
        if(NetworkUtil.isConnected()){
            loadArticleTitles()
        }
    }

    /**
     * 获取文章分类
     */
    private fun loadArticleTitles(){
        // The parent category id defaults to an empty string and is sent as it is. The request
        // JSON wraps it in BaseRequest and is posted as the jdata body parameter, next to the
        // opttype parameter and the fixed header.
        val parentArtId = PreferencesUtil.getString2(MyApplication.getAppContext(), AppConfig.APP_AERTICLE_PARENT, "")
        val gson = Gson()
        val request = gson.toJson(BaseRequest(ZQArticleTypeRequest(parentArtId)))
        Logger.logDebug(TAG,"获取文章标题 url = ${AppUrl.APP_REQUEST_URL}" + "?opttype=ART_TYPE&jdata=" + request)
        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        params.setHeader(AppConfig.ZQ_HEADER_KEY, AppConfig.ZQ_HEADER_VALUE)
        params.addBodyParameter(AppConfig.PARAMS_OPTTYPE, AppConfig.PARAMS_OPTTYPE_ARTICLE_TYPE)
        params.addBodyParameter("jdata", request)
        x.http()
                .post(params,object : Callback.CommonCallback<String>{
                    override fun onFinished() {

                    }

                    override fun onSuccess(result: String?) {
                        Logger.logDebug(TAG,"获取文章标题 result = $result")
                        // The reply can arrive after the fragment's view is destroyed, and
                        // setupChannels needs that view.
                        view ?: return
                        // Gson returns null for a null result, and the check below then skips
                        // setupChannels.
                        val entity = gson.fromJson(result, ZqArticleTitleTypeResponseEntity::class.java)
                        if(entity!=null && entity?.datas!=null){
                            setupChannels(entity.getDisplayindex(),entity?.datas)
                        }
                    }

                    override fun onCancelled(cause: Callback.CancelledException?) {

                    }

                    // Failures are only logged, so the tabs stay empty.
                    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                        Logger.logDebug(TAG,"获取文章标题失败 ex = " + ex?.message)
                    }

                })
    }

    /**
     * 填充通道titles
     */
    private fun setupChannels(index:Int,list: List<ZqArticleTitleTypeResponseEntity.DatasBean>?){
        // The index is stored even when the list is empty, but it is used only when tabs are
        // built.
        displayIndex = index
        // An empty or null channel list leaves the pager without an adapter. Titles and
        // fragments from an earlier view are cleared first, so tabs and pages stay one to one.
        if(list!=null && list.size > 0){
            titles.clear()
            fragments.clear()
            var position = 0
            list.forEach { it ->
                titles.add(it.art_typename + "")
                val zqFragment = ZQFragmentContent.newInstance("" + it.art_typeid,"" + it.art_typename )
                // Links the page to this fragment through HoverCallback, so the page's scrolling
                // can show, hide or fill the hover bar.
                zqFragment.setScrollListener(this)
                fragments.add(zqFragment)
                position++
            }
            val adapter = TabPagerAdapter(childFragmentManager, list, 0,fragments)
            // This runs inside a network callback, which returns early once the view is gone.
            view!!.findViewById<ViewPager>(R.id.zq_viewpager).adapter = adapter
            val commonNavigator = CommonNavigator(mContext)
            // The navigator reads titles when it builds its views. getCount returns titles.size,
            // so there is one tab per page.
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getIndicator(context: Context?): IPagerIndicator? {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(Color.parseColor("#D95955"))
                    indicator.lineHeight = 5F
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    return indicator
                }

                // Clicking a tab moves the pager to that index. ViewPagerHelper.bind then carries
                // the pager's scroll and selection back to the indicator.
                override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                    val titleView = ScaleTransitionPagerTitleView(mContext)
                    titleView.setNormalColor(Color.parseColor("#575757"))
                    titleView.setSelectedColor(Color.parseColor("#D95955"))
                    titleView.text = titles[index]
                    titleView.setPadding(25,0,25,0)
                    titleView.textSize = 18F
                    titleView.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            view!!.findViewById<ViewPager>(R.id.zq_viewpager).currentItem = index
                        }

                    })
                    return titleView
                }

                override fun getCount(): Int {
                    return titles.size
                }

            }

            view!!.findViewById<MagicIndicator>(R.id.zq_magic_indicator).navigator = commonNavigator
            ViewPagerHelper.bind(view!!.findViewById<MagicIndicator>(R.id.zq_magic_indicator),view!!.findViewById<ViewPager>(R.id.zq_viewpager))
            // Scrolls smoothly to the server's index. The indicator is also set directly, without
            // waiting for the pager's callback, so the highlighted tab matches from the start. For
            // example, a displayIndex of 2 opens the third channel with its tab highlighted.
            view!!.findViewById<ViewPager>(R.id.zq_viewpager).setCurrentItem(displayIndex,true)
            view!!.findViewById<MagicIndicator>(R.id.zq_magic_indicator).onPageSelected(displayIndex)
        }
    }

    /**
     * Called by channel pages through HoverCallback. Showing the bar needs a live view.
     */
    override fun showFloat() {
        Logger.logDebug(TAG,"显示浮动。。。。")
        view!!.findViewById<View>(R.id.inc_hover).visibility = View.VISIBLE
    }

    /**
     * GONE removes the bar from layout, so the content below moves up instead of leaving a gap.
     */
    override fun hideFloat() {
        Logger.logDebug(TAG,"隐藏浮动。。。。")
        view!!.findViewById<View>(R.id.inc_hover).visibility = View.GONE
    }

    override fun bindTopFloat(any: Any?) {
        // A payload of any other type is ignored, and the hover bar keeps its previous content.
        // A channel's reply may come after this view is gone.
        view ?: return
        val topFloat = any as? ArticleListResponseEntity.TopFloatBean
        if(topFloat!=null){
            // tv_day gets the today text, and tv_jr gets the go text in its own color. tv_context
            // joins desc, price and unit, each in its own font color. For example, desc "earned ",
            // price "1.5" and unit " yuan" show as one line in three colors.
            val income = topFloat.income
            val collapse = topFloat.collapse
            // Clicking the bar opens the bound linkUrl, or an empty string when the link is null.
            // Each bind replaces the previous listener.
            view!!.findViewById<View>(R.id.inc_hover).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(mActivity!=null){
                        UIHelper.getInstance().toWebView(mActivity!!,topFloat.linkUrl ?: "")
                    }

                }

            })
            view!!.findViewById<TextView>(R.id.tv_day).text = collapse.today.value
            view!!.findViewById<TextView>(R.id.tv_jr).text = Html.fromHtml("<font color='"+ collapse.go.color + "'>" + collapse.go.value + "</font>")
            view!!.findViewById<TextView>(R.id.tv_context).text = Html.fromHtml(
                    "<font color='"+ collapse.desc.color + "'>" + collapse.desc.value + "</font>" +
                    "<font color='"+ income.price.color + "'>" + income.price.value + "</font>" +
                    "<font color='"+ income.unit.color + "'>" + income.unit.value + "</font>"
            )
        }
    }

    /**
     * 文章分类切换弹窗
     */
    private fun showChannelPopup(){
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_zq_pop_load_more_type,null)
        val rvListView = view.findViewById<RecyclerView>(R.id.rv_pop_listview)
        // The channels are laid out four per row.
        rvListView.layoutManager = GridLayoutManager(mContext,4)
        val popupWindow = PopupWindow(mContext)
        popupWindow.contentView = view
        // A focusable popup takes focus, so the back key dismisses it. Together with the
        // background drawable, this lets the popup be dismissed from outside.
        popupWindow.isFocusable = true
        //PopupWindow的背景
        val dw = mContext?.resources?.getDrawable(R.color.colorWhite)
        popupWindow.setBackgroundDrawable(dw)
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isTouchable = true //设置是否可以触摸
        // 在指定控件下显示PopupWindow
        popupWindow.showAsDropDown(this.view!!.findViewById<MagicIndicator>(R.id.zq_magic_indicator), 0, 0)
        // Every dismissal, whether by item click or from outside, rotates the arrow back from 180
        // to 0 degrees.
        popupWindow.setOnDismissListener {
            val animator = ObjectAnimator.ofFloat(this.view!!.findViewById<ImageView>(R.id.zq_channel_more),"rotationX",180f,0f)
            animator.duration = 200
            val animationSet = AnimatorSet()
            animationSet.play(animator)
            animationSet.start()
        }
        // The popup is already showing here. When there are no titles, the grid stays without an
        // adapter and only a toast is shown.
        if(titles.size > 0){
            var adapter = ArticleTypeAdapter(mContext,titles)
            adapter.setOnItemClickListener(object:OnItemClickListener{
                // The grid position is the same as the pager index because both come from titles.
                // The indicator is moved first to the exact tab, with offset 0, and then the pager
                // jumps there without animation.
                override fun onItemClick(v: View?, position: Int) {
                    popupWindow.dismiss()
                    this@HomeFragment.view!!.findViewById<MagicIndicator>(R.id.zq_magic_indicator).onPageSelected(position)
                    this@HomeFragment.view!!.findViewById<MagicIndicator>(R.id.zq_magic_indicator).onPageScrolled(position,0f,0)
                    this@HomeFragment.view!!.findViewById<ViewPager>(R.id.zq_viewpager).setCurrentItem(position,false)
                }

            })
            rvListView.adapter = adapter
        }else{
            DeviceUtils.showToast("获取文章分类失败")
        }
    }

    /**
     * 用户签到成功后，改变标题栏封面显示
     */
    @Subscribe
    fun userSignFromJs(entity: UserSignEntity){
        Logger.logDebug(TAG,"用户签到成功 -- 收到了消息")
        view ?: return
        // This is the same icon that a stored toolbar index of 1 selects.
        view!!.findViewById<ImageView>(R.id.main_toolbar_lmzq).setImageResource(R.drawable.ico_fxzq_top_rw)
    }

    /**
     * This matches the registration in onCreate, so the fragment gets no events after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
