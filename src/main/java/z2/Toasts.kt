package z2

import android.content.Context
import toast.ToastUtils

fun String.showToast(context: Context, duration: Int, timeOutFactor: Double) =
    ToastUtils.show(this, context, duration, timeOutFactor)
