/*
 * Tests the ranking tab ("榜单") of the main screen, which ArticleTabs.start reaches from the
 * launcher with a signed-in user. The tab is the fragment tagged "ranking": its ViewPager has one
 * BDFragmentContent page per ranking channel the server returns, each filled with a ranked list.
 * The first indicator title opens a popup of sub-types whose choice reloads that list.
 * ArticleTabs.await idles the main looper in 200 ms virtual steps, so timers run as well as
 * replies.
 */
package com.callarex.jrkd.activity.fragment;

import static com.callarex.jrkd.activity.fragment.ArticleTabs.await;
import static com.callarex.jrkd.activity.fragment.ArticleTabs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.widget.BDMagIcindicatorPageTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranking tab: the server's ranking channels, a ranked list each, and the first tab's sub-types. */
@RunWith(RobolectricTestRunner.class)
public class BDFragmentTest {

    static {
        TestSupport.server();
    }

    @Test
    public void showsTheRankingsAndTheChosenSubTypesList() throws Exception {
        MainActivity main = ArticleTabs.start("榜单");
        Fragment ranking = main.getSupportFragmentManager().findFragmentByTag("ranking");
        // The pager's page exists only once the channels have arrived, so the test waits for a
        // visible page with a view.
        await(() -> ArticleTabs.shownPage(ranking) != null);
        ViewPager pager = ranking.getView().findViewById(R.id.bd_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("热评榜", pager.getAdapter().getPageTitle(1));
        BDFragmentContent page = (BDFragmentContent) ArticleTabs.shownPage(ranking);
        RecyclerView list = page.getView().findViewById(R.id.zq_content_listview);
        // the most read articles first
        await(() -> list.getAdapter().getItemCount() == 10);
        // ArticleTabs.list lays the list out 1080 by 40000 pixels, so every row has a view holder
        // that row() can read.
        ArticleTabs.list(page, R.id.zq_content_listview);
        assertTrue(row(list, 0).contains("综艺里的素人故事"));

        BDMagIcindicatorPageTitleView first = ArticleTabs.find(ranking.getView().findViewById(R.id.bd_magic_indicator),
                null, BDMagIcindicatorPageTitleView.class);
        first.performClick();
        // The popup opened by the click is the application's latest popup window.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_pop_listview);
        assertEquals(4, types.getAdapter().getItemCount());
        // The popup's list is laid out by hand so that position 0 has a view holder to click.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 400);
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_article_type_name).performClick();
        // The indicator title takes the chosen sub-type's name, and the list reloads with that
        // sub-type's articles.
        assertEquals("科技", first.getmTitleView().getText().toString());
        await(() -> list.getAdapter().getItemCount() == 10 && ArticleTabs.row(ArticleTabs.list(page, R.id.zq_content_listview), 0)
                .contains("科技简史：从算盘到计算器"));

        page.onLoadmore();
        // The next page adds three articles, giving 13.
        await(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void theRebuiltViewListsTheSubTypesOnce() throws Exception {
        MainActivity main = ArticleTabs.start("榜单");
        Fragment ranking = main.getSupportFragmentManager().findFragmentByTag("ranking");
        await(() -> ArticleTabs.shownPage(ranking) != null);
        // The number of ART_TYPE_TOP calls made so far, taken before the view is rebuilt.
        int types = ArticleTabs.calls("ART_TYPE_TOP");
        // Detaching and then attaching destroys the tab's view and builds it again at once.
        ArticleTabs.detach(ranking, true);
        ArticleTabs.detach(ranking, false);
        // Waits for one more ART_TYPE_TOP call and then one more second for its reply.
        ArticleTabs.awaitReply("ART_TYPE_TOP", types);
        ArticleTabs.find(ranking.getView().findViewById(R.id.bd_magic_indicator), null, BDMagIcindicatorPageTitleView.class).performClick();
        RecyclerView subTypes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_pop_listview);
        // The popup still lists the four sub-types once, not twice, after the view has been
        // rebuilt.
        assertEquals(4, subTypes.getAdapter().getItemCount());
    }
}
