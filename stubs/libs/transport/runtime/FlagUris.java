// Stand-in for play-services-measurement's phenotype content URI helper (not served).
package transport.runtime;

import android.net.Uri;

public final class FlagUris {

    private FlagUris() {
    }

    public static Uri forNamespace(String namespace) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(namespace));
    }
}
