// Stand-in for Tencent GDT ads (com.qq.e): base class of the app's banner listeners.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener implements BannerADListener {
}
