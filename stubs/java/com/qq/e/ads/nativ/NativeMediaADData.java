// Stand-in for Tencent GDT ads (com.qq.e): one loaded native ad (none is ever loaded here).
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeMediaADData {
    String getTitle();

    String getDesc();

    String getImgUrl();

    boolean isAPP();

    int getAppStatus();

    int getProgress();

    int getAdPatternType();

    boolean isVideoLoaded();

    void preLoadVideo();

    void onExposured(View view);

    void onClicked(View view);

    void onScroll(int position, View view);

    void bindView(MediaView view, boolean useController);

    void play();

    void resume();

    void stop();

    void destroy();
}
