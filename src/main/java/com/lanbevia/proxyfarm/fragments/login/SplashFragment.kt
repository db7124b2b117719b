/*
 * Decides the start destination. Observers on the login view model react to its logged-in and
 * logged-out events, and checkSession starts the check.
 */
package com.lanbevia.proxyfarm.fragments.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.di.CallbackDispatcher
import app.login.HiltSplashFragment
import app.login.LoginTaskListener
import app.login.SplashFragmentArgs
import com.lanbevia.proxyfarm.R
import com.lanbevia.proxyfarm.viewModels.LoginViewModel

/**
 * First screen: goes on to the main screen with a stored session, else to the login screen.
 */
class SplashFragment : HiltSplashFragment(R.layout.fragment_splash) {
    private val viewModel: LoginViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.loggedInEvent.observe(viewLifecycleOwner, LoginTaskListener(this, 1))
        viewModel.loggedOutEvent.observe(viewLifecycleOwner, CallbackDispatcher(this, 0))
        // The logIn flag comes from the navigation arguments; requireArguments throws if the
        // fragment was created without them.
        viewModel.checkSession(SplashFragmentArgs.fromBundle(requireArguments()).logIn)
    }
}
