/* Stand-in for the maker's push SDK (lamech): how a push notification was shown, with details. */
package com.daltedex.lamech.push;

public class EdStatus {
    private final String mContent;

    public EdStatus(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public static class Info {
        private final String mContent;

        public Info(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }
    }
}
