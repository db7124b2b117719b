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
import androidx.appcompat.widget.m_2
import androidx.constraintlayout.widget.ConstraintLayout

import device.DeviceMode
import di.BaseActivity
import di.CallbackDispatcher
import navigation.NavigationController
import navigation.NavigationGraph
import app.proxy.ProxyModeScheduler
import resources.ColorCompat
import app.result.StartActivityForResultContract
import ui.applyWindowInsets
import ui.withEmptyInsets
import viewlookup.ActivityViewCompat
import windowcompat.Api30WindowCompat
import windowcompat.LegacyWindowCompat

class MainActivity : BaseActivity() {
    private lateinit var binding: m_2

    private var mode: DeviceMode = DeviceMode.OFF
    private lateinit var serviceManager: ProxyModeScheduler

    private var vpnPermissionLauncher: ActivityResultLauncher<Intent>


    /**
     * Result launchers must be registered before the activity reaches STARTED, so registration
     * happens at construction.
     */
    init {
        vpnPermissionLauncher = registerForActivityResult(
            StartActivityForResultContract(),
            CallbackDispatcher(this, 0),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Api30WindowCompat.setDecorFitsSystemWindows(this, false)
            } else {
                LegacyWindowCompat.setDecorFitsSystemWindows(this, false)
            }
            statusBarColor = ColorCompat.getColor(this@MainActivity, R.color.blue_alpha)
            navigationBarColor = ColorCompat.getColor(this@MainActivity, R.color.blue_alpha)
        }

        val rootView: View = layoutInflater.inflate(R.layout.activity_main, null, false)
            ?: throw NullPointerException("rootView")
        val layout = rootView as ConstraintLayout
        binding = m_2(layout, layout, 2)
        setContentView(layout)
        val content = binding.r as ConstraintLayout
        // Keeps the content above the keyboard
        content.applyWindowInsets { view, insets, _ ->
            val imeHeight = when {
                // Bottom margin equals the bottom inset of type 8 while it is visible, and 0
                // otherwise, which also clears an earlier margin.
                insets.impl.isVisible(8) ->
                    insets.getInsets(8).bottom

                else -> 0
            }
            // Assumes the parent is a FrameLayout; any other parent makes this cast throw.
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = imeHeight
            }
            // While the margin takes up the height, type 2 insets are emptied in what is passed
            // on; otherwise the insets pass through unchanged.
            if (imeHeight != 0) {
                insets.withEmptyInsets(2)
            } else {
                insets
            }
        }

        // requireViewById exists only from API 28; the older path throws the same kind of error
        // when the id is missing.
        val hostView: View = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityViewCompat.Api28.requireViewById(this, R.id.nav_host_fragment) as View
        } else {
            findViewById<View>(R.id.nav_host_fragment)
                ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
        }
        // Walks up from the host view to the first view holding a controller
        val navController = generateSequence(hostView) { it.parent as? View }
            .mapNotNull { it.getTag(R.id.nav_controller_view_tag) as? NavigationController }
            .firstOrNull()
            ?: throw IllegalStateException("Activity $this does not have a NavController set on 2131231067")
        onBackPressedDispatcher.addCallback(this) {
            // Skips the current entry and looks for an earlier destination that is not a graph
            val iterator = navController.backQueue.reversed().iterator()
            if (iterator.hasNext()) {
                iterator.next()
            }
            val previousEntry = iterator.asSequence().firstOrNull { it.destination !is NavigationGraph }
            if (previousEntry != null) {
                navController.popBackStack()
            } else {
                moveTaskToBack(true)
            }
        }
    }

    fun applyMode(mode: DeviceMode) {
        // prepare returns null once VPN consent has been granted, and an intent while it is still
        // needed.
        val intent = VpnService.prepare(this)
        // Mode is stored before the consent dialog, which returns without applying it.
        this.mode = mode
        if (intent != null) {
            try {
                vpnPermissionLauncher.launch(intent, null)
                return
            } catch (_: ActivityNotFoundException) {
            }
        }
        // Also reached when no activity handles the consent intent.
        getServiceManager().applyMode(this.mode)
    }

    fun getServiceManager() = serviceManager

    companion object {
        const val NO_FLAGS = 0
    }
}
