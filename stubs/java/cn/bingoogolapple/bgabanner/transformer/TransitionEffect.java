// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): how pages change; Default slides.
package cn.bingoogolapple.bgabanner.transformer;

public enum TransitionEffect {
    Default
}
