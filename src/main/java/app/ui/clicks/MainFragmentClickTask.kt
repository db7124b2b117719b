/*
 * Coroutine body for MainFragment's grant-root action. The root check runs off the main thread,
 * and the message and view refresh run back on the caller's context once withContext returns.
 */
package app.ui.clicks

import com.lanbevia.proxyfarm.R
import com.lanbevia.proxyfarm.fragments.main.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messages.UserMessages
import kotlin.coroutines.Continuation

/**
 * Grant root: asks the root shell for access (a rooted device prompts the user here), then
 * refreshes the change-IP views.
 */
class MainFragmentClickTask(
    private val fragment: MainFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The command's output is ignored; only whether su ran it and exited with code 0 matters.
        val granted = withContext(Dispatchers.IO) { fragment.getNetworkStatus().runAsRoot("id") }
        if (!granted) {
            UserMessages.showMessage(fragment.requireContext(), fragment.getString(R.string.root_not_granted))
        }
        fragment.refreshChangeIpViews()
    }
}
