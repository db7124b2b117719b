/*
 * One listener class serving three actions, selected by kind, with target holding the object that
 * action needs. Kind 0 toggles rental-proxy mode and kind 1 shows the voice-assistant problems
 * dialog. Any other kind cancels a dialog. Each branch casts target, so its runtime type must
 * match the kind.
 */
package app.ui.clicks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import androidx.appcompat.app.AlertDialog;

import app.databinding.FragmentMainBinding;
import app.model.DeviceMode;

import messages.UserMessages;


import kotlin.jvm.internal.Intrinsics;

public final class MainFragmentMultiClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * A MainFragment for kinds 0 and 1, an AlertDialog for any other kind. A mismatch fails with
     * ClassCastException only when clicked.
     */
    public final Object target;

    public MainFragmentMultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                MainFragment fragment = (MainFragment) this.target;
                FragmentMainBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A selected button means sale mode is active, so the click turns the device off
                // through the scheduler. Otherwise the host activity, which must be a
                // MainActivity, applies SALE.
                if (binding.rentalProxyEnabledBtn.isSelected()) {
                    fragment.getProxyModeScheduler().applyMode(DeviceMode.OFF);
                } else {
                    ((MainActivity) fragment.requireActivity()).applyMode(DeviceMode.SALE);
                }
                return;
            }
            case 1: {
                MainFragment fragment = (MainFragment) this.target;
                // requireContext throws if the fragment is not attached when clicked.
                Context context = fragment.requireContext();
                String title = fragment.getString(R.string.voice_assistant_problems_title);
                String message = fragment.getString(R.string.voice_assistant_problems_message);
                UserMessages.showDialog(context, title, message);
                return;
            }
            default: {
                Dialog dialog = (AlertDialog) this.target;
                dialog.cancel();
                return;
            }
        }
    }
}
