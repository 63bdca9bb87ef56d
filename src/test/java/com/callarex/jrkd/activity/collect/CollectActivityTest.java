package com.callarex.jrkd.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.comment.CommentActivityTest;
import com.callarex.jrkd.activity.web.WebDetailActivity;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The favourites list, opened through UIHelper.toCollect as the mine tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    static {
        TestSupport.server();
    }

    /**
     * The username preference is set before the screen is built, so its first request lists this
     * user's favourites.
     */
    private static CollectActivity open(String user) {
        PreferencesUtil.putString2(RuntimeEnvironment.getApplication(), "username", user);
        // A bare Activity serves as the caller; the intent it started is taken from its shadow, so
        // CollectActivity gets exactly the extras toCollect puts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.getInstance().toCollect(caller);
        return Robolectric.buildActivity(CollectActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Clicks the first view of the row that listens for clicks, as a tap on the row does. */
    public static boolean clickRow(View view) {
        // Depth-first: a view with a listener is clicked, otherwise its children are tried in
        // order. The result is performClick's result, or false when no view in the subtree
        // listens.
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void favourite(String user, int article) throws Exception {
        // For user "u-collect" and article 6 the pars are {"openid":"u-collect","articleid":"6"}.
        CommentActivityTest.call("zqArticleStore", "{\"openid\":\"" + user + "\",\"articleid\":\"" + article + "\"}");
    }

    @Test
    public void listsTheFavouritesAndOpensOne() throws Exception {
        favourite("u-collect", 6);
        favourite("u-collect", 8);
        CollectActivity screen = open("u-collect");
        RecyclerView list = screen.findViewById(R.id.collect_listview);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collect_data_list_layout).getVisibility());

        // Article 8 was stored after 6 yet fills row 0, so the list shows the newest favourite
        // first, and its intent carries loadArticleId 8.
        clickRow(list.getChildAt(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("loadArticleId", 0));
    }

    @Test
    public void noFavouritesShowsTheEmptyLayout() throws Exception {
        CollectActivity screen = open("u-nobody");
        TestSupport.waitFor(() -> screen.findViewById(R.id.collect_no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.collect_data_list_layout).getVisibility());
    }

    @Test
    public void anEmptyLastPageKeepsTheLoadedRows() throws Exception {
        // Ten favourites fill exactly the first page of ten, so onLoadmore asks for page 2, which
        // comes back empty.
        for (int i = 1; i <= 10; i++) {
            favourite("u-many", i);
        }
        CollectActivity screen = open("u-many");
        RecyclerView list = screen.findViewById(R.id.collect_listview);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        screen.onLoadmore();
        // The request's "page" field is compared as the string "2".
        TestSupport.waitFor(() -> TestSupport.server().calls.stream().filter(c -> "zqArticleStoreList".equals(c.opttype)
                && "2".equals(c.get("page"))).count() > 0);
        // settle gives the empty reply time to be handled before the layouts are checked.
        TestSupport.settle(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collect_data_list_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.collect_no_data_layout).getVisibility());

        // a failed reply, then a server error, on a later page keep the loaded rows too
        StubServer.Function favourites = TestSupport.server().function("zqArticleStoreList");
        try {
            // StubServer.fail gives a failure reply with message 忙, which the screen shows as the
            // toast "获取收藏失败 ex = 忙".
            TestSupport.server().register("zqArticleStoreList", call -> StubServer.fail("忙"));
            screen.onLoadmore();
            TestSupport.waitFor(() -> "获取收藏失败 ex = 忙".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.collect_data_list_layout).getVisibility());
            // A throwing handler stands for a server error; no toast is expected, so the test just
            // settles and checks the layout.
            TestSupport.server().register("zqArticleStoreList", call -> {
                throw new IllegalStateException("down");
            });
            screen.onLoadmore();
            TestSupport.settle(500);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.collect_data_list_layout).getVisibility());
        } finally {
            TestSupport.server().register("zqArticleStoreList", favourites);
        }
    }

    @Test
    public void aReplyWithoutNextIsTheLastPage() throws Exception {
        favourite("u-last", 2);
        favourite("u-last", 3);
        // withoutNext wraps the handler so its reply has no "next" key, and returns the original
        // handler for the finally block.
        StubServer.Function list = TestSupport.withoutNext("zqArticleStoreList");
        try {
            CollectActivity screen = open("u-last");
            RecyclerView rows = screen.findViewById(R.id.collect_listview);
            TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
            screen.onLoadmore();
            TestSupport.settle(500);
            // After a reply without "next", onLoadmore adds no rows, so the count stays at 2.
            assertEquals(2, rows.getAdapter().getItemCount());
        } finally {
            TestSupport.server().register("zqArticleStoreList", list);
        }
    }
}
