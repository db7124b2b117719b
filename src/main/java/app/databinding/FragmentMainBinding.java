/*
 * Plain holder for the main screen's views: the constructor stores each given view in a public
 * final field, and getRoot hands root to the view-binding contract. Other code reaches the views
 * through these fields. For example, MainActionListener reads airplaneOnOffInput and hides
 * airplaneOnOffSaveBtn, and MainDialogListener reads descriptionInput and hides
 * descriptionSaveBtn. No field is checked for null, and nothing here changes a view's state.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of R.layout.fragment_main; MainFragment.onCreateView looks the views up and builds it.
 */
public final class FragmentMainBinding implements ViewBinding {
    /**
     * Returned by getRoot as the binding's root view; the other fields are separate references
     * that the binding does not tie to it.
     */
    public final ConstraintLayout root;
    /**
     * MainActionListener kind 1 parses this field's text with Integer.parseInt and saves it as the
     * change-IP delay. That delay is the number of seconds NetworkStatus.changeIp waits between
     * turning airplane mode on and off.
     */
    public final TextInputLayout airplaneOnOffInput;
    /**
     * Hidden by MainActionListener kind 1 once the delay is saved.
     */
    public final MaterialButton airplaneOnOffSaveBtn;
    public final AppBarLayout appBarLayout;
    public final TextView batteryOptimizationText;
    public final MaterialCheckBox changeIpBox;
    public final Button changeIpBtn;
    public final MaterialCardView changeIpCard;
    public final TextView changeIpTitle;
    public final ConstraintLayout changeTypeLayout;
    public final Button configureVoiceBtn;
    public final MaterialCardView descriptionCard;
    /**
     * MainDialogListener kind 1 trims this field's text before saving it as the proxy description,
     * so "  phone 7 " is stored as "phone 7".
     */
    public final TextInputLayout descriptionInput;
    public final ConstraintLayout descriptionLayout;
    /**
     * Hidden by MainDialogListener kind 1 after the description is saved.
     */
    public final MaterialButton descriptionSaveBtn;
    public final TextView descriptionTitle;
    public final ConstraintLayout earnBtnLayout;
    public final MaterialButton grantRootBtn;
    public final MaterialButton infoBtn;
    public final TextView ipNotConfigured;
    public final Button logOutBtn;
    public final MaterialCheckBox noRootBox;
    public final Button optimizationBtn;
    public final MaterialCardView optimizationCard;
    public final ConstraintLayout optimizationLayout;
    public final MaterialCardView ownProxyCard;
    public final Button ownProxyEnabledBtn;
    public final TextView ownProxyEnabledLabel;
    public final ConstraintLayout ownProxyLayout;
    public final TextView ownProxyTitle;
    public final TextView proxyDescription;
    public final ConstraintLayout rentalBtnLayout;
    public final MaterialCardView rentalProxyCard;
    public final TextView rentalProxyDescription;
    public final Button rentalProxyEnabledBtn;
    public final TextView rentalProxyEnabledLabel;
    public final ConstraintLayout rentalProxyLayout;
    public final TextView rentalProxyTitle;
    public final MaterialCheckBox rootBox;
    public final ConstraintLayout scrollLayout;
    public final ScrollView scrollView;
    public final MaterialToolbar toolbar;
    public final ConstraintLayout voiceAssistantLayout;
    public final MaterialButton voiceInfoBtn;

    /**
     * Arguments are positional, and many share a type (ConstraintLayout, TextView, Button,
     * MaterialCardView, MaterialCheckBox). Swapping two of the same type still compiles but binds
     * the wrong view, so keep the order in step with the fields.
     */
    public FragmentMainBinding(
            ConstraintLayout root, TextInputLayout airplaneOnOffInput, MaterialButton airplaneOnOffSaveBtn,
            AppBarLayout appBarLayout, TextView batteryOptimizationText, MaterialCheckBox changeIpBox,
            Button changeIpBtn, MaterialCardView changeIpCard, TextView changeIpTitle,
            ConstraintLayout changeTypeLayout, Button configureVoiceBtn, MaterialCardView descriptionCard,
            TextInputLayout descriptionInput, ConstraintLayout descriptionLayout,
            MaterialButton descriptionSaveBtn, TextView descriptionTitle, ConstraintLayout earnBtnLayout,
            MaterialButton grantRootBtn, MaterialButton infoBtn, TextView ipNotConfigured, Button logOutBtn,
            MaterialCheckBox noRootBox, Button optimizationBtn, MaterialCardView optimizationCard,
            ConstraintLayout optimizationLayout, MaterialCardView ownProxyCard, Button ownProxyEnabledBtn,
            TextView ownProxyEnabledLabel, ConstraintLayout ownProxyLayout, TextView ownProxyTitle,
            TextView proxyDescription, ConstraintLayout rentalBtnLayout, MaterialCardView rentalProxyCard,
            TextView rentalProxyDescription, Button rentalProxyEnabledBtn, TextView rentalProxyEnabledLabel,
            ConstraintLayout rentalProxyLayout, TextView rentalProxyTitle, MaterialCheckBox rootBox,
            ConstraintLayout scrollLayout, ScrollView scrollView, MaterialToolbar toolbar,
            ConstraintLayout voiceAssistantLayout, MaterialButton voiceInfoBtn) {
        // Each assignment stores the reference as given; a null argument leaves a null field that
        // fails only when it is used.
        this.root = root;
        this.airplaneOnOffInput = airplaneOnOffInput;
        this.airplaneOnOffSaveBtn = airplaneOnOffSaveBtn;
        this.appBarLayout = appBarLayout;
        this.batteryOptimizationText = batteryOptimizationText;
        this.changeIpBox = changeIpBox;
        this.changeIpBtn = changeIpBtn;
        this.changeIpCard = changeIpCard;
        this.changeIpTitle = changeIpTitle;
        this.changeTypeLayout = changeTypeLayout;
        this.configureVoiceBtn = configureVoiceBtn;
        this.descriptionCard = descriptionCard;
        this.descriptionInput = descriptionInput;
        this.descriptionLayout = descriptionLayout;
        this.descriptionSaveBtn = descriptionSaveBtn;
        this.descriptionTitle = descriptionTitle;
        this.earnBtnLayout = earnBtnLayout;
        this.grantRootBtn = grantRootBtn;
        this.infoBtn = infoBtn;
        this.ipNotConfigured = ipNotConfigured;
        this.logOutBtn = logOutBtn;
        this.noRootBox = noRootBox;
        this.optimizationBtn = optimizationBtn;
        this.optimizationCard = optimizationCard;
        this.optimizationLayout = optimizationLayout;
        this.ownProxyCard = ownProxyCard;
        this.ownProxyEnabledBtn = ownProxyEnabledBtn;
        this.ownProxyEnabledLabel = ownProxyEnabledLabel;
        this.ownProxyLayout = ownProxyLayout;
        this.ownProxyTitle = ownProxyTitle;
        this.proxyDescription = proxyDescription;
        this.rentalBtnLayout = rentalBtnLayout;
        this.rentalProxyCard = rentalProxyCard;
        this.rentalProxyDescription = rentalProxyDescription;
        this.rentalProxyEnabledBtn = rentalProxyEnabledBtn;
        this.rentalProxyEnabledLabel = rentalProxyEnabledLabel;
        this.rentalProxyLayout = rentalProxyLayout;
        this.rentalProxyTitle = rentalProxyTitle;
        this.rootBox = rootBox;
        this.scrollLayout = scrollLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.voiceAssistantLayout = voiceAssistantLayout;
        this.voiceInfoBtn = voiceInfoBtn;
    }

    /**
     * Returns root, and because root is final, getRoot and the field always name the same view.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
