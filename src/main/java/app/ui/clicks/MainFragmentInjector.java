/*
 * Single-method contract that receives a MainFragment to inject into.
 */
package app.ui.clicks;

import com.lanbevia.proxyfarm.fragments.main.MainFragment;

public interface MainFragmentInjector {
    void inject(MainFragment fragment);
}
