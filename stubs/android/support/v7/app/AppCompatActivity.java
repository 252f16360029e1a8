/* Stand-in for the old support library's android.support.v7.app.AppCompatActivity (not served): the support FragmentActivity stand-in under its AppCompat name. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * No action bar support here, unlike the library.
 */
public class AppCompatActivity extends FragmentActivity {
}
