// Stand-in for ByteDance ads (com.bytedance.sdk.openadsdk): one loaded feed ad (none is ever loaded here).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public interface TTFeedAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdCreativeClick(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }

    String getTitle();

    String getDescription();

    List<TTImage> getImageList();

    int getImageMode();

    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);
}
