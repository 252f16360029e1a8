/* Stand-in for the maker's small HTTP library: why a request failed (network, HTTP status, the
 * server's result code, or a reply that does not parse). */
package com.daltedex.android.http.exception;

public class CooHttpException extends Exception {

    public CooHttpException(String message) {
        super(message);
    }

    public CooHttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
