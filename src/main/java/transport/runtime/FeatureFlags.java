/*
 * Reads one boolean measurement feature from Google Play services flags, registering three flags
 * in the measurement namespace once, when the class loads.
 */
package transport.runtime;

public final class FeatureFlags implements FeatureFlagsBase {
    public static final FlagValue<Boolean> enabled;

    public final boolean isEnabled() {
        return enabled.get();
    }

    static {
        FlagFactory factory = new FlagFactory(FlagUris.forNamespace("com.google.android.gms.measurement"));
        factory.createBoolean("measurement.collection.efficient_engagement_reporting_enabled_2", true);
        // Only this flag, which defaults to false, is stored, and isEnabled reads it on each call.
        enabled = factory.createBoolean("measurement.collection.redundant_engagement_removal_enabled", false);
        factory.createLong("measurement.id.collection.redundant_engagement_removal_enabled", 0L);
    }
}
