// Stand-in for ByteDance ads (com.bytedance.sdk.openadsdk): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int width, height, adCount;

    AdSlot(Builder b) {
        codeId = b.codeId;
        width = b.width;
        height = b.height;
        adCount = b.adCount;
    }

    public static class Builder {
        private String codeId;
        private int width, height, adCount = 1;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }

        /**
         * This stub drops the flag, whereas the SDK's builder keeps it in the slot.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }

        public Builder setImageAcceptedSize(int width, int height) { this.width = width; this.height = height; return this; }

        public Builder setAdCount(int count) { adCount = count; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
