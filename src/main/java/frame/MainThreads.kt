package frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreads {
  // The main-thread executor, built once; null when building it failed.
  @JvmField
  val mainExecutor: MainHandlerExecutor? =
    runCatching { MainHandlerExecutor(createMainHandler(Looper.getMainLooper()), false) }.getOrNull()

  @Volatile
  private var choreographer: Choreographer? = null

  // Async handler: Handler.createAsync on API 28+, otherwise the hidden async constructor when present.
  fun createMainHandler(looper: Looper): Handler {
    // createAsync is looked up by reflection; on API 28+ a lookup or invoke failure is not caught
    // here, so it reaches the caller.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val createAsyncMethod = Handler::class.java.getDeclaredMethod(
        "createAsync",
        Looper::class.java
      )
      return createAsyncMethod.invoke(null, looper) as Handler
    }
    // Pre-28 path: the (Looper, Callback, boolean) constructor with true requests async messages;
    // only NoSuchMethodException falls back to a plain Handler.
    return try {
      Handler::class.java.getDeclaredConstructor(
        Looper::class.java,
        Handler.Callback::class.java,
        Boolean::class.javaPrimitiveType
      )
        .newInstance(looper, null, true)
    } catch (ignored: NoSuchMethodException) {
      Handler(looper)
    }
  }
}
