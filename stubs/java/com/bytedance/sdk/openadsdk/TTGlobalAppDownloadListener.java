// Stand-in for ByteDance ads (com.bytedance.sdk.openadsdk): receives ad app download progress; none happens here.
package com.bytedance.sdk.openadsdk;

public interface TTGlobalAppDownloadListener {
}
