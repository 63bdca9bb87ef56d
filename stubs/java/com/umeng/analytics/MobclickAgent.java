// Stand-in for UMeng analytics (com.umeng.analytics): events are written to the Android log, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        android.util.Log.i("MobclickAgent", "event " + eventId + (attributes == null ? "" : " " + attributes));
    }
}
