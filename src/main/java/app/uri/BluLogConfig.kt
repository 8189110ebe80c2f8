package app.uri

import android.util.Log

/**
 * Debug logging of the blu SDK under the "BraviNorLog" tag. Nothing is logged while logLevel is 0
 * (the default), so a host switches the SDK's logs on by raising it.
 */
object BluLogConfig {
    @JvmStatic
    var logLevel: Int = 0

    @JvmStatic
    fun d(msg: String) {
        // Any nonzero level, negative ones too, switches logging on.
        if (logLevel != 0) {
            Log.d("BraviNorLog", msg)
        }
    }
}
