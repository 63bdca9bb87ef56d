/*
 * Holds no state of its own, so every call to onCreateView inflates a fresh view and runs both
 * hooks again. A subclass overrides getLayoutView and the two hooks. requireView turns a missing
 * view into an immediate exception instead of a later null dereference.
 */
package com.callarex.jrkd.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's pages: inflates getLayoutView(), then initView(view) and initData().
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 skips the hooks too, so such a subclass must build its whole view
        // itself.
        if (getLayoutView() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutView(), container, false);
        // initView runs before initData, so data loading can use the views found here.
        initView(view);
        initData();
        return view;
    }

    protected int getLayoutView() {
        return 0;
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    /**
     * The page's view, which must exist (after onCreateView, before onDestroyView).
     */
    public final View requireView() {
        // getView is null before onCreateView has returned and after onDestroyView.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
