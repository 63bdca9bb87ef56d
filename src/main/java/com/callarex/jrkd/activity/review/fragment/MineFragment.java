/*
 * Shows the signed-in user's profile screen inside ReViewMainActivity and handles taps on its menu
 * rows. initData sets the toolbar text and the installed version name, then calls loadUserData.
 * loadUserData posts an INF_TOP request through xUtils; on an "ok" reply it fills the avatar,
 * masked phone, name, code and group text, and it keeps the parsed reply in userData for later
 * clicks. onClick tells the taps apart by view id: the service row reads its key from userData,
 * and the version row runs checkVersion, whose result reaches the UI through handler. The logout
 * button clears the stored login values and returns to LoginActivity.
 */
package com.callarex.jrkd.activity.review.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.review.ReViewMainActivity;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.dialog.UpdateDialog;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.requst.AutoCheckAPKVersionEntity;
import com.callarex.jrkd.net.requst.UserDataRequest;
import com.callarex.jrkd.net.response.CheckAPKVersionResponse;
import com.callarex.jrkd.net.response.UserDataResponse;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Log tag passed to every Logger call in this fragment.
     */
    private final String TAG = "MineFragment";

    private ReViewMainActivity activity;
    private Context mContext;
    private TextView toolbarTitle,nickTv,userCodeTv,phoneTv,feedbackTv,checkVersionTv,aboutTv,kefuQqTv;
    private ImageView headerImg;
    private LinearLayout kefuLayout,feedbackLayout,checkVersionLayout,aboutLayout;
    private Button logoutBtn;

    /**
     * Parsed INF_TOP reply. It is written in the network callback and read by onClick, and it
     * stays null until a reply body has been parsed.
     */
    private UserDataResponse userData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast throws ClassCastException if the host is any other activity type. activity is
        // later used for UpdateDialog, the feedback and about screens, and finishing on logout.
        activity = (ReViewMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_review_mine;
    }

    /**
     * Looks up each view once and makes this fragment the click listener of the four rows and the
     * logout button, so a single onClick handles every tap.
     */
    @Override
    protected void initView(View mRootView) {
        toolbarTitle = mRootView.findViewById(R.id.tv_tool_bar_title);
        headerImg = mRootView.findViewById(R.id.review_mine_user_header_img);
        nickTv = mRootView.findViewById(R.id.review_mine_user_nick_tv);
        userCodeTv = mRootView.findViewById(R.id.review_mine_user_code_tv);
        phoneTv = mRootView.findViewById(R.id.review_mine_user_phone_tv);
        kefuLayout = mRootView.findViewById(R.id.review_mine_user_kefu_layout);
        kefuQqTv = mRootView.findViewById(R.id.review_mine_user_kefuqq_tv);
        feedbackLayout = mRootView.findViewById(R.id.review_mine_user_fankui_layout);
        feedbackTv = mRootView.findViewById(R.id.review_mine_user_fankui_tv);
        checkVersionLayout = mRootView.findViewById(R.id.review_mine_user_check_version_layout);
        checkVersionTv = mRootView.findViewById(R.id.review_mine_user_check_version_tv);
        aboutLayout = mRootView.findViewById(R.id.review_mine_user_about_layout);
        aboutTv = mRootView.findViewById(R.id.review_mine_user_about_tv);
        logoutBtn = mRootView.findViewById(R.id.review_mine_user_logout_btn);

        kefuLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    /**
     * 加载用户信息
     */
    private void loadUserData(){
        // The stored username is the only request field; when none is stored an empty string is
        // sent.
        String username = PreferencesUtil.getString2(MyApplication.getAppContext(),"username","");
        UserDataRequest request = new UserDataRequest(username);
        // The request is wrapped in BaseRequest with app id, token and version name, and the whole
        // wrapper is serialized by Gson into the jdata form field.
        BaseRequest<UserDataRequest> entity = new BaseRequest<>();
        entity.setApp_id("YOUR_APP_ID");
        entity.setApp_token("YOUR_APP_TOKEN");
        entity.setPars(request);
        entity.setVersion(DeviceUtils.getVersionName());
        Gson gson = new Gson();
        String jdataJson = gson.toJson(entity);
        // The logged query-style URL is only for reading in logs; the real call below is a POST
        // carrying the same two fields as body parameters.
        Logger.logDebug(TAG,"获取用户数据:" + AppUrl.APP_LOG_URL + "?opttype=INF_TOP&jdata=" + jdataJson);
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.addBodyParameter("opttype","INF_TOP");
        params.addBodyParameter("jdata",jdataJson);
        params.addHeader("appsign","YOUR_APP_SIGN");
        // Connect timeout of 10 000 ms; a timeout arrives in onError and shows the failure toast.
        params.setConnectTimeout(1000 * 10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                Logger.logDebug(TAG,"获取用户失败 error = " + error.getMessage());
                // The error message is appended by string concatenation, so a null message shows
                // as "null".
                DeviceUtils.showToast("获取用户信息失败 " + error.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onFinished() {

            }

            // The parsed reply is stored in the field before ret is checked, so onClick always
            // sees the latest parsed reply, even a failed one.
            public void handleResult(String result){
                Logger.logInfo(TAG, "获取用户成功: result = " + result);

                userData = new Gson().fromJson(result, new TypeToken<UserDataResponse>(){}.getType());

                if(userData != null){

                    // Any ret other than "ok" only shows the server's return_msg in a toast and
                    // leaves the views as they were.
                    if(userData.getRet().equals("ok")){
                        // Glide decodes the avatar as a Bitmap and shows the default icon while
                        // loading and on error. The custom target below then replaces the plain
                        // bitmap with a circular drawable.
                        Glide.with(getContext()).asBitmap().load(userData.getDatas().getUserInfo().getHeadurl())
                                .apply(new RequestOptions().placeholder(R.drawable.ico_user_img_load_default).error(R.drawable.ico_user_img_load_default))
                                .into(new BitmapImageViewTarget(headerImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        headerImg.setImageDrawable(circularBitmapDrawable);
                                    }
                                });

                        String phone = userData.getDatas().getUserInfo().getMobile();
                        if(phone != null && !"".equals(phone)){
                            // Only 11-character numbers are masked: replace(3,7) swaps indexes 3
                            // to 6, so 13812345678 becomes 138****5678. Any other length shows an
                            // error text instead of the number.
                            if(phone.length() == 11){
                                StringBuilder builder = new StringBuilder(phone);
                                builder.replace(3,7,"****");
                                phoneTv.setText(builder.toString());
                            }else{
                                phoneTv.setText("获取手机号异常");
                            }
                        }else{
                            phoneTv.setText("暂时没有手机号信息");
                        }

                        // Concatenating with "" always hands setText a String, and a null value
                        // shows as "null".
                        nickTv.setText(userData.getDatas().getUserInfo().getUsername() + "");
                        userCodeTv.setText(userData.getDatas().getUserInfo().getUsercode() + "");

                        // Html.fromHtml colours the fixed label black and the group number green
                        // within one TextView.
                        kefuQqTv.setText(Html.fromHtml("<font color = '#000000'>官方QQ群 : </font>" +
                                "<font color='#00a86e'>" + userData.getDatas().getUserInfo().getQqnumber() + "</font>"));
                    }else
                        DeviceUtils.showToast("获取用户信息失败 " + userData.getReturn_msg());


                }
            }
        });
    }

    /**
     * Shows the installed version name in the version row and starts the profile request. The
     * profile views stay empty until its reply arrives.
     */
    @Override
    protected void initData() {
        toolbarTitle.setText("我的");
        checkVersionTv.setText(DeviceUtils.getVersionName());
        loadUserData();

    }

    /****************
     *
     * 发起添加群流程，呼起手Q客户端申请加群
     *
     * @param key
     * 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean openQqGroup(String key) {
        // The key is appended as-is to the end of the deep-link URI. If no installed app handles
        // the scheme, startActivity throws and the catch turns that into a toast and a false
        // result.
        boolean ret = false;
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            startActivity(intent);
            ret = true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            DeviceUtils.showToast("未安装手Q或安装的版本不支持");
            ret = false;
        }
        return ret;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     * checkVersion posts to it: what 1 carries the reply in obj and opens UpdateDialog, and what 2
     * shows the up-to-date toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // obj is cast without a check; in this class only checkVersion's handleResult
                    // sends what 1, and always with a CheckAPKVersionResponse.
                    CheckAPKVersionResponse info = (CheckAPKVersionResponse) msg.obj;
                    new UpdateDialog(activity).show(info);
                    break;
                case 2:
                    DeviceUtils.showToast("当前已经是最新了...");
                    break;
            }
        }
    };

    /**
     * 获取版本对比后台数据
     */
    private void checkVersion(){

        // Sent with whatever its constructor sets. Unlike loadUserData, it has no BaseRequest
        // wrapper, appsign header or custom timeout.
        AutoCheckAPKVersionEntity entity = new AutoCheckAPKVersionEntity();

        Gson gson = new Gson();
        String jdataJson = gson.toJson(entity);
        Logger.logDebug(TAG,"检测版本: url = " + AppUrl.APP_LOG_URL + "?opttype=APP_UPDATE&jdata=" + jdataJson);
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.addBodyParameter("opttype","APP_UPDATE");
        params.addBodyParameter("jdata",jdataJson);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // A failed check is only logged, and the user sees nothing.
                Logger.logDebug(TAG,"版本检测失败: error : " + error.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onFinished() {

            }

            public void handleResult(String result){
                Logger.logDebug(TAG,"获取版本返回result = " + result);

                CheckAPKVersionResponse response = new Gson().fromJson(result,
                        new TypeToken<CheckAPKVersionResponse>() {}.getType());

                // A body that parses to null, or a ret other than "ok", ends the check without any
                // message.
                if(response == null || !response.getRet().equals("ok"))
                    return;
                String version = response.getDatas().getVersion();
                // version is compared as an integer code, not a name. With installed code 11, "12"
                // sends what 1 and opens UpdateDialog, while "11" or lower sends what 2. A
                // non-numeric value makes parseInt throw, and that is only printed, so nothing is
                // shown.
                if (version != null && !"".equals(version)) {
                    try{
                        int newAPK_versionCode = Integer.parseInt(version);
                        int oldAPK_versionCode = DeviceUtils.getVersionCode();
                        if (newAPK_versionCode > oldAPK_versionCode) {
                            Logger.logDebug(TAG,"可以版本更新");
                            Message message = new Message();
                            message.obj = response;
                            message.what = 1 ;
                            handler.sendMessage(message);
                        }else{
                            Message message = new Message();
                            message.what = 2 ;
                            handler.sendMessage(message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Switching on R.id values works because they are compile-time constants in an app module;
        // in an Android library module they are not final.
        switch (view.getId()){
            case R.id.review_mine_user_kefu_layout:
                // Besides user data with its data block (a failed reply has none), a non-null key
                // is required. The key is turned into a string before it is handed to the deep link.
                if(userData != null && userData.getDatas() != null && userData.getDatas().getUserInfo().getQqkey() != null)
                    openQqGroup(userData.getDatas().getUserInfo().getQqkey() + "");
                else
                    DeviceUtils.showToast("获取客服QQ群失败...");
                break;
            case R.id.review_mine_user_fankui_layout:
                // The feedback and about screens are opened by UIHelper with the host activity as
                // context.
                UIHelper.getInstance().openFeedback(activity);
                break;
            case R.id.review_mine_user_check_version_layout:
                checkVersion();
                break;
            case R.id.review_mine_user_about_layout:
                UIHelper.getInstance().openAbout(activity);
                break;
            case R.id.review_mine_user_logout_btn:
                logout();
                break;
        }
    }

    /**
     * Sets the float flag to 0, writes "1" under review, and blanks the stored username, password,
     * phone_token and bottom menu cache before the login screen starts.
     */
    private void logout(){
        MyApplication.setIsShowFloatX(0);
        Intent intent = new Intent(activity, LoginActivity.class);
        PreferencesUtil.putString2(MyApplication.getAppContext(),"review","1");
        PreferencesUtil.putString2(MyApplication.getAppContext(),"username","");
        PreferencesUtil.putString2(MyApplication.getAppContext(),"password","");
        PreferencesUtil.putString2(MyApplication.getAppContext(),"phone_token","");
        PreferencesUtil.putString2(MyApplication.getAppContext(),"bottomMenuData","");
        PreferencesUtil.putString2(MyApplication.getAppContext(),"bottomVersion","");
        // finish after startActivity removes the host, so Back from the login screen does not
        // return to it.
        activity.startActivity(intent);
        activity.finish();
    }
}
