/* Stand-in for the old support library's android.support.v4.app.ActivityCompat (not served): the served androidx ActivityCompat's static helpers under the old name. */
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {

    protected ActivityCompat() {
    }
}
