// Stand-in for play-services-measurement's feature flag interface (not served).
package transport.runtime;

public interface FeatureFlagsBase {
    boolean isEnabled();
}
