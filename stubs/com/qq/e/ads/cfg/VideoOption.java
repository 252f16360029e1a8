/* Stand-in for the Tencent GDT ad SDK (com.qq.e): how a native ad's video plays. Stand-in ads have no video, so
   the options are not kept. */
package com.qq.e.ads.cfg;

public final class VideoOption {

    private VideoOption() {
    }

    public static final class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
