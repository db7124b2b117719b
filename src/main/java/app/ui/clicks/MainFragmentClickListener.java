/*
 * Click handler whose action is chosen by kind. Kind 0 toggles own-proxy mode from the selected
 * state of its button. Any other kind launches a MainFragmentClickTask on the fragment's lifecycle
 * coroutine scope.
 */
package app.ui.clicks;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;


import app.databinding.FragmentMainBinding;


import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.model.DeviceMode;

import kotlin.jvm.internal.Intrinsics;

public final class MainFragmentClickListener implements View.OnClickListener {
    /**
     * 0 selects the own-proxy toggle; every other value selects the coroutine task.
     */
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentClickListener(MainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                MainFragment fragment = this.fragment;
                FragmentMainBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A selected button means own-proxy mode is active, so the click switches the
                // device off through the scheduler. Otherwise the host activity, which must be a
                // MainActivity or the cast fails, applies OWN.
                if (binding.ownProxyEnabledBtn.isSelected()) {
                    fragment.getProxyModeScheduler().applyMode(DeviceMode.OFF);
                } else {
                    ((MainActivity) fragment.requireActivity()).applyMode(DeviceMode.OWN);
                }
                return;
            }
            default: {
                MainFragment fragment = this.fragment;
                // The lifecycle's coroutine scope, created and registered on first use
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
                // A coroutine in the lifecycle scope is cancelled when the lifecycle is destroyed,
                // so the task does not outlive the fragment.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainFragmentClickTask(fragment, null));
                return;
            }
        }
    }
}
