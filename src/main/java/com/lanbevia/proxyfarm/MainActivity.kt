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
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import app.proxy.ProxyModeScheduler
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.view.ViewInsetsKt
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    @JvmField
    var mode: DeviceMode = DeviceMode.OFF
    lateinit var proxyModeScheduler: ProxyModeScheduler

    private var vpnPermissionLauncher: ActivityResultLauncher<Intent>


    /**
     * Result launchers must be registered before the activity reaches STARTED, so registration
     * happens at construction.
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setDecorFitsSystemWindows(false)
            } else {
                WindowCompat.setDecorFitsSystemWindows(this, false)
            }
            statusBarColor = ContextCompat.getColor(this@MainActivity, R.color.blue_alpha)
            navigationBarColor = ContextCompat.getColor(this@MainActivity, R.color.blue_alpha)
        }

        val rootView: View = layoutInflater.inflate(R.layout.activity_main, null, false)
            ?: throw NullPointerException("rootView")
        val layout = rootView as ConstraintLayout
        binding = ActivityMainBinding(layout, layout)
        setContentView(layout)
        val content = binding.mainLayout
        // Keeps the content above the keyboard
        ViewInsetsKt.applyWindowInsets(content) { view, insets, _ ->
            val imeHeight = when {
                // Bottom margin equals the bottom inset of type 8 while it is visible, and 0
                // otherwise, which also clears an earlier margin.
                insets.isVisible(8) ->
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
                ViewInsetsKt.withEmptyInsets(insets, 2)
            } else {
                insets
            }
        }

        // requireViewById exists only from API 28; the older path throws the same kind of error
        // when the id is missing.
        val hostView: View = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityCompat.requireViewById<View>(this, R.id.nav_host_fragment)
        } else {
            findViewById<View>(R.id.nav_host_fragment)
                ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
        }
        // Walks up from the host view to the first view holding a controller
        val navController = generateSequence(hostView) { it.parent as? View }
            .mapNotNull { it.getTag(R.id.nav_controller_view_tag) as? NavController }
            .firstOrNull()
            ?: throw IllegalStateException("Activity $this does not have a NavController set on 2131231067")
        onBackPressedDispatcher.addCallback(this) {
            // Skips the current entry and looks for an earlier destination that is not a graph
            val iterator = navController.currentBackStack.value.reversed().iterator()
            if (iterator.hasNext()) {
                iterator.next()
            }
            val previousEntry = iterator.asSequence().firstOrNull { it.destination !is NavGraph }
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

    fun getServiceManager() = proxyModeScheduler

    companion object {
        const val NO_FLAGS = 0
    }
}
