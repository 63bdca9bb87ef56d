// Stand-in for Tencent GDT ads (com.qq.e): banner ad events.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public interface BannerADListener {
    void onNoAD(AdError error);

    void onADReceiv();
}
