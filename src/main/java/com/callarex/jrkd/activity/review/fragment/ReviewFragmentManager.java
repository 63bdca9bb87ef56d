package com.callarex.jrkd.activity.review.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows the review screen's tab pages in one container of its activity: 0 reading, 1 video,
 * 2 jokes, 3 pictures, 4 mine. A page is made when first shown; with keepPages the pages stay
 * and are hidden and shown, otherwise each switch replaces the page.
 */
public class ReviewFragmentManager {

    /**
     * The single instance holds its activity, so the host must call onDestroy to release it.
     */
    private static ReviewFragmentManager instance = null;

    private final FragmentActivity activity;
    private final int containerId;
    private final boolean keepPages;
    /**
     * Indexed by tab number, so an index outside 0 to 4 throws ArrayIndexOutOfBoundsException in
     * showFragment.
     */
    private final Fragment[] fragments = new Fragment[5];
    private int currentIndex = -1;

    private ReviewFragmentManager(Activity activity, int containerId, boolean keepPages) {
        this.activity = (FragmentActivity) activity;
        this.containerId = containerId;
        this.keepPages = keepPages;
    }

    /**
     * One manager per host activity, kept until onDestroy.
     */
    public static ReviewFragmentManager getInstance(Activity activity, int containerId, boolean keepPages) {
        // A different activity, such as one recreated after rotation, gets a new manager. For the
        // same activity, a later containerId and keepPages are ignored.
        if (instance == null || instance.activity != activity) {
            instance = new ReviewFragmentManager(activity, containerId, keepPages);
        }
        return instance;
    }

    public static void onDestroy() {
        instance = null;
    }

    public void showFragment(int index) {
        // Showing the current tab again commits no transaction.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // Without keepPages a new page is not added here; the replace below attaches it.
            if (keepPages) {
                transaction.add(containerId, fragments[index]);
            }
        }
        if (keepPages) {
            if (currentIndex >= 0) {
                // A currentIndex of -1 means no page has been shown yet, so there is nothing to
                // hide.
                transaction.hide(fragments[currentIndex]);
            }
            transaction.show(fragments[index]);
        } else {
            transaction.replace(containerId, fragments[index]);
        }
        // The switch still commits after the activity's state is saved, but it can be lost if that
        // state is restored.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new VideoFragment();
            case 2:
                return new DuanZiFragment();
            case 3:
                return new GirlFragment();
            case 4:
                return new MineFragment();
            default:
                // Index 0, and any index other than 1 to 4, gives the reading page.
                return new ReadFragment();
        }
    }
}
