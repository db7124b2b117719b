package app.ui.clicks;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

import app.databinding.FragmentMainBinding;

import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.model.DeviceMode;

import transport.runtime.RuntimeUtils;

/**
 * One listener class serves two buttons. kind 0 toggles own mode, and every other kind launches
 * MainFragmentClickTask.
 */
public final class MainFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentClickListener(MainFragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                MainFragment fragment = this.fragment;
                FragmentMainBinding binding = fragment.binding;
                if (binding == null) {
                    RuntimeUtils.throwUninitializedPropertyAccessException("binding");
                    // Never reached, since the call above always throws. It only ends the branch
                    // for the compiler.
                    throw null;
                }
                // A selected button means the mode is active, so a click turns it off. Otherwise
                // OWN is requested through the activity, which must be a MainActivity.
                if (binding.ownProxyEnabledBtn.isSelected()) {
                    fragment.getServiceManager().applyMode(DeviceMode.OFF);
                } else {
                    ((MainActivity) fragment.requireActivity()).applyMode(DeviceMode.OWN);
                }
                return;
            }
            default: {
                MainFragment fragment = this.fragment;
                androidx.lifecycle.Lifecycle lifecycle = fragment.getLifecycle();
                // Get the lifecycle's coroutine scope, creating and registering it on first use
                LifecycleCoroutineScopeImpl scope;
                // Handles a race. If another thread stores a scope first, compareAndSet fails,
                // this scope is dropped and the loop reads the stored one. Only the winner
                // launches the setup coroutine, so it runs once per lifecycle.
                while (true) {
                    scope = (LifecycleCoroutineScopeImpl) lifecycle.getInternalScopeRef().get();
                    if (scope != null) {
                        break;
                    }
                    CoroutineContext job = SupervisorKt.SupervisorJob(null);
                    MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
                    CoroutineContext context = job.plus(mainDispatcher.getImmediate());
                    scope = new LifecycleCoroutineScopeImpl(lifecycle, context);
                    if (lifecycle.getInternalScopeRef().compareAndSet(null, scope)) {
                        scope.register();
                        break;
                    }
                }
                // The task always runs in the lifecycle's shared scope, never in a scope of its
                // own.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainFragmentClickTask(fragment, null));
                return;
            }
        }
    }
}
