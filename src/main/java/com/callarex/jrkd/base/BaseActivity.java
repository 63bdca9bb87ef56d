package com.callarex.jrkd.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.callarex.jrkd.widget.ReadRewardDialog;

/**
 * Base of the app's screens: sets the layout that getLayoutView() names (0: the subclass sets its
 * own), then initView() and initData(); clicks go to onClickView().
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up views. A subclass returning 0 must set
        // its own content view before this point.
        if (getLayoutView() != 0) {
            setContentView(getLayoutView());
        }
        initView();
        initData();
    }

    protected int getLayoutView() {
        return 0;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void onClickView(View v) {
    }

    @Override
    public void onClick(View v) {
        // Every click goes through onClickView, so a subclass passes `this` as the listener and
        // overrides onClickView.
        onClickView(v);
    }

    /**
     * Shows the reward popup with its text; showType picks the popup's animation.
     */
    public void showRewardDialog(String rewardTxt, int showType) {
        ReadRewardDialog dialog = new ReadRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("rewardTxt", rewardTxt);
        bundle.putInt("showType", showType);
        dialog.setArguments(bundle);
        // Each call adds another dialog under this tag; a popup already showing is not replaced.
        dialog.show(getSupportFragmentManager(), "ReadRewardDialog");
    }
}
