// Stand-in for ByteDance ads (com.bytedance.sdk.openadsdk): ad app downloads; no ad loads here, so there are none.
package com.bytedance.sdk.openadsdk;

public class TTGlobalAppDownloadController {
    TTGlobalAppDownloadController() {
    }

    /** Pauses or resumes download id: there is no download task here, so nothing changes. */
    public void changeDownloadStatus(int internalStatusKey, long id) {
    }

    /** Removes download id: there is no download task here, so nothing is removed. */
    public void removeDownloadTask(long id) {
    }
}
