/*
 * Login screen. The text fields feed the view model's email and password, observers react to its
 * state, and a submit click locks the form and starts logIn. updateSubmitButtonState is the single
 * rule for when submitting is allowed.
 */
package com.lanbevia.proxyfarm.fragments.login

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import app.databinding.LoginBinding
import app.login.HiltLoginFragment
import app.login.LoginNavigationObserver
import app.login.LoginResponseObserver
import app.login.LoginTaskListener
import com.lanbevia.proxyfarm.R
import com.lanbevia.proxyfarm.viewModels.LoginViewModel

/**
 * Log in with e-mail and password. While a request runs the fields are disabled and the progress
 * bar shows; a failure shows its text, a success opens the main screen.
 */
class LoginFragment : HiltLoginFragment(R.layout.fragment_login) {
    lateinit var binding: LoginBinding
    private val viewModel: LoginViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = LoginBinding.bind(view)
        // Both fields must contain an EditText, or !! throws; each text change copies the text
        // into the view model.
        binding.emailField.editText!!.doAfterTextChanged { viewModel.email.value = it.toString() }
        binding.passwordField.editText!!.doAfterTextChanged { viewModel.password.value = it.toString() }
        // The observer classes serve several sources, and the second argument picks the behaviour
        // for each one.
        viewModel.email.observe(viewLifecycleOwner, LoginNavigationObserver(this, 1))
        viewModel.password.observe(viewLifecycleOwner, LoginResponseObserver(this, 1))
        viewModel.loggedInEvent.observe(viewLifecycleOwner, LoginNavigationObserver(this, 0))
        viewModel.responseData.observe(viewLifecycleOwner, LoginResponseObserver(this, 0))
        viewModel.errorEvent.observe(viewLifecycleOwner, LoginTaskListener(this, 0))
        binding.submitBtn.setOnClickListener {
            // Showing the progress bar before updateSubmitButtonState is what disables the button,
            // so a second tap cannot start another request.
            binding.progressBar.visibility = View.VISIBLE
            binding.emailField.isEnabled = false
            binding.passwordField.isEnabled = false
            updateSubmitButtonState()
            viewModel.logIn(requireContext())
        }
    }

    fun updateSubmitButtonState() {
        binding.submitBtn.isEnabled = binding.progressBar.visibility != View.VISIBLE &&
            !viewModel.email.value.isNullOrBlank() && !viewModel.password.value.isNullOrBlank()
    }
}
