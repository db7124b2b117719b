/*
 * Adapts one target object to several callbacks used around login and startup, and each method
 * casts target to the type it needs. The targets are a MainFragment that stores a messaging
 * registration token, a LoginViewModel that reports a captcha failure, and a LoginFragment or
 * SplashFragment reacting to LiveData. The others are a TaskCompletionSource fed by a continuation
 * and a Map filled from a cursor. Each instance must be built with the target that matches the
 * callback it is registered as, or the cast fails with ClassCastException.
 */
package app.login;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.login.LoginFragment;
import com.lanbevia.proxyfarm.fragments.login.SplashFragment;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;
import com.lanbevia.proxyfarm.viewModels.LoginViewModel;
import com.lanbevia.valueobjects.response.MessageResponse;

import app.databinding.LoginBinding;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import eventstore.CursorFunction;
import eventstore.EventMetadata;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.navigation.ActionOnlyNavDirections;

import androidx.navigation.fragment.NavHostFragment;



/**
 * Implements several callback interfaces around one target object; kind selects the branch taken in onChanged().
 */
public final class LoginTaskListener implements
        Observer,
        OnCompleteListener,
        OnFailureListener,
        CursorFunction,
        Continuation {

    public final Object target;
    public final int kind;

    public LoginTaskListener(Object target, int callbackKind) {
        this.kind = callbackKind;
        this.target = target;
    }

    /**
     * On failure this only logs the exception. On success the result is cast to String and saved
     * as the token.
     */
    @Override
    public void onComplete(Task task) {
        MainFragment mainFragment = (MainFragment) target;
        if (!task.isSuccessful()) {
            Log.w(mainFragment.TAG, "Fetching FCM registration token failed", task.getException());
        } else {
            String token = (String) task.getResult();
            mainFragment.appStorage.saveToken(token);
        }
    }


    @Override
    public void onFailure(Exception e) {
        // Any failure clears the error event and posts a negative response with a fixed captcha
        // message; the exception itself is not inspected.
        LoginViewModel viewModel = (LoginViewModel) target;
        viewModel.errorEvent.setValue(null);
        viewModel.responseData.setValue(new MessageResponse(false, "Invalid verification captcha"));
    }


    @Override
    public void onChanged(Object value) {
        switch (kind) {
            // Kind 0 ends a login attempt in the UI: it hides the progress bar, re-enables both
            // fields and recomputes the submit button.
            case 0: {
                LoginFragment loginFragment = (LoginFragment) target;
                LoginBinding binding = loginFragment.binding;
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.emailField.setEnabled(true);
                binding.passwordField.setEnabled(true);
                loginFragment.updateSubmitButtonState();
                break;
            }
            // Every other kind navigates the splash fragment to the main screen; neither branch
            // uses the observed value.
            default: {
                SplashFragment splashFragment = (SplashFragment) target;
                ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.start_main_fragment);
                NavHostFragment.findNavController(splashFragment).navigate(action);
                break;
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Copies the task outcome to the completion source. A failed task whose exception is null
        // throws NullPointerException at requireNonNull.
        TaskCompletionSource completion = (TaskCompletionSource) target;
        if (task.isSuccessful()) {
            completion.setResult(task.getResult());
        } else {
            Exception ex = task.getException();
            Objects.requireNonNull(ex);
            completion.setException(ex);
        }
        return null;
    }

    @Override
    public Object apply(Object queryResult) {
        // Groups rows by the event id in column 0, creating a set the first time an id is seen. Rows
        // (7,a,x), (7,b,y), (9,c,z) give 7 two entries and 9 one. get and put box the id as Long,
        // so the map must use Long keys.
        Map metadataByEventId = (Map) this.target;
        Cursor cursor = (Cursor) queryResult;
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            Set eventMetadata = (Set) metadataByEventId.get(eventId);
            if (eventMetadata == null) {
                eventMetadata = new HashSet();
                metadataByEventId.put(eventId, eventMetadata);
            }
            // Columns 1 and 2 of each row become one EventMetadata, which is added to that id's
            // set.
            eventMetadata.add(new EventMetadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;

    }


}
