package com.daltedex.dialer.base.baseutil.net;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The one setting that points every host the app names (the game server, the upgrade server...)
 * at another server: once set to a base URL such as "http://127.0.0.1:8080", each request of the
 * app's HTTP clients goes to that scheme, host and port, keeping its path and query. Unset, requests
 * go to the hosts the code names.
 */
public final class ServerAddress {

    /**
     * Volatile, so a set() on one thread is seen by requests on other threads without a lock.
     */
    private static volatile HttpUrl sOverride;

    private static final Interceptor INTERCEPTOR = chain -> chain.proceed(
            chain.request().newBuilder().url(rewrite(chain.request().url())).build());

    private ServerAddress() {
    }

    /** baseUrl: scheme, host and port to use for every request, or null to use the named hosts. */
    public static void set(String baseUrl) {
        // HttpUrl.get throws on a malformed URL, and the old setting stays. Only the scheme, host
        // and port are used later; a path here is ignored.
        sOverride = baseUrl == null ? null : HttpUrl.get(baseUrl);
    }

    public static HttpUrl rewrite(HttpUrl url) {
        // Read once into a local, so one request never mixes two settings.
        HttpUrl target = sOverride;
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    public static String rewrite(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        // A string that does not parse as an http or https URL comes back unchanged.
        return parsed == null ? url : rewrite(parsed).toString();
    }

    /** Add it last among a client's application interceptors, so that it sees the final URL. */
    public static Interceptor interceptor() {
        return INTERCEPTOR;
    }
}
