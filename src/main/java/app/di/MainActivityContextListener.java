/*
 * Performs MainActivity injection from the activity's context callback. The injected flag on the
 * activity stops a second callback from injecting again.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanbevia.proxyfarm.MainActivity;

/** Injects the activity once, as soon as its context is available. */
public class MainActivityContextListener implements OnContextAvailableListener {

    public final BaseActivity activity;

    public MainActivityContextListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The flag is set before injecting, so a callback that re-enters during injection does not
        // inject twice.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
