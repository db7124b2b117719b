// Stand-in for firebase-crashlytics' SettingsJsonTransform (not served); the first argument is the time source.
package settings;

import org.json.JSONException;
import org.json.JSONObject;

import settingsmodel.Settings;
import transport.runtime.RuntimeUtils;

public interface SettingsJsonParser {
    Settings parseSettings(RuntimeUtils timeSource, JSONObject json) throws JSONException;
}
