/*
 * Loads the stored UserProxySettings once, when the view model is built; the screen changes that
 * object's var fields in place, and save writes it back.
 */
package com.lanbevia.proxyfarm.viewModels

import androidx.lifecycle.ViewModel
import app.repository.UserRepository
import com.lanbevia.valueobjects.proxy.UserProxySettings

/**
 * Holds the user's proxy settings while the main screen edits them.
 */
class OwnProxyViewModel(private val userRepository: UserRepository) : ViewModel() {
    @JvmField
    var settings: UserProxySettings = userRepository.loadProxySettings()

    fun save() = userRepository.saveProxySettings(settings)
}
