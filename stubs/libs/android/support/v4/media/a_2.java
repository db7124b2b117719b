// Stand-in for a shrinker-made marker type that only disambiguates a constructor.
package android.support.v4.media;

public final class a_2 {
}
