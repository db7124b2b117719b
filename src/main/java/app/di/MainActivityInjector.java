/*
 * Declares the injection method that the activity component implements for MainActivity.
 */
package app.di;

import com.lanbevia.proxyfarm.MainActivity;

public interface MainActivityInjector {

    void injectMainActivity(MainActivity activity);
}
