package com.daltedex.smartdialer.websearch;

import com.daltedex.dialer.base.account.AccountUtil;

/** The account details that web requests carry. */
public final class WebSearchLocalAssistant {

    private WebSearchLocalAssistant() {
    }

    /**
     * A pass-through to the account's auth token.
     */
    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }
}
