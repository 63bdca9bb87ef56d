// Stand-in for Tencent GDT ads (com.qq.e): banner sizes.
package com.qq.e.ads.banner;

public final class ADSize {
    public static final ADSize BANNER = new ADSize();

    private ADSize() {
    }
}
