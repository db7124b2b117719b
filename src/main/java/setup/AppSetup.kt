/*
 * Fills the static gson and client fields of NetworkModule. It has to run before those fields are
 * read, and calling it again replaces both with new instances.
 */
package setup

import android.content.Context
import app.api.NetworkModule
import com.google.gson.Gson
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * One-time start-up work of the application, run after injection.
 */
object AppSetup {
    @JvmStatic
    fun initialize(context: Context) {
        NetworkModule.gson = Gson()
        NetworkModule.client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
