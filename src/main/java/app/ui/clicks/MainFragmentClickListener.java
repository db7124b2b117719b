package app.ui.clicks;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import coroutines.MainThreadDispatcher;
import coroutines.RootJob;

import databinding.FragmentMainBinding;

import dispatch.MainDispatcherSource;

import execution.ExecutionContext;

import launching.Launcher;

import model.DeviceMode;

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
                if (binding.ownModeButton.isSelected()) {
                    fragment.getModeController().changeMode(DeviceMode.OFF);
                } else {
                    ((MainActivity) fragment.X()).requestMode(DeviceMode.OWN);
                }
                return;
            }
            default: {
                MainFragment fragment = this.fragment;
                androidx.lifecycle.i_2 lifecycle = fragment.d0;
                // Get the lifecycle's coroutine scope, creating and registering it on first use
                LifecycleCoroutineScopeImpl scope;
                // Handles a race. If another thread stores a scope first, compareAndSet fails,
                // this scope is dropped and the loop reads the stored one. Only the winner
                // launches the setup coroutine, so it runs once per lifecycle.
                while (true) {
                    scope = (LifecycleCoroutineScopeImpl) lifecycle.a_5.get();
                    if (scope != null) {
                        break;
                    }
                    RootJob job = new RootJob(null);
                    MainThreadDispatcher mainDispatcher = MainDispatcherSource.dispatcher;
                    ExecutionContext context = ExecutionContext.Element.Defaults.plus(job, mainDispatcher.getImmediate());
                    scope = new LifecycleCoroutineScopeImpl(lifecycle, context);
                    if (lifecycle.a_5.compareAndSet(null, scope)) {
                        Launcher.launch(scope, mainDispatcher.getImmediate(), 0, new androidx.lifecycle.k_2(scope, null), 2, null);
                        break;
                    }
                }
                // The task always runs in the lifecycle's shared scope, never in a scope of its
                // own.
                Launcher.launch(scope, null, 0, new MainFragmentClickTask(fragment, null), 3, null);
                return;
            }
        }
    }
}
