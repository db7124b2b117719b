/*
 * Click handler for the change-IP checkbox. It copies the checked state into the view model
 * settings, saves them, then refreshes the fragment's change-IP views so they show the stored
 * value.
 */
package app.ui.clicks;

import android.view.View;

import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import app.databinding.FragmentMainBinding;

public final class ChangeIpEnabledClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final FragmentMainBinding binding;

    public ChangeIpEnabledClickListener(MainFragment fragment, FragmentMainBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        fragment.getOwnProxyViewModel().settings.setChangeIpEnabled(binding.changeIpBox.isChecked());
        fragment.getOwnProxyViewModel().save();
        fragment.refreshChangeIpViews();
    }
}
