/*
 * Click handler for the root checkbox. Checked stores WithRoot as the change-IP type, unchecked
 * stores None; then the settings are saved and the change-IP views refreshed.
 */
package app.ui.clicks;

import android.view.View;

import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import app.databinding.FragmentMainBinding;

import app.model.ChangeIpType;

public final class ChangeIpRootClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final FragmentMainBinding binding;

    public ChangeIpRootClickListener(MainFragment fragment, FragmentMainBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // Unchecking writes None whatever type was stored, so it also clears a WithoutRoot choice.
        fragment.getOwnProxyViewModel().settings.setChangeIpType(binding.rootBox.isChecked() ? ChangeIpType.WithRoot : ChangeIpType.None);
        fragment.getOwnProxyViewModel().save();
        fragment.refreshChangeIpViews();
    }
}
