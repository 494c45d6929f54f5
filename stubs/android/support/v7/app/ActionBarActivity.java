/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry reachable here serves. It is
 * only the activity base class that the app's screens extend; all they call is Android's Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty here, unlike appcompat's class, which adds a support action bar.
 */
public class ActionBarActivity extends Activity {
}
