/*
 * Text watcher for the change-IP delay field. After each edit it parses the text, compares it with
 * the saved delay in the fragment's view model settings, and updates the delay save button.
 */
package app.ui.clicks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import app.databinding.FragmentMainBinding;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeIpDelayWatcher implements TextWatcher {
    public final MainFragment fragment;

    public ChangeIpDelayWatcher(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Gives null for empty text, non-digits or a value outside int range. For example, "" or
        // "abc" both give null, so the button is shown but disabled.
        Integer delay = StringsKt.toIntOrNull(s.toString());
        FragmentMainBinding binding = fragment.binding;
        // The binding is null until the fragment's view exists. Reading it then throws the
        // uninitialized-property exception instead of touching views.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Button saveButton = binding.airplaneOnOffSaveBtn;
        int changeIpDelay = fragment.getOwnProxyViewModel().settings.getChangeIpDelay();
        // Shown while the entered delay differs from the saved one, enabled only for a valid number
        saveButton.setVisibility(delay == null || delay.intValue() != changeIpDelay ? View.VISIBLE : View.GONE);
        FragmentMainBinding currentBinding = fragment.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        currentBinding.airplaneOnOffSaveBtn.setEnabled(delay != null);
    }
}
