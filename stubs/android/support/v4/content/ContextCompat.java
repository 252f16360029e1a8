/* Stand-in for the old support library's android.support.v4.content.ContextCompat (not served): the served androidx ContextCompat's static helpers under the old name. */
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {

    protected ContextCompat() {
    }
}
