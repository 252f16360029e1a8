/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): an ad request. What the stand-in's ads
   are made of is kept: the code id and the accepted image size; the rest is for the ad server. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    final String codeId;
    final int imageWidth;
    final int imageHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
    }

    public static final class Builder {
        private String codeId;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        /**
         * Ignored here; in the Pangle SDK the extra string goes with the reward callback to the
         * app's server.
         */
        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        /** The stand-in fills one ad per request. */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setAdloadSeq(int seq) {
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
