/*
 * Text watcher for the description field. After each edit it shows the description save button
 * only while the trimmed text differs from the description saved in the view model settings.
 */
package app.ui.clicks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import app.databinding.FragmentMainBinding;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class DescriptionWatcher implements TextWatcher {
    public final MainFragment fragment;

    public DescriptionWatcher(MainFragment fragment) {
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
        // Trimming first means extra leading or trailing spaces count as no change. For example,
        // "home " against a saved "home" keeps the button hidden.
        String description = StringsKt.trim((CharSequence) s.toString()).toString();
        FragmentMainBinding binding = fragment.binding;
        // The binding is null until the fragment's view exists. Reading it then throws the
        // uninitialized-property exception.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.descriptionSaveBtn.setVisibility(!Intrinsics.areEqual(description, fragment.getOwnProxyViewModel().settings.getDescription()) ? View.VISIBLE : View.GONE);
    }
}
