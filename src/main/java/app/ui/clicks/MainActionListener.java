/*
 * Click handler shared by several MainFragment buttons, each given its own kind. Every kind reads
 * the own-proxy settings object first; saving goes through the fragment's view model, and changing
 * the IP goes through NetworkStatus.
 */
package app.ui.clicks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;
import com.lanbevia.valueobjects.proxy.UserProxySettings;

import messages.UserMessages;

/**
 * kind 0 asks to leave the app out of battery optimization, 1 saves the change-IP delay, any
 * other kind changes the IP now.
 */
public final class MainActionListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final int kind;

    public MainActionListener(MainFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        UserProxySettings settings = fragment.getOwnProxyViewModel().settings;
        switch (kind) {
            case 0: {
                // The package: URI names this app, so the system dialog asks about this app only.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + fragment.requireContext().getPackageName()));
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                // ChangeIpDelayWatcher enables the button only for a number.
                EditText editText = fragment.binding.airplaneOnOffInput.getEditText();
                settings.setChangeIpDelay(Integer.parseInt(editText.getText().toString()));
                // The delay is set on the shared settings object and then persisted; for example,
                // the text "45" stores a 45 second delay for later IP changes.
                fragment.getOwnProxyViewModel().save();
                fragment.binding.airplaneOnOffSaveBtn.setVisibility(View.GONE);
                return;
            }
            default: {
                // changeIp returns at once and does its work on a new thread, so this message
                // shows while airplane mode is still being switched; with a 30 second delay the
                // change ends about 30 seconds later.
                fragment.getNetworkStatus().changeIp(settings.getChangeIpType(), settings.getChangeIpDelay());
                UserMessages.showMessage(fragment.requireContext(), fragment.getString(R.string.ip_change_started));
                return;
            }
        }
    }
}
