/*
 * Drives the home tab end to end under Robolectric against the server from TestSupport. Each list
 * test opens the main screen on the home tab with ArticleTabs.start and waits for the home
 * fragment's first channel page. It then reads the page's RecyclerView rows, loads more, pulls to
 * refresh, removes rows and opens articles, waiting for row counts that grow as replies arrive.
 * The adapter tests build ArticleAdapter directly around a single ad object to check which holder
 * it picks and what it binds. The article stub is reset before each test and the static feed ad
 * fill is cleared after, so counts such as 11, 21 and 25 hold in any test order.
 */
package com.callarex.jrkd.activity.fragment;

import static com.callarex.jrkd.activity.fragment.ArticleTabs.await;
import static com.callarex.jrkd.activity.fragment.ArticleTabs.find;
import static com.callarex.jrkd.activity.fragment.ArticleTabs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.search.SearchActivity;
import com.callarex.jrkd.activity.web.DoWebViewActivity;
import com.callarex.jrkd.activity.web.WebDetailActivity;
import com.callarex.jrkd.adapter.ArticleAdapter;
import com.callarex.jrkd.adapter.holder.AdSmallHolder;
import com.callarex.jrkd.adapter.holder.GdtBigAdHolder;
import com.callarex.jrkd.stub.ArticleFunctions;
import com.liaoinstan.springview.widget.SpringView;
import com.qq.e.ads.nativ.NativeMediaADData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The home tab: the server's channels, one article list each, its pages, rows and feed ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    static {
        // Runs once when the class loads, before any test, so the server that answers the app's
        // requests is up; its base() address also builds the expected article URLs below.
        TestSupport.server();
    }

    @Before
    public void resetServer() {
        // Resets the server's article stub so every test starts from the same first reply; the
        // load-more and refresh counts below depend on it.
        ArticleFunctions.reset();
    }

    @After
    public void noFeedAd() {
        // TTAdNative.fill is static, so it is cleared after each test; left set, the next test
        // would get an extra ad row and its counts would be off by one.
        TTAdNative.fill = null;
    }

    /**
     * Builds a feed ad with one image and image mode 2, the shape the adapter turns into
     * AdSmallHolder; registerViewForInteraction only records the listener in the given list, so a
     * test can fire onAdShow itself.
     */
    private static TTFeedAd smallAd(List<TTFeedAd.AdInteractionListener> listeners) {
        return new TTFeedAd() {
            public String getTitle() { return "广告标题"; }
            public String getDescription() { return "广告描述"; }
            public List<TTImage> getImageList() { return Collections.singletonList((TTImage) () -> ""); }
            public int getImageMode() { return 2; }
            public int getInteractionType() { return 0; }
            public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                                   AdInteractionListener listener) { listeners.add(listener); }
        };
    }

    /**
     * Looks the home fragment up by its tag and waits until it shows a channel page, because the
     * channels arrive from the server after the screen starts.
     */
    private static Fragment home(MainActivity main) throws Exception {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("zq");
        await(() -> ArticleTabs.shownPage(home) != null);
        return home;
    }

    @Test
    public void showsTheChannelsAndTheFirstChannelsPagesWhoseRowsOpenOrGo() throws Exception {
        MainActivity main = ArticleTabs.start("首页");
        Fragment home = home(main);
        ViewPager pager = home.getView().findViewById(R.id.zq_viewpager);
        // Five channels from the server give five pages, and page 1 takes the second channel's
        // title.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("科技", pager.getAdapter().getPageTitle(1));
        ZQFragmentContent page = (ZQFragmentContent) ArticleTabs.shownPage(home);
        RecyclerView list = page.getView().findViewById(R.id.zq_content_listview);
        // the top-float row, then the 10 newest articles (22 down to 13)
        await(() -> list.getAdapter().getItemCount() == 11);
        ArticleTabs.list(page, R.id.zq_content_listview);
        assertTrue(row(list, 0).contains("今日阅读收益"));
        assertTrue(row(list, 1).contains("周末电影推荐清单"));
        assertEquals("今日", ((TextView) home.getView().findViewById(R.id.tv_day)).getText().toString());
        // scrolled past the top-float row, the hover bar shows; back at the top, it hides
        View hover = home.getView().findViewById(R.id.inc_hover);
        assertEquals(View.GONE, hover.getVisibility());
        // scrollBy only moves a RecyclerView that has been measured and laid out, so the list gets
        // a fixed 1080 by 800 size first; 3000 pixels down then takes the top-float row off
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 3000);
        assertEquals(View.VISIBLE, hover.getVisibility());
        // The hover bar follows the shown page: page 1 has not scrolled, so the bar hides, and
        // back on page 0 the earlier scroll shows it again.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, hover.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, hover.getVisibility());
        // A large negative scroll stops at the top, bringing the top-float row back into view.
        list.scrollBy(0, -100000);
        assertEquals(View.GONE, hover.getVisibility());

        // Loading more appends ten older articles: 11 + 10 = 21 rows, the last at index 20.
        page.onLoadmore();
        await(() -> list.getAdapter().getItemCount() == 21);
        ArticleTabs.list(page, R.id.zq_content_listview);
        assertTrue(row(list, 20).contains("科技观察：城市里的无人配送车"));

        ((SpringView) page.getView().findViewById(R.id.zq_content_springview)).callFresh();
        // A refresh puts four newer articles on top: 21 + 4 = 25 rows, the newest at row 1 below
        // the top-float row.
        await(() -> list.getAdapter().getItemCount() == 25);
        ArticleTabs.list(page, R.id.zq_content_listview);
        assertTrue(row(list, 1).contains("快讯：春季过敏季来了"));

        // The unlike icon opens a reason popup, which is Robolectric's latest popup window;
        // picking a reason and committing removes the row, 25 - 1 = 24, so the next article moves
        // up to row 1.
        find(list.findViewHolderForAdapterPosition(1).itemView, "unlike_reason", ImageView.class).performClick();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        reasons.getContentView().findViewById(R.id.pop_unlike_reason2).performClick();
        reasons.getContentView().findViewById(R.id.pop_unlike_commit).performClick();
        assertEquals(24, list.getAdapter().getItemCount());
        ArticleTabs.list(page, R.id.zq_content_listview);
        assertTrue(row(list, 1).contains("快讯：新一代耳机发布"));

        // With the four new articles running 23 to 26 and 26 removed, row 2 is article 24; it
        // opens WebDetailActivity with its id and the comment page URL built from the server base
        // and that id.
        find(list.findViewHolderForAdapterPosition(2).itemView, "parent_layout", View.class).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(24, article.getIntExtra("loadArticleId", 0));
        assertEquals(TestSupport.server().base() + "/files/comment-article.html?articleid=24", article.getStringExtra("loadUrl"));
        // article 25 allows no comments: a plain web page
        find(list.findViewHolderForAdapterPosition(1).itemView, "parent_layout", View.class).performClick();
        // getNextStartedActivity takes intents off the queue, so this reads the intent from the
        // row 1 click, not the earlier one.
        assertEquals(DoWebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Refreshes, then destroys the home fragment's view before the list reply arrives, and the
     * reply must be dropped without touching the gone view. Re-attaching rebuilds the view, and
     * the channel popup must list five channels, not the five twice.
     */
    @Test
    public void aListReplyThatComesWhenTheViewIsGoneIsDroppedAndTheRebuiltViewListsTheChannelsOnce() throws Exception {
        MainActivity main = ArticleTabs.start("首页");
        Fragment home = home(main);
        ZQFragmentContent page = (ZQFragmentContent) ArticleTabs.shownPage(home);
        RecyclerView list = page.getView().findViewById(R.id.zq_content_listview);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Taking the call count before the refresh lets awaitReply wait for the reply to the
        // refresh's own request.
        int lists = ArticleTabs.calls("ART_LIST");
        ((SpringView) page.getView().findViewById(R.id.zq_content_springview)).callFresh();
        // With true, detach takes the fragment's view down while the refresh request is still
        // unanswered; with false it is attached again and the view rebuilt.
        ArticleTabs.detach(home, true);
        ArticleTabs.awaitReply("ART_LIST", lists);
        // the rebuilt view asks for the channels again
        int types = ArticleTabs.calls("ART_TYPE");
        ArticleTabs.detach(home, false);
        ArticleTabs.awaitReply("ART_TYPE", types);
        home.getView().findViewById(R.id.zq_channel_more).performClick();
        RecyclerView channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_pop_listview);
        assertEquals(5, channels.getAdapter().getItemCount());
    }

    @Test
    public void aSecondTapOnTheHomeTabRefreshesTheShownList() throws Exception {
        MainActivity main = ArticleTabs.start("首页");
        ZQFragmentContent page = (ZQFragmentContent) ArticleTabs.shownPage(home(main));
        RecyclerView list = page.getView().findViewById(R.id.zq_content_listview);
        // Once the first reply's 11 rows are in, tapping the first bottom tab, the home tab
        // itself, again refreshes the shown list, and four newer articles arrive: 11 + 4 = 15.
        await(() -> list.getAdapter().getItemCount() == 11);
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom_tabs)).getChildAt(0).performClick();
        // the newer articles come in on top
        await(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void theChannelButtonListsTheChannelsAndTheSearchIconOpensSearch() throws Exception {
        MainActivity main = ArticleTabs.start("首页");
        Fragment home = home(main);
        home.getView().findViewById(R.id.zq_channel_more).performClick();
        RecyclerView channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_pop_listview);
        assertEquals(5, channels.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs and layout gives 400 pixels of height, so that
        // the holder at position 3 exists to be clicked.
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 400);
        channels.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_article_type_name).performClick();
        // Picking the fourth channel in the popup switches the pager to page 3.
        assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.zq_viewpager)).getCurrentItem());

        home.getView().findViewById(R.id.main_toolbar_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSmallImageFeedAdTakesTheSmallLayoutAndItsShowIsReported() throws Exception {
        // The listener the adapter registers is captured here; firing onAdShow on it must send one
        // ad report to the server, which is awaited because the report is not sent before onAdShow
        // returns.
        List<TTFeedAd.AdInteractionListener> listeners = new ArrayList<>();
        TTFeedAd ad = smallAd(listeners);
        ArticleAdapter adapter = new ArticleAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Object>(Collections.singletonList(ad)));
        // Creating the holder through getItemViewType(0) checks the view-type choice as well as
        // the layout; a bare FrameLayout serves as the parent.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        assertTrue(holder instanceof AdSmallHolder);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("广告标题", ((AdSmallHolder) holder).getAdSmallTitle().getText().toString());

        listeners.get(0).onAdShow(ad);
        await(() -> ArticleFunctions.AD_REPORTS.size() == 1);
        Map<String, Object> report = ArticleFunctions.AD_REPORTS.get(0);
        // The report's type and action fields arrive as strings, not numbers.
        assertEquals("5", report.get("ad_type"));
        assertEquals("0", report.get("ad_action"));
    }

    @Test
    public void aGdtAdShowsItsTitleInTheTitleViewAndItsDescriptionInTheDescriptionView() {
        // A dynamic proxy implements NativeMediaADData: getTitle and getDesc return text, and
        // methods returning boolean or int get false or 0, because a proxy returning null for a
        // primitive return type throws NullPointerException. Every other method returns null.
        Object ad = Proxy.newProxyInstance(NativeMediaADData.class.getClassLoader(), new Class<?>[] {NativeMediaADData.class},
                (proxy, method, args) -> method.getName().equals("getTitle") ? "广告标题" : method.getName().equals("getDesc") ? "广告描述"
                        : method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == int.class ? (Object) 0 : null);
        ArticleAdapter adapter = new ArticleAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Object>(Collections.singletonList(ad)));
        GdtBigAdHolder holder = (GdtBigAdHolder) adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("广告标题", holder.getGdtBigTitle().getText().toString());
        assertEquals("广告描述", holder.getGdtBigDesc().getText().toString());
    }

    @Test
    public void aFeedAdTakesTheFirstAdRowOfEachReplyWhenTheOtherAdLoadsNone() throws Exception {
        // With a feed ad filled, the first reply has 1 + 10 + 1 = 12 rows: the top-float row, ten
        // articles and the ad.
        TTAdNative.fill = smallAd(new ArrayList<>());
        MainActivity main = ArticleTabs.start("首页");
        ZQFragmentContent page = (ZQFragmentContent) ArticleTabs.shownPage(home(main));
        RecyclerView list = page.getView().findViewById(R.id.zq_content_listview);
        // the top-float row, 10 articles and the feed ad; the GDT ad of row 3 loads none
        await(() -> list.getAdapter().getItemCount() == 12);
        ((SpringView) page.getView().findViewById(R.id.zq_content_springview)).callFresh();
        // The refresh adds four articles and one more ad, 12 + 4 + 1 = 17, and the new ad takes
        // row 3.
        await(() -> list.getAdapter().getItemCount() == 17);
        ArticleTabs.list(page, R.id.zq_content_listview);
        assertTrue(row(list, 3).contains("广告标题"));
    }
}
