/*
 * Dialog button handler that opens the system voice input settings screen in a new task. If that
 * screen cannot be opened, it shows a not-available message instead.
 */
package app.ui.clicks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import androidx.appcompat.app.AlertDialog;

import messages.UserMessages;

public final class VoiceSettingsClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final AlertDialog dialog;

    public VoiceSettingsClickListener(MainFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Throws ActivityNotFoundException when no app handles the voice input settings
            // action; the catch turns that into a short user message.
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Context context = fragment.requireContext();
            String message = fragment.getString(R.string.voice_assistant_not_available);
            UserMessages.showMessage(context, message);
        }
        // Runs after both the success path and the catch, so the dialog closes either way.
        dialog.cancel();
    }
}
