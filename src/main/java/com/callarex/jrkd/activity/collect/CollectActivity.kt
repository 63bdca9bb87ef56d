/*
 * Shows the user's collected articles as a paged list that grows when the user pulls up. initViews
 * links the RecyclerView to ArticleAdapter over mArtListData and attaches a SpringView footer,
 * then requests the first page if the network is up. requestCollectList posts the openId, page and
 * pageSize as JSON, takes the next page number from the reply or sets lastPage when there is none,
 * and appends the returned items to the shared list. onLoadmore repeats the request until lastPage
 * is set, and tapping a row marks it read and opens the article.
 */
package com.callarex.jrkd.activity.collect

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.widget.SpringView
import com.callarex.jrkd.R
import com.callarex.jrkd.adapter.ArticleAdapter
import com.callarex.jrkd.base.BaseActivity
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.listener.OnItemClickListener
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.CollectListRequest
import com.callarex.jrkd.net.response.ArticleListResponseEntity
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.NetworkUtil
import com.callarex.jrkd.util.StringUtils
import com.callarex.jrkd.util.UIHelper
import com.callarex.jrkd.widget.MyDividerItemDecoration

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class CollectActivity : BaseActivity(), SpringView.OnFreshListener, OnItemClickListener {

    private val TAG = "CollectActivity"

    private lateinit var mArtAdapter: ArticleAdapter
    /**
     * Same list object the adapter was built with, so appending here and notifying the adapter is
     * how rows appear; only DatasBean items are added.
     */
    private lateinit var mArtListData: MutableList<Any>
    /**
     * Sent as-is in each request; starts at "1" and is replaced by the reply's next.page, falling
     * back to "1" if that page is null.
     */
    private var page = "1"
    private val pageSize = "10"
    /** Set when a reply comes without next: that page was the last, so pulling up loads no more. */
    private var lastPage = false
    /**
     * Set in initViews before the first request reads it.
     */
    private lateinit var mOpenId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_list)
        initViews()
    }

    /**
     * 初始化View
     */
    private fun initViews() {

        mOpenId = StringUtils.getOpenId()
        mArtListData = ArrayList()

        (findViewById<View>(R.id.tool_bar_title) as TextView).text = "我的收藏"
        (findViewById<View>(R.id.tool_bar_back_layout) as LinearLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.tool_bar_back_layout).setOnClickListener(this)

        (findViewById<View>(R.id.collect_listview) as RecyclerView).layoutManager = LinearLayoutManager(this@CollectActivity)
        (findViewById<View>(R.id.collect_listview) as RecyclerView).addItemDecoration(MyDividerItemDecoration(this@CollectActivity, LinearLayoutManager.VERTICAL))
        mArtAdapter = ArticleAdapter(this, mArtListData)
        mArtAdapter.setListener(this)

        (findViewById<View>(R.id.collect_listview) as RecyclerView).adapter = mArtAdapter

        val springView = findViewById<View>(R.id.collect_springview) as SpringView
        // Only a footer is attached, so a pull-up at the bottom calls onLoadmore; onRefresh has no
        // body.
        springView.setGive(SpringView.Give.BOTTOM)
        springView.setType(SpringView.Type.FOLLOW)
        springView.setFooter(DefaultFooter(this))
        springView.setListener(this)

        // Without a network nothing is requested, and a later pull-up checks again.
        if (NetworkUtil.isNetworkAvailable()) {
            requestCollectList()
        } else {
            DeviceUtils.showNetworkError()
        }
    }


    private fun requestCollectList() {

        val collectRequest = CollectListRequest(mOpenId, page, pageSize)
        val baseRequest = BaseRequest(collectRequest)

        // The request is wrapped in BaseRequest and its JSON is sent as the jdata field.
        val jsonStr = Gson().toJson(baseRequest)


        val params = RequestParams(AppUrl.APP_REQUEST_URL)
        // The app header goes in a header, while the function (under opttype) and the JSON payload under
        // "jdata" go in the form body.
        params.setHeader(AppConfig.headerName, AppConfig.headerValue)

        params.addBodyParameter(AppConfig.optTypeKey, AppConfig.collectListOptType)
        params.addBodyParameter("jdata", jsonStr)

        x.http().post(params, object : Callback.CommonCallback<String> {

            override fun onSuccess(result: String?) {
                // An empty body parses to null, which the check below skips, so nothing on screen
                // changes.
                val response = Gson().fromJson(result, ArticleListResponseEntity::class.java)

                if (response != null) {
                    if (response.ret == "ok") {
                        // A reply without next marks the last page, so later pull-ups send no
                        // request.
                        if (response.next != null) {
                            page = response.next?.page ?: "1"
                        } else {
                            lastPage = true
                        }
                        // The empty layout is shown only when nothing was loaded before and this
                        // reply has no items; an empty later page keeps the list already shown.
                        if (mArtListData.size == 0 && (response.datas == null || response.datas.size == 0)) {
                            findViewById<View>(R.id.collect_no_data_layout).visibility = View.VISIBLE
                            findViewById<View>(R.id.collect_data_list_layout).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.collect_no_data_layout).visibility = View.GONE
                            findViewById<View>(R.id.collect_data_list_layout).visibility = View.VISIBLE
                            addItems(response.datas)
                        }
                    } else {
                        // A failed page after earlier ones leaves them on screen.
                        if (mArtListData.size == 0) {
                            findViewById<View>(R.id.collect_no_data_layout).visibility = View.VISIBLE
                            findViewById<View>(R.id.collect_data_list_layout).visibility = View.GONE
                        }
                        DeviceUtils.showToast("获取收藏失败 ex = " + response.return_msg)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            // A network error switches to the empty layout only while no page is shown yet.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (mArtListData.size == 0) {
                    findViewById<View>(R.id.collect_no_data_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.collect_data_list_layout).visibility = View.GONE
                }
            }

            // Ends the footer's loading state once the request is over, so a pull-up can start
            // another one.
            override fun onFinished() {
                (findViewById<View>(R.id.collect_springview) as SpringView).onFinishFreshAndLoad()
            }
        })

    }

    /**
     * A null list adds nothing; otherwise the whole list is redrawn after appending.
     */
    private fun addItems(list: List<ArticleListResponseEntity.DatasBean>?) {
        if (list != null) {
            mArtListData.addAll(list)
            mArtAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 上拉加载
     */
    override fun onLoadmore() {
        // After the last page a pull-up only closes the footer.
        if (lastPage) {
            (findViewById<View>(R.id.collect_springview) as SpringView).onFinishFreshAndLoad()
        } else if (NetworkUtil.isNetworkAvailable()) {
            requestCollectList()
        } else {
            DeviceUtils.showNetworkError()
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {

    }


    /**
     * Adapter Item监听
     */
    override fun onItemClick(view: View?, position: Int) {

        // The position is checked against the list and the item's type checked, since the list is
        // typed as Any.
        if (position < mArtListData.size) {
            if (mArtListData[position] is ArticleListResponseEntity.DatasBean) {
                val mBean = mArtListData[position] as? ArticleListResponseEntity.DatasBean
                if (mBean != null) {
                    // The row is marked read and redrawn before leaving this screen.
                    mBean.setReadOver(true)
                    mArtAdapter.notifyItemChanged(position)

                    val artUrl = mBean.art_url ?: ""
                    val artId = mBean.art_id
                    val isVideo = mBean.articlevideo.toInt()
                    val readDesc = mBean.read_desc ?: "每阅读"
                    val readPrice = mBean.read_price ?: "0"
                    val readUnit = mBean.read_unit ?: ""
                    val isVideoTopAd = mBean.video_top_ad.toInt()
                    val allowComment = mBean.allowcomment

                    // A null art_url becomes empty above, so a missing URL takes the same path as
                    // a deleted article and shows a toast.
                    if ("" != artUrl) {
                        // allowcomment 0 opens the detail screen with the read reward fields; any
                        // other value opens a plain web view of the URL.
                        if (allowComment == 0) {
                            UIHelper.getInstance().toWebDetail(this@CollectActivity, "" + artUrl, artId, isVideo, "" + readDesc, "" + readPrice, "" + readUnit, isVideoTopAd)
                        } else {
                            UIHelper.getInstance().toWebView(this@CollectActivity, artUrl)
                        }
                    } else {
                        DeviceUtils.showToast("文章已经被删除")
                    }
                }
            }
        }
    }

    override fun onClickView(v: View?) {
        // Only the back layout's id is handled, and it closes this screen.
        if (v?.id == R.id.tool_bar_back_layout) {
            finish()
        }
    }


}
