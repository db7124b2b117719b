/*
 * Click handler shared by several MainFragment buttons and chosen by kind. Each branch works with
 * the fragment's context, binding and view models, and either opens a dialog or saves a setting.
 */
package app.ui.clicks;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;
import com.lanbevia.proxyfarm.viewModels.LoginViewModel;

import kotlin.text.StringsKt;

import messages.UserMessages;

/**
 * kind 0 logs out after a confirmation, 1 saves the description, 2 shows the info dialog, any
 * other kind opens the voice assistant dialog.
 */
public final class MainDialogListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final int kind;

    public MainDialogListener(MainFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.requireContext();
        switch (kind) {
            case 0: {
                // Only the positive button logs out; the null negative listener just lets the
                // dialog close.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.log_out_confirm)
                        .setPositiveButton(R.string.yes, (dialog, which) ->
                                ((LoginViewModel) fragment.loginViewModel.getValue()).logOut())
                        .setNegativeButton(R.string.no, null)
                        .show();
                return;
            }
            case 1: {
                String text = fragment.binding.descriptionInput.getEditText().getText().toString();
                // Trimmed before saving, so "  phone 7 " is stored as "phone 7".
                fragment.getOwnProxyViewModel().settings.setDescription(StringsKt.trim(text).toString());
                fragment.getOwnProxyViewModel().save();
                fragment.binding.descriptionSaveBtn.setVisibility(View.GONE);
                UserMessages.showMessage(context, fragment.getString(R.string.saved));
                return;
            }
            case 2: {
                UserMessages.showDialog(context, fragment.getString(R.string.info_title),
                        fragment.getString(R.string.info_message));
                return;
            }
            default: {
                // Built from a layout rather than a message, so its buttons come from
                // dialog_voice_settings.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setView(R.layout.dialog_voice_settings)
                        .create();
                // Must come before findViewById: the dialog installs its content view when shown,
                // so looking the buttons up earlier returns null.
                dialog.show();
                // The settings button gets a listener that holds both the fragment and the dialog;
                // cancel gets the shared multi-click listener with kind 2.
                dialog.findViewById(R.id.open_settings_btn)
                        .setOnClickListener(new VoiceSettingsClickListener(fragment, dialog));
                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new MainFragmentMultiClickListener(dialog, 2));
            }
        }
    }
}
