/*
 * Holds the splash screen's single logIn navigation argument, read from a Bundle. It defaults to
 * true both in the no-argument constructor and when the key is absent.
 */
package app.login;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class SplashFragmentArgs implements NavArgs {
    public final boolean logIn;

    public SplashFragmentArgs() {
        this(true);
    }

    public static final SplashFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(SplashFragmentArgs.class.getClassLoader());
        boolean logIn = bundle.containsKey("logIn") ? bundle.getBoolean("logIn") : true;
        return new SplashFragmentArgs(logIn);
    }

    public SplashFragmentArgs(boolean logIn) {
        super();
        this.logIn = logIn;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SplashFragmentArgs)) {
            return false;
        }
        SplashFragmentArgs splashFragmentArgs = (SplashFragmentArgs) obj;
        return this.logIn == splashFragmentArgs.logIn;
    }

    public int hashCode() {
        // Equality depends only on logIn, so equal instances share a hash: true gives 1 and false
        // gives 0.
        return logIn ? 1 : 0;
    }

    public String toString() {
        // A false value prints as SplashFragmentArgs(logIn=false).
        StringBuilder builder = new StringBuilder("SplashFragmentArgs(logIn=");
        builder.append(this.logIn);
        builder.append(')');
        return builder.toString();
    }
}
