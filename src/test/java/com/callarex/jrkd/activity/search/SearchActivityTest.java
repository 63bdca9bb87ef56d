/*
 * Drives the search screen the way a user would. The screen is opened from a plain activity
 * through UIHelper.toSearch, the query box is filled and the button clicked, and the tests poll
 * the screen's lists until the replies arrive. The first test walks through the hot words, an
 * empty query, a first page of ten results, paging up to twelve rows, a row tap, an empty result
 * and the search history kept by JkdDBManager. The second test checks that a reply without a next
 * page stops paging.
 */
package com.callarex.jrkd.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.collect.CollectActivityTest;
import com.callarex.jrkd.activity.web.WebDetailActivity;
import com.callarex.jrkd.db.manager.JkdDBManager;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The search screen, opened through UIHelper.toSearch as the home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static {
        TestSupport.server();
    }

    /**
     * Types the text and then clicks the button, the same order a user follows. The same button is
     * also clicked bare in the test to cancel a shown result.
     */
    private static void search(SearchActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_search_ak)).setText(text);
        screen.findViewById(R.id.tv_search_btn).performClick();
    }

    private static int visibility(SearchActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Opens the screen from an empty caller activity, then builds SearchActivity from the intent
     * that toSearch started, so the screen gets exactly the extras UIHelper puts in.
     */
    private static SearchActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.getInstance().toSearch(caller);
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void hotWordsSearchPagesHistoryAndEmptyResult() throws Exception {
        SearchActivity screen = open();
        RecyclerView hot = screen.findViewById(R.id.rv_search_hot);
        // The hot words load asynchronously, so the test polls until four are bound before it
        // reads the first one.
        TestSupport.waitFor(() -> hot.getAdapter().getItemCount() == 4);
        assertEquals("科技", ((TextView) hot.getChildAt(0)).getText().toString());

        // An empty query gives the toast asserted below.
        search(screen, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        search(screen, "科技");
        RecyclerView results = screen.findViewById(R.id.rv_search_result_listview);
        // Ten rows make the first page, and the result layout is visible once they are in.
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, visibility(screen, R.id.ll_search_result_layout));
        // Two load-more calls in a row must add only one page: after both settle, the list holds
        // 12 rows, not 14.
        screen.onLoadmore();
        screen.onLoadmore(); // a second pull while the first is on its way
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() >= 12);
        // Waits a further 500 ms so that a duplicate page, if one were requested, would have
        // arrived before the exact count is checked.
        TestSupport.settle(500);
        assertEquals(12, results.getAdapter().getItemCount());
        // Tapping the first row opens WebDetailActivity with that row's article id, which is 1 for
        // the first result.
        CollectActivityTest.clickRow(results.getChildAt(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("loadArticleId", 0));

        screen.findViewById(R.id.tv_search_btn).performClick(); // "取消"
        assertEquals(View.VISIBLE, visibility(screen, R.id.nsv_search_layout));
        // A query with no matches shows the empty-data layout instead of the result list.
        search(screen, "没有这个词");
        TestSupport.waitFor(() -> visibility(screen, R.id.ll_search_empty_data_layout) == View.VISIBLE);
        screen.findViewById(R.id.tv_search_btn).performClick();

        RecyclerView history = screen.findViewById(R.id.rv_search_history);
        TestSupport.waitFor(() -> history.getChildCount() == 2);
        // History is stored newest first, so the later query comes before the earlier one.
        assertEquals(Arrays.asList("没有这个词", "科技"), JkdDBManager.getInstance().getSearchHistory());
        // Deleting a row removes that query from the database at once, but the list view updates
        // asynchronously, hence the wait after the assert.
        history.getChildAt(0).findViewById(R.id.item_search_history_delete_image).performClick();
        assertEquals(Arrays.asList("科技"), JkdDBManager.getInstance().getSearchHistory());
        TestSupport.waitFor(() -> history.getChildCount() == 1);
    }

    @Test
    public void aReplyWithoutNextIsTheLastPage() throws Exception {
        // withoutNext swaps the ART_SEARCHTEXT handler for one whose reply has no next page and
        // returns the previous handler. The finally block registers that handler again, so later
        // tests see normal paging.
        StubServer.Function texts = TestSupport.withoutNext("ART_SEARCHTEXT");
        try {
            SearchActivity screen = open();
            search(screen, "科技");
            RecyclerView results = screen.findViewById(R.id.rv_search_result_listview);
            TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 10);
            // With no next page, load-more adds nothing, and the count is still ten after the
            // wait.
            screen.onLoadmore();
            TestSupport.settle(500);
            assertEquals(10, results.getAdapter().getItemCount());
        } finally {
            TestSupport.server().register("ART_SEARCHTEXT", texts);
        }
    }
}
