// Stand-in for UMeng share (com.umeng.socialize): no platform app is launched, so no result comes back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing to forward: shares here report through their UMShareListener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
