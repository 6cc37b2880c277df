/*
 * Every entry point, including the String extension, passes through show, which picks the length
 * and makes the toast.
 */
package toast

import android.content.Context
import android.widget.Toast

/**
 * Shows messages as toasts. A duration of -1 picks one from the message's length, scaled by
 * timeOutFactor.
 */
object ToastUtils {
    fun show(message: String, context: Context, duration: Int = -1, timeOutFactor: Double = 0.2) {
        // A non-negative duration is passed on unchanged. With -1 and a factor of 0.2, a
        // 60-character message gives 12, which is over 10, so LENGTH_LONG; 50 characters give
        // exactly 10, so LENGTH_SHORT.
        val length = if (duration >= 0) duration
        else if (message.length * timeOutFactor > 10) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        Toast.makeText(context, message, length).show()
    }

    fun showToast(message: String, context: Context, duration: Int) = show(message, context, duration)

    fun showToast(context: Context, message: String) = show(message, context)

    fun showMessage(message: String, context: Context, duration: Int = -1) = show(message, context, duration)
}

fun String.showToast(context: Context, duration: Int, timeOutFactor: Double) =
    ToastUtils.show(this, context, duration, timeOutFactor)
