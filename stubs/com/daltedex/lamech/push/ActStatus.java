/* Stand-in for the maker's push SDK (lamech): an action taken on a push notification, and what it
 * led to (Info); PLACEHOLDER means the app has handled it itself. */
package com.daltedex.lamech.push;

public final class ActStatus {
    public static final ActStatus CLICK = new ActStatus("click");

    private final String mContent;

    private ActStatus(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public static class Info {
        public static final Info PLACEHOLDER = new Info("placeholder");

        private final String mContent;

        public Info(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }
    }
}
