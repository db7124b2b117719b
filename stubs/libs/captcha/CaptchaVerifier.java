// Stand-in for the captcha check of the login (a sign-in-type service that cannot be reached here):
// it hands out a fresh token through a Task, or fails when a test has asked it to.
package captcha;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class CaptchaVerifier {

    /** The exception the next verification fails with; set only by a test. */
    public static Exception nextFailure;

    public static Task<String> verify(Context context) {
        Exception failure = nextFailure;
        nextFailure = null;
        return failure != null ? Tasks.forException(failure) : Tasks.forResult(UUID.randomUUID().toString());
    }
}
