/*
 * Shows the app's navigation host edge to edge and moves the content above the on-screen keyboard
 * through window insets. Back presses go through the navigation controller. applyMode stores the
 * requested DeviceMode. If the system still needs VPN consent, it launches the consent screen,
 * whose result goes to CallbackDispatcher with 0. Otherwise it passes the mode straight to
 * ProxyModeScheduler. proxyModeScheduler is lateinit, so it must be assigned before applyMode is
 * first called.
 */
package com.lanbevia.proxyfarm

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import app.databinding.ActivityMainBinding
import androidx.constraintlayout.widget.ConstraintLayout

import app.model.DeviceMode
import app.di.BaseActivity
import app.di.CallbackDispatcher
import androidx.navigation.Navigation
import app.proxy.ProxyModeScheduler
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.view.ViewInsetsKt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    @JvmField
    var mode: DeviceMode = DeviceMode.OFF
    lateinit var proxyModeScheduler: ProxyModeScheduler

    private var vpnPermissionLauncher: ActivityResultLauncher<Intent>


    /**
     * The launcher is registered during construction because registerForActivityResult must run
     * before the activity reaches STARTED.
     */
    init {
        vpnPermissionLauncher = registerForActivityResult(
            StartActivityForResult(),
            CallbackDispatcher(this, 0),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.apply {
            // Both branches turn off decor fitting, so content draws behind the system bars and
            // the insets listener below has to handle the keyboard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setDecorFitsSystemWindows(false)
            } else {
                WindowCompat.setDecorFitsSystemWindows(this, false)
            }
            statusBarColor = ContextCompat.getColor(this@MainActivity, R.color.blue_alpha)
            navigationBarColor = ContextCompat.getColor(this@MainActivity, R.color.blue_alpha)
        }

        // Inflated without a parent, and the layout then becomes the activity's content view
        // through setContentView.
        val rootView: View = layoutInflater.inflate(R.layout.activity_main, null, false)
            ?: throw NullPointerException("rootView")
        val layout = rootView as ConstraintLayout
        binding = ActivityMainBinding(layout, layout)
        setContentView(layout)
        val content = binding.mainLayout
        // Keeps the content above the keyboard
        ViewInsetsKt.applyWindowInsets(content) { view, insets, _ ->
            val imeHeight = when {
                // Bottom margin equals the keyboard's bottom inset while it is visible, and 0
                // otherwise, which also clears an earlier margin.
                insets.isVisible(WindowInsetsCompat.Type.ime()) ->
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

                else -> 0
            }
            // Assumes the content view sits in a FrameLayout; any other parent makes this cast
            // throw.
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = imeHeight
            }
            // While the margin takes up the height, navigation bar insets are emptied in what is
            // passed on; otherwise the insets pass through unchanged.
            if (imeHeight != 0) {
                ViewInsetsKt.withEmptyInsets(insets, WindowInsetsCompat.Type.navigationBars())
            } else {
                insets
            }
        }

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        onBackPressedDispatcher.addCallback(this) {
            // Pops to the previous destination, or leaves the app from the first one
            if (navController.previousBackStackEntry != null) {
                navController.popBackStack()
            } else {
                moveTaskToBack(true)
            }
        }
    }

    fun applyMode(mode: DeviceMode) {
        // Returns null when VPN consent is already granted, and otherwise returns an intent for
        // the system consent screen.
        val intent = VpnService.prepare(this)
        this.mode = mode
        if (intent != null) {
            try {
                // Returns early so the mode is not applied before the user answers the prompt.
                vpnPermissionLauncher.launch(intent, null)
                return
            } catch (_: ActivityNotFoundException) {
            }
        }
        // Reached when consent was already granted or the consent screen could not be launched.
        proxyModeScheduler.applyMode(this.mode)
    }
}
