package com.callarex.jrkd.activity.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.util.PreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Reaching the article tabs from the program's start, and reading their lists. */
final class ArticleTabs {

    private ArticleTabs() {
    }

    /** From the launcher to the main screen of a signed-in user, showing the bottom tab of this title. */
    static MainActivity start(String tabTitle) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A saved user makes the launch lead to the main screen.
        PreferencesUtil.putString2(app, "username", "openid-2001");
        MainActivity main = TestSupport.launchUntil(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.ll_main_bottom_tabs);
        // The bottom tabs are added after the screen starts, so it waits for them.
        await(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = tabs.getChildAt(i).findViewById(R.id.tv_main_tab_title);
            // a tap on the tab already shown would refresh it
            if (tabTitle.equals(title.getText().toString()) && title.getCurrentTextColor() != main.getResources().getColor(R.color.tab_on)) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Runs the work the click posted, so the tab's fragment exists before the caller looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper (timers included) until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor(() -> {
            // 200 ms of looper time per pass, so delayed work runs as well as replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.call();
        });
    }

    /** How many calls of this opttype the stand-in server has had. */
    static int calls(String opttype) {
        return (int) TestSupport.server().calls.stream().filter(call -> opttype.equals(call.opttype)).count();
    }

    /** Runs the main looper until the server has had more than `before` calls of this opttype, then a second on for its reply. */
    static void awaitReply(String opttype, int before) throws Exception {
        await(() -> calls(opttype) > before);
        // The call count only shows the request; the extra second lets its reply be posted and
        // applied.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Takes the tab's view away (detach) or builds it again (attach), at once. */
    static void detach(Fragment tab, boolean detach) {
        // commitNow applies the change before returning. detach destroys the tab's view, and
        // attach builds it again with onCreateView.
        FragmentTransaction transaction = tab.getFragmentManager().beginTransaction();
        (detach ? transaction.detach(tab) : transaction.attach(tab)).commitNow();
    }

    /** The page the tab's pager shows. */
    static Fragment shownPage(Fragment tab) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages with views too, so the visible hint picks the
            // shown one. Returns null before any page is shown.
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /** The list of a page, laid out tall enough to hold all its rows. */
    static RecyclerView list(Fragment page, int listId) {
        RecyclerView list = page.getView().findViewById(listId);
        // 40000 px is tall enough for every row to be bound. findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list;
    }

    /** All texts of a view and its children, joined. */
    static String text(View view) {
        if (view instanceof TextView) {
            // Each text ends with "|", so texts stay apart. A TextView's own children are not
            // read.
            return ((TextView) view).getText().toString() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static String row(RecyclerView list, int position) {
        // The row must be laid out (see list); otherwise the holder is null and this throws.
        return text(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The first view under root whose id name ends with this text, or of this class. */
    static <T extends View> T find(View root, String idEnd, Class<T> type) {
        // A null idEnd matches on class alone. getId() > 0 skips views without an id, whose
        // resource name cannot be looked up.
        if (type.isInstance(root) && (idEnd == null || root.getId() > 0
                && root.getResources().getResourceEntryName(root.getId()).endsWith(idEnd))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), idEnd, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
