/*
 * Builds and drives the main screen. onCreateView inflates fragment_main and binds its views by
 * hand into a FragmentMainBinding; onViewCreated then registers a PROXY_MODE_CHANGED receiver,
 * applies insets, attaches handlers and fills the inputs from stored settings; onResume recomputes
 * state that can change while the screen is away. The mode buttons are redrawn by
 * updateModeButtons, fed either by the scheduler's stored mode or by the broadcast, and the
 * change-IP views by refreshChangeIpViews from the own-proxy view model's settings. Every method
 * after onCreateView reads binding, so onCreateView must have succeeded first.
 */
package com.lanbevia.proxyfarm.fragments.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.viewbinding.ViewBindings;

import app.callbacks.CompositeCallback;
import app.databinding.FragmentMainBinding;
import app.login.LoginTaskListener;
import app.model.ChangeIpType;
import app.model.DeviceMode;
import app.network.NetworkStatus;
import app.proxy.ProxyModeScheduler;
import app.storage.AppStorage;
import app.ui.clicks.ChangeIpDelayWatcher;
import app.ui.clicks.ChangeIpEnabledClickListener;
import app.ui.clicks.ChangeIpNoRootClickListener;
import app.ui.clicks.ChangeIpRootClickListener;
import app.ui.clicks.DescriptionWatcher;
import app.ui.clicks.HiltMainFragment;
import app.ui.clicks.MainActionListener;
import app.ui.clicks.MainDialogListener;
import app.ui.clicks.MainFragmentClickListener;
import app.ui.clicks.MainFragmentMultiClickListener;
import app.view.ViewInsetsKt;



import com.lanbevia.proxyfarm.MainActivity;
import com.lanbevia.proxyfarm.R;
import com.lanbevia.proxyfarm.viewModels.LoginViewModel;
import com.lanbevia.proxyfarm.viewModels.OwnProxyViewModel;
import com.lanbevia.valueobjects.proxy.UserProxySettings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;


import java.util.Objects;

import kotlin.Lazy;

import kotlin.jvm.internal.Reflection;


import textinput.EditTextSetup;



public final class MainFragment extends HiltMainFragment {
    /**
     * Set only in onCreateView, once every required view is found; the receiver, onResume,
     * onViewCreated and refreshChangeIpViews all read it.
     */
    public FragmentMainBinding binding;
    /**
     * appStorage, networkStatus and proxyModeScheduler are not assigned anywhere in this class,
     * yet onViewCreated, onResume and refreshChangeIpViews dereference them, so they must be set
     * before the view is created.
     */
    public AppStorage appStorage;
    public NetworkStatus networkStatus;
    public ProxyModeScheduler proxyModeScheduler;
    public final String TAG;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Both view models are lazies from createViewModelLazy and are only built on the first
     * getValue(), so building the lazies in the constructor does not need an attached fragment.
     */
    public final Lazy ownProxyViewModel;
    public final Lazy loginViewModel;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView(), both through
     * requireContext(). Keep the two calls paired so that one registration is always matched by
     * one unregistration.
     */
    public final BroadcastReceiver proxyModeReceiver;

    public MainFragment() {
        super();
        this.TAG = "MainFragment";
        // Store and factory come from the activity. ownProxyViewModel below differs: through
        // ActivityOwnerProvider it uses this fragment's own store and factory.
        this.loginViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LoginViewModel.class), new ActivityViewModelStoreProvider(this), () -> requireActivity().getDefaultViewModelCreationExtras(), new ActivityViewModelFactoryProvider(this));
        final ActivityOwnerProvider ownerProducer = new ActivityOwnerProvider(this);
        // Creation extras come from this fragment here but from the activity for the login lazy,
        // matching the store each view model lives in.
        this.ownProxyViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(OwnProxyViewModel.class), new OwnerViewModelStoreProvider(ownerProducer), this::getDefaultViewModelCreationExtras, new OwnerViewModelFactoryProvider(ownerProducer, this));

        // Updates the mode buttons whenever the proxy mode changes
        this.proxyModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // A missing extra becomes an empty string so the loop below compares two strings.
                String modeValue = intent.getStringExtra("mode");
                if (modeValue == null) {
                    modeValue = "";
                }
                DeviceMode deviceMode = null;
                // Linear search on each constant's value field; the first match wins, so if two
                // constants shared a value the earlier one would be chosen.
                for (final DeviceMode mode : DeviceMode.values()) {
                    if (Objects.equals(mode.value, modeValue)) {
                        deviceMode = mode;
                        break;
                    }
                }

                // An absent or unmatched mode falls back to OFF. The call writes to binding, so it
                // only works while the receiver is registered, between onViewCreated and
                // onDestroyView.
                updateModeButtons((deviceMode == null) ? DeviceMode.OFF : deviceMode);
            }
        };
    }

    /**
     * OWN selects and enables the own button while disabling the rental one; SALE does the
     * reverse; OFF leaves both unselected and enabled. For example SALE gives own: unselected,
     * disabled, text off; rental: selected, enabled, text on.
     */
    public final void updateModeButtons(final DeviceMode deviceMode) {
        this.binding.ownProxyEnabledBtn.setSelected(deviceMode == DeviceMode.OWN);
        this.binding.ownProxyEnabledBtn.setEnabled(deviceMode != DeviceMode.SALE);
        this.binding.rentalProxyEnabledBtn.setSelected(deviceMode == DeviceMode.SALE);
        this.binding.rentalProxyEnabledBtn.setEnabled(deviceMode != DeviceMode.OWN);

        // Text and labels read isSelected() back, so these lines must run after the setSelected
        // calls above.
        this.binding.ownProxyEnabledBtn.setText(getString(this.binding.ownProxyEnabledBtn.isSelected() ? R.string.on : R.string.off));
        this.binding.ownProxyEnabledLabel.setText(getString(this.binding.ownProxyEnabledBtn.isSelected() ? R.string.proxy_enabled : R.string.proxy_disabled));

        this.binding.rentalProxyEnabledBtn.setText(getString(this.binding.rentalProxyEnabledBtn.isSelected() ? R.string.on : R.string.off));
        this.binding.rentalProxyEnabledLabel.setText(getString(this.binding.rentalProxyEnabledBtn.isSelected() ? R.string.proxy_enabled : R.string.proxy_disabled));
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        // id is assigned before each lookup, so after a break it still holds the id of the view
        // that was not found.
        int id;
        // Leaves the block with the id of the first view that is missing
        missingId: {
            id = R.id.airplane_on_off_input;
            final TextInputLayout airplaneOnOffInput = (TextInputLayout) ViewBindings.findChildViewById(view, id);
            if (airplaneOnOffInput == null) {
                break missingId;
            }
            id = R.id.airplane_on_off_save_btn;
            final MaterialButton airplaneOnOffSaveBtn = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (airplaneOnOffSaveBtn == null) {
                break missingId;
            }
            id = R.id.app_bar_layout;
            final AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.battery_optimization_text;
            final TextView batteryOptimizationText = (TextView) ViewBindings.findChildViewById(view, id);
            if (batteryOptimizationText == null) {
                break missingId;
            }
            id = R.id.change_ip_box;
            final MaterialCheckBox changeIpBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, id);
            if (changeIpBox == null) {
                break missingId;
            }
            id = R.id.change_ip_btn;
            final Button changeIpBtn = (Button) ViewBindings.findChildViewById(view, id);
            if (changeIpBtn == null) {
                break missingId;
            }
            id = R.id.change_ip_card;
            final MaterialCardView changeIpCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
            if (changeIpCard == null) {
                break missingId;
            }
            id = R.id.change_ip_title;
            final TextView changeIpTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (changeIpTitle == null) {
                break missingId;
            }
            id = R.id.change_type_layout;
            final ConstraintLayout changeTypeLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (changeTypeLayout == null) {
                break missingId;
            }
            id = R.id.configure_voice_btn;
            final Button configureVoiceBtn = (Button) ViewBindings.findChildViewById(view, id);
            if (configureVoiceBtn == null) {
                break missingId;
            }
            id = R.id.description_card;
            final MaterialCardView descriptionCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
            if (descriptionCard == null) {
                break missingId;
            }
            id = R.id.description_input;
            final TextInputLayout descriptionInput = (TextInputLayout) ViewBindings.findChildViewById(view, id);
            if (descriptionInput == null) {
                break missingId;
            }
            id = R.id.description_layout;
            final ConstraintLayout descriptionLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (descriptionLayout == null) {
                break missingId;
            }
            id = R.id.description_save_btn;
            final MaterialButton descriptionSaveBtn = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (descriptionSaveBtn == null) {
                break missingId;
            }
            id = R.id.description_title;
            final TextView descriptionTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (descriptionTitle == null) {
                break missingId;
            }
            id = R.id.earn_btn_layout;
            final ConstraintLayout earnBtnLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (earnBtnLayout == null) {
                break missingId;
            }
            id = R.id.grant_root_btn;
            final MaterialButton grantRootBtn = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (grantRootBtn == null) {
                break missingId;
            }
            id = R.id.info_btn;
            final MaterialButton infoBtn = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (infoBtn == null) {
                break missingId;
            }
            id = R.id.ip_not_configured;
            final TextView ipNotConfigured = (TextView) ViewBindings.findChildViewById(view, id);
            if (ipNotConfigured == null) {
                break missingId;
            }
            id = R.id.logOutBtn;
            final Button logOutBtn = (Button) ViewBindings.findChildViewById(view, id);
            if (logOutBtn == null) {
                break missingId;
            }
            id = R.id.no_root_box;
            final MaterialCheckBox noRootBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, id);
            if (noRootBox == null) {
                break missingId;
            }
            id = R.id.optimization_btn;
            final Button optimizationBtn = (Button) ViewBindings.findChildViewById(view, id);
            if (optimizationBtn == null) {
                break missingId;
            }
            id = R.id.optimization_card;
            final MaterialCardView optimizationCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
            if (optimizationCard == null) {
                break missingId;
            }
            id = R.id.optimization_layout;
            final ConstraintLayout optimizationLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (optimizationLayout == null) {
                break missingId;
            }
            id = R.id.own_proxy_card;
            final MaterialCardView ownProxyCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
            if (ownProxyCard == null) {
                break missingId;
            }
            id = R.id.own_proxy_enabled_btn;
            final Button ownProxyEnabledBtn = (Button) ViewBindings.findChildViewById(view, id);
            if (ownProxyEnabledBtn == null) {
                break missingId;
            }
            id = R.id.own_proxy_enabled_label;
            final TextView ownProxyEnabledLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (ownProxyEnabledLabel == null) {
                break missingId;
            }
            id = R.id.own_proxy_layout;
            final ConstraintLayout ownProxyLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (ownProxyLayout == null) {
                break missingId;
            }
            id = R.id.own_proxy_title;
            final TextView ownProxyTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (ownProxyTitle == null) {
                break missingId;
            }
            id = R.id.proxy_description;
            final TextView proxyDescription = (TextView) ViewBindings.findChildViewById(view, id);
            if (proxyDescription == null) {
                break missingId;
            }
            id = R.id.rental_btn_layout;
            final ConstraintLayout rentalBtnLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (rentalBtnLayout == null) {
                break missingId;
            }
            id = R.id.rental_proxy_card;
            final MaterialCardView rentalProxyCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
            if (rentalProxyCard == null) {
                break missingId;
            }
            id = R.id.rental_proxy_description;
            final TextView rentalProxyDescription = (TextView) ViewBindings.findChildViewById(view, id);
            if (rentalProxyDescription == null) {
                break missingId;
            }
            id = R.id.rental_proxy_enabled_btn;
            final Button rentalProxyEnabledBtn = (Button) ViewBindings.findChildViewById(view, id);
            if (rentalProxyEnabledBtn == null) {
                break missingId;
            }
            id = R.id.rental_proxy_enabled_label;
            final TextView rentalProxyEnabledLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (rentalProxyEnabledLabel == null) {
                break missingId;
            }
            id = R.id.rental_proxy_layout;
            final ConstraintLayout rentalProxyLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (rentalProxyLayout == null) {
                break missingId;
            }
            id = R.id.rental_proxy_title;
            final TextView rentalProxyTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (rentalProxyTitle == null) {
                break missingId;
            }
            id = R.id.root_box;
            final MaterialCheckBox rootBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, id);
            if (rootBox == null) {
                break missingId;
            }
            id = R.id.scroll_layout;
            final ConstraintLayout scrollLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (scrollLayout == null) {
                break missingId;
            }
            id = R.id.scroll_view;
            final ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.voice_assistant_layout;
            final ConstraintLayout voiceAssistantLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (voiceAssistantLayout == null) {
                break missingId;
            }
            id = R.id.voice_info_btn;
            final MaterialButton voiceInfoBtn = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (voiceInfoBtn == null) {
                break missingId;
            }
            // Assumes the layout's root element is a ConstraintLayout; any other root type throws
            // ClassCastException.
            final ConstraintLayout root = (ConstraintLayout) view;
            this.binding = new FragmentMainBinding(root,
                    airplaneOnOffInput, airplaneOnOffSaveBtn, appBarLayout, batteryOptimizationText, changeIpBox,
                    changeIpBtn, changeIpCard, changeIpTitle, changeTypeLayout, configureVoiceBtn,
                    descriptionCard, descriptionInput, descriptionLayout, descriptionSaveBtn, descriptionTitle,
                    earnBtnLayout, grantRootBtn, infoBtn, ipNotConfigured,
                    logOutBtn, noRootBox, optimizationBtn, optimizationCard, optimizationLayout,
                    ownProxyCard, ownProxyEnabledBtn, ownProxyEnabledLabel, ownProxyLayout, ownProxyTitle,
                    proxyDescription, rentalBtnLayout, rentalProxyCard, rentalProxyDescription,
                    rentalProxyEnabledBtn, rentalProxyEnabledLabel, rentalProxyLayout, rentalProxyTitle, rootBox,
                    scrollLayout, scrollView, toolbar, voiceAssistantLayout,
                    voiceInfoBtn);
            return root;
        }
        // Resources.getResourceName gives the package:type/entry form of the failing id, which
        // makes the exception message name the missing view.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Pairs with the registerReceiver call in onViewCreated; both go through requireContext().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.requireContext().unregisterReceiver(this.proxyModeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings, root status and the voice service can change while the fragment is paused, so
        // the change-IP views are recomputed on each resume.
        this.refreshChangeIpViews();
        // The stored mode is read straight from the scheduler, so the buttons are right on first
        // display without waiting for a broadcast.
        this.updateModeButtons(this.getProxyModeScheduler().getMode());
        // The battery card asks for an exemption only while the app does not have one.
        final PowerManager powerManager = (PowerManager) this.requireContext().getSystemService(Context.POWER_SERVICE);
        // The check is for this app's own package name.
        final boolean exempt = powerManager.isIgnoringBatteryOptimizations(this.requireContext().getPackageName());
        this.binding.optimizationCard.setVisibility(exempt ? View.GONE : View.VISIBLE);
    }

    @Override
    @SuppressLint({"BatteryLife"})
    public void onViewCreated(final View view, final Bundle bundle) {
        final IntentFilter intentFilter = new IntentFilter("PROXY_MODE_CHANGED");
        // Registered only after onCreateView has set binding, which the receiver writes to;
        // onDestroyView removes it through the same requireContext().
        this.requireContext().registerReceiver(this.proxyModeReceiver, intentFilter);
        
        // Status-bar padding goes on the app bar and navigation-bar padding on the scroll content,
        // each through its shared stateless padder.
        ViewInsetsKt.applyWindowInsets(this.binding.appBarLayout, TopInsetsPadder.INSTANCE);
        ViewInsetsKt.applyWindowInsets(this.binding.scrollLayout, BottomInsetsPadder.INSTANCE);

        this.binding.ownProxyEnabledBtn.setOnClickListener(new MainFragmentClickListener(this, 0));
        
        this.binding.rentalProxyEnabledBtn.setOnClickListener(new MainFragmentMultiClickListener(this, 0));
        
        this.binding.optimizationBtn.setOnClickListener(new MainActionListener(this, 0));

        final EditText descriptionEditText = this.binding.descriptionInput.getEditText();
        // Throws NullPointerException if the TextInputLayout has no EditText inside it.
        Objects.requireNonNull(descriptionEditText);
        // The stored description is written before DescriptionWatcher is attached, so this initial
        // setText is not seen as a user edit.
        descriptionEditText.setText(this.getOwnProxyViewModel().settings.getDescription());
        // The save button starts hidden each time the view is created.
        this.binding.descriptionSaveBtn.setVisibility(View.GONE);
        descriptionEditText.addTextChangedListener(new DescriptionWatcher(this));
        EditTextSetup.applyDefaults(descriptionEditText, null, 1);
        
        this.binding.descriptionSaveBtn.setOnClickListener(new MainDialogListener(this, 1));
        
        final EditText delayEditText = this.binding.airplaneOnOffInput.getEditText();
        Objects.requireNonNull(delayEditText);
        // String.valueOf renders the stored delay, so 30 becomes "30"; as with the description,
        // the watcher is attached only after this initial text is set.
        delayEditText.setText(String.valueOf(this.getOwnProxyViewModel().settings.getChangeIpDelay()));
        this.binding.airplaneOnOffSaveBtn.setVisibility(View.GONE);
        this.binding.airplaneOnOffSaveBtn.setEnabled(true);
        delayEditText.addTextChangedListener(new ChangeIpDelayWatcher(this));
        EditTextSetup.applyDefaults(delayEditText, null, 1);
        this.binding.airplaneOnOffSaveBtn.setOnClickListener(new MainActionListener(this, 1));
        this.binding.changeIpBox.setOnClickListener(new ChangeIpEnabledClickListener(this, this.binding));
        this.binding.infoBtn.setOnClickListener(new MainDialogListener(this, 2));
        this.binding.rootBox.setOnClickListener(new ChangeIpRootClickListener(this, this.binding));
        this.binding.noRootBox.setOnClickListener(new ChangeIpNoRootClickListener(this, this.binding));
        
        this.binding.grantRootBtn.setOnClickListener(new MainFragmentClickListener(this, 1));
        this.binding.configureVoiceBtn.setOnClickListener(new MainDialogListener(this, 3));
        
        this.binding.voiceInfoBtn.setOnClickListener(new MainFragmentMultiClickListener(this, 1));
        this.binding.changeIpBtn.setOnClickListener(new MainActionListener(this, 2));
        // Draws the change-IP section once from the stored settings after its handlers are
        // attached; onResume repeats this later.
        this.refreshChangeIpViews();
        
        // Right after this, the reset event is observed with the view lifecycle owner, so that
        // observer ends with the view and a fresh one is added on each onViewCreated.
        this.binding.logOutBtn.setOnClickListener(new MainDialogListener(this, 0));
        ((LoginViewModel)this.loginViewModel.getValue()).resetEvent.observe(this.getViewLifecycleOwner(), new CompositeCallback(this, 1));
        // A stored mode other than OFF is applied again through the activity, which must be a
        // MainActivity, or the cast throws ClassCastException.
        if (this.getProxyModeScheduler().getMode() != DeviceMode.OFF) {
            ((MainActivity)this.requireActivity()).applyMode(this.getProxyModeScheduler().getMode());
        }
        
        // Requests a messaging token when none is stored yet
        if (this.appStorage.getToken().length() == 0) {
            // addOnCompleteListener calls LoginTaskListener when the token task finishes, whether
            // it succeeded or failed.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new LoginTaskListener(this, 2));
        }
    }

    /**
     * Derives every change-IP view from three settings values plus two NetworkStatus checks.
     * Example: enabled, type WithRoot, device not rooted gives the type layout and grant-root
     * button shown, change-IP button hidden and the not-configured text shown.
     */
    public final void refreshChangeIpViews() {
        final FragmentMainBinding binding = this.binding;
        final UserProxySettings settings = this.getOwnProxyViewModel().settings;
        binding.changeIpBox.setChecked(settings.getChangeIpEnabled());
        
        // The root and no-root choices are only visible while changing IP is enabled.
        binding.changeTypeLayout.setVisibility(settings.getChangeIpEnabled() ? View.VISIBLE : View.GONE);
        
        // At most one box is checked; with type None neither is.
        binding.rootBox.setChecked(settings.getChangeIpType() == ChangeIpType.WithRoot);
        binding.noRootBox.setChecked(settings.getChangeIpType() == ChangeIpType.WithoutRoot);
        
        binding.grantRootBtn.setVisibility((settings.getChangeIpEnabled() && settings.getChangeIpType() == ChangeIpType.WithRoot) ? View.VISIBLE : View.GONE);
        
        binding.voiceAssistantLayout.setVisibility((settings.getChangeIpEnabled() && settings.getChangeIpType() == ChangeIpType.WithoutRoot) ? View.VISIBLE : View.GONE);
        
        // && binds tighter than ||, so this reads: enabled and either WithRoot on a rooted device
        // or WithoutRoot with the voice service running. Any other combination hides the button.
        binding.changeIpBtn.setVisibility((settings.getChangeIpEnabled() && (settings.getChangeIpType() == ChangeIpType.WithRoot && this.getNetworkStatus().isDeviceRooted() || settings.getChangeIpType() == ChangeIpType.WithoutRoot && this.getNetworkStatus().isVoiceServiceRunning())) ? View.VISIBLE : View.GONE);
        
        // Reads the visibility set just above, so this line must stay after it.
        final boolean changeIpShown = binding.changeIpBtn.getVisibility() == View.VISIBLE;
        final boolean noTypeChosen = settings.getChangeIpType() == ChangeIpType.None;
        // Shown whenever the change-IP button is hidden and a type is chosen, including when
        // changing IP is disabled: disabled with type WithoutRoot still shows it, while type None
        // never does.
        binding.ipNotConfigured.setVisibility((!changeIpShown && !noTypeChosen) ? View.VISIBLE : View.GONE);
    }

    public final NetworkStatus getNetworkStatus() {
        return this.networkStatus;
    }

    public final OwnProxyViewModel getOwnProxyViewModel() {
        // The first call creates the view model in this fragment's own store; later calls return
        // that same instance.
        return (OwnProxyViewModel) ownProxyViewModel.getValue();
    }

    public final ProxyModeScheduler getProxyModeScheduler() {
        return this.proxyModeScheduler;
    }
}
