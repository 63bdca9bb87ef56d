// Stand-in for ByteDance ads (com.bytedance.sdk.openadsdk): an image of a feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
