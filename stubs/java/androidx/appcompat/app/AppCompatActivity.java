// Stand-in for the AppCompat library (androidx.appcompat.app); it is not that library. Written from this project's callers.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

/** A plain platform Activity; its "support" fragment manager is the platform one. */
public class AppCompatActivity extends Activity {

    /**
     * Platform manager here; AppCompat returns the AndroidX fragment manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
