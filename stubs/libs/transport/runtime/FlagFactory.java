// Stand-in for play-services-measurement's phenotype flag factory (not served): with no overrides, flags read their defaults.
package transport.runtime;

import android.net.Uri;

public final class FlagFactory {
    public final Uri uri;

    public FlagFactory(Uri uri) {
        this.uri = uri;
    }

    public FlagValue<Boolean> createBoolean(String name, boolean defaultValue) {
        // Ignores the name and never looks up an override.
        return () -> defaultValue;
    }

    public FlagValue<Long> createLong(String name, long defaultValue) {
        return () -> defaultValue;
    }
}
