// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    /** Each channel moves from start (fraction 0) to end (fraction 1). */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = startValue >>> shift & 0xff, b = endValue >>> shift & 0xff;
            result |= (a + Math.round((b - a) * fraction)) << shift;
        }
        return result;
    }
}
