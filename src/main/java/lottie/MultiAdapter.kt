package lottie

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ViewUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.datastore.core.Data
import androidx.datastore.core.DataStore
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.viewpager2.widget.ViewPager2
import api.ApiService
import api.WrappedCall
import collapsing.TitleTextHelper
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView
import compat.DelegateHost
import compat.ToolbarActionHost
import events.ItemsListener
import fetch.StreamFetcher
import fonts.FontApplier
import input.InputTask
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Objects
import java.util.Optional
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.DebugLog
import okhttp3.Address
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealRoutePlanner
import okhttp3.internal.connection.RoutePlanner
import pager.PagerAccessibility
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.CompletableFutureCallAdapterFactory
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import session.SessionController
import session.SessionEvent
import session.SessionListener
import sizing.SizeSpec
import app.tasks.TaskRunnable

/**
 * One object serving several small adapter and callback roles; [kind] picks the behaviour
 * where a method serves more than one role, and [target] holds the object it works on.
 */
@Suppress("UNCHECKED_CAST")
class MultiAdapter : CallAdapter<Any?, Any?>, OnApplyWindowInsetsListener, RoutePlanner, SessionListener,
    AccessibilityViewCommand, SizeSpec, FontApplier, Callback<Any?>, Converter<ResponseBody, Any>, ItemsListener,
    MenuBuilder.Callback, DataStore<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(context: Context) {
        kind = 2
        target = context.getSharedPreferences("CBX_NETWORK_PREFS", Context.MODE_PRIVATE)
    }

    /**
     * The flow starts as UnInitialized, so the first tryUpdate always replaces it.
     */
    constructor() {
        kind = 24
        target = MutableStateFlow<Any>(UnInitialized)
    }

    /**
     * This holds the group's overlay, not the group itself.
     */
    constructor(group: ViewGroup) {
        kind = 23
        target = group.overlay
    }

    constructor(layout: ConstraintLayout, navigationView: BottomNavigationView) {
        kind = 13
        target = navigationView
    }

    /**
     * This keeps the cache that fromInputStream casts target back to.
     */
    constructor(cache: MultiHandler, fetcher: StreamFetcher) {
        kind = 0
        target = cache
    }

    private fun ignoreMenu(menu: MenuBuilder) {}

    override fun isCanceled(): Boolean {
        return (target as RealRoutePlanner).isCanceled()
    }

    override val address: Address
        get() = (target as RealRoutePlanner).address

    override fun sameHostAndPort(url: HttpUrl): Boolean {
        return (target as RealRoutePlanner).sameHostAndPort(url)
    }

    override val deferredPlans: ArrayDeque<RoutePlanner.Plan>
        get() = (target as RealRoutePlanner).deferredPlans

    /**
     * This delegates to planConnect on the wrapped planner.
     */
    override fun plan(): RoutePlanner.Plan {
        return (target as RealRoutePlanner).planConnect()
    }

    override fun hasNext(failedConnection: RealConnection?): Boolean {
        return (target as RealRoutePlanner).hasNext(failedConnection)
    }

    /**
     * This moves to the next page only while user input is enabled. It returns true either way, so
     * the command counts as handled even when no page changed.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val pager = view as ViewPager2
        val provider = target as PagerAccessibility
        val item = pager.currentItem + 1
        val viewPager = provider.viewPager as ViewPager2
        if (viewPager.isUserInputEnabled) {
            viewPager.setCurrentItemInternal(item, true)
        }
        return true
    }

    override fun onItems(list: List<*>) {}

    override suspend fun updateData(transform: suspend (t: Any?) -> Any?): Any? {
        return (target as DataStore<Any?>).updateData { transform(it) }
    }

    /**
     * The result is wrapped so that a null conversion becomes Optional.empty() rather than null.
     */
    override fun convert(value: ResponseBody): Any? {
        return Optional.ofNullable((target as Converter<ResponseBody, Any>).convert(value))
    }

    override fun getPaddingEnd(): Int {
        return (target as ExtendedFloatingActionButton).extendedPaddingEnd
    }

    /**
     * A transport failure resumes the suspended caller with the same throwable.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (target as CancellableContinuation<Any?>).resumeWithException(t)
    }

    override fun applyFont(typeface: Typeface) {
        val helper = target as TitleTextHelper
        // Recalculation runs only when applyCollapsedTypeface reports a change.
        if (helper.applyCollapsedTypeface(typeface)) {
            helper.recalculate(false)
        }
    }

    /**
     * The ticker is checked and stopped under its own lock, so no other holder of that lock sees
     * it between the check and the stop. The event is then handed on as a kind 5 task posted to
     * the handler.
     */
    override fun onEvent(event: SessionEvent) {
        val controller = target as SessionController
        controller.owner.tracker.reset()
        val ticker = controller.ticker
        synchronized(ticker) {
            if (ticker.running) {
                ticker.stop()
            }
        }
        controller.handler.post(TaskRunnable(5, this, event))
    }

    override val data: Flow<Any?>
        get() = (target as DataStore<Any?>).data

    override fun getHeight(): Int {
        return (target as ExtendedFloatingActionButton).measuredHeight
    }

    /**
     * Each branch resumes the continuation exactly once and then returns. Non-2xx responses resume
     * with HttpException.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val continuation = target as CancellableContinuation<Any?>
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // The method name in the message is read from the Invocation tag on the request.
                // If that tag is absent, the !! throws here instead of resuming.
                val invocation = call.request().tag(Invocation::class)!!
                val method = invocation.method()
                continuation.resumeWithException(
                    KotlinNullPointerException(
                        "Response from " + ApiService::class.java.name + "." + method.name +
                            " was null but response body type was declared as non-null"
                    )
                )
                return
            }
            continuation.resume(body)
            return
        }
        continuation.resumeWithException(HttpException(response))
    }

    /**
     * Kind 3 asks the wrapped CallAdapter. Every other kind must hold the response Type itself in
     * target.
     */
    override fun responseType(): Type {
        when (kind) {
            3 -> return (target as CallAdapter<*, *>).responseType()
            else -> return target as Type
        }
    }

    override fun getWidth(): Int {
        val button = target as ExtendedFloatingActionButton
        // Example: measured width 200, collapsedPadding 16, start and end paddings 20 each gives
        // 200 - 32 + 40 = 208.
        return button.measuredWidth - button.collapsedPadding * 2 + button.extendedPaddingStart + button.extendedPaddingEnd
    }

    @Throws(IOException::class)
    fun fromInputStream(
        context: Context,
        url: String,
        stream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult<LottieComposition> {
        val cache = target as MultiHandler
        // With no content type, the stream is treated as JSON unless the URL suffix says
        // otherwise.
        val mimeType = contentType ?: "application/json"
        val extension: FileExtension
        val result: LottieResult<LottieComposition>
        // ZIP is chosen when the content type names a zip variant or the URL path ends in
        // ".lottie". The query is cut at the first "?" first, so "a.lottie?v=2" checks "a.lottie".
        if (!mimeType.contains("application/zip") && !mimeType.contains("application/x-zip")
            && !mimeType.contains("application/x-zip-compressed")
            && !url.split("\\?".toRegex())[0].endsWith(".lottie")
        ) {
            // GZIP is chosen by content type or by a ".tgs" path suffix. Anything else is parsed
            // as plain JSON.
            if (!mimeType.contains("application/gzip") && !mimeType.contains("application/x-gzip")
                && !url.split("\\?".toRegex())[0].endsWith(".tgs")
            ) {
                DebugLog.debug()
                extension = FileExtension.JSON
                // With a cache key, the stream is first written to a temp cache file and parsed
                // from that file under the url key. Without one, it is parsed directly with no
                // cache key and nothing is written.
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, stream, extension)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
                }
            } else {
                DebugLog.debug()
                extension = FileExtension.GZIP
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, stream, extension)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(stream), null)
                }
            }
        } else {
            DebugLog.debug()
            extension = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, extension)
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        }
        // Only a parsed composition promotes the temp file, by dropping ".temp" from its path. A
        // failed rename is only logged, and the parsed result is still returned.
        if (cacheKey != null && result.value != null) {
            val fileName = MultiHandler.filenameForUrl(url, extension, true)
            val file = File(cache.getCacheDir(), fileName)
            // replace removes every ".temp" in the whole absolute path, not just a trailing one.
            val newFileName = file.absolutePath.replace(".temp", "")
            val newFile = File(newFileName)
            val renamed = file.renameTo(newFile)
            DebugLog.debug()
            if (!renamed) {
                DebugLog.warning(
                    "Unable to rename cache file " + file.absolutePath + " to " + newFile.absolutePath + "."
                )
            }
        }
        return result
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * This is valid only when target is the state flow set up by the no-argument constructor.
     */
    fun getCurrentState(): State<Any?> {
        return (target as MutableStateFlow<State<Any?>>).value
    }

    fun hideSoftInput() {
        // A null target makes this a no-op.
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun getPaddingStart(): Int {
        return (target as ExtendedFloatingActionButton).extendedPaddingStart
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Every kind returns false, so selecting an item is never consumed here.
        when (kind) {
            25 -> {
                target as NavigationView
                return false
            }
            else -> return false
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        when (kind) {
            25 -> {}
            else -> {
                val host = target as ToolbarActionHost
                val callback = host.windowCallback
                // If the overflow menu is showing, the panel is closed. Otherwise it is opened
                // only if onPreparePanel accepts it. Kind 25 skips all of this.
                if (host.decorToolbar.isOverflowMenuShowing()) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            5 -> {
                val layout = target as CollapsingToolbarLayout
                var newInsets: WindowInsetsCompat? = insets
                // When the layout does not fit system windows, the stored insets are null, so it
                // lays out as if there were none.
                if (!ViewCompat.getFitsSystemWindows(layout)) {
                    newInsets = null
                }
                // requestLayout runs only when the stored insets actually change, so repeated
                // identical insets cost no layout pass.
                if (!Objects.equals(layout.lastInsets, newInsets)) {
                    layout.lastInsets = newInsets
                    layout.requestLayout()
                }
                // The system window insets are consumed so that children do not receive them
                // again.
                return insets.consumeSystemWindowInsets()
            }
            else -> {
                // Keeps the status guard view in step with the action mode bar's top inset.
                val top = insets.systemWindowInsetTop
                val host = target as DelegateHost
                val context = host.context
                var newTop = insets.systemWindowInsetTop
                val actionModeView = host.actionModeView
                var showStatusGuard: Boolean
                if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val mlp = actionModeView.layoutParams as ViewGroup.MarginLayoutParams
                    var mlpChanged = true
                    if (actionModeView.isShown) {
                        // Both rects are created once on first use and then reused on every
                        // dispatch.
                        if (host.tempRect1 == null) {
                            host.tempRect1 = Rect()
                            host.tempRect2 = Rect()
                        }
                        val insetsRect = host.tempRect1!!
                        val localInsets = host.tempRect2!!
                        insetsRect.set(
                            insets.systemWindowInsetLeft,
                            insets.systemWindowInsetTop,
                            insets.systemWindowInsetRight,
                            insets.systemWindowInsetBottom
                        )
                        // insetsRect is adjusted in place. Its resulting top, left and right
                        // become the action mode bar's margins.
                        ViewUtils.computeFitSystemWindows(host.subDecor, insetsRect, localInsets)
                        val newTopMargin = insetsRect.top
                        val newLeftMargin = insetsRect.left
                        val newRightMargin = insetsRect.right
                        val rootInsets = ViewCompat.getRootWindowInsets(host.subDecor)
                        // Missing root insets give the guard zero side margins.
                        val guardLeft = rootInsets?.systemWindowInsetLeft ?: 0
                        val guardRight = rootInsets?.systemWindowInsetRight ?: 0
                        val marginsChanged: Boolean
                        if (mlp.topMargin == newTopMargin && mlp.leftMargin == newLeftMargin
                            && mlp.rightMargin == newRightMargin
                        ) {
                            marginsChanged = false
                        } else {
                            mlp.topMargin = newTopMargin
                            mlp.leftMargin = newLeftMargin
                            mlp.rightMargin = newRightMargin
                            marginsChanged = true
                        }
                        // The guard is created on the first positive top margin and added GONE.
                        // Its height equals the bar's top margin, and its sides follow the root
                        // insets. Visibility is decided later.
                        if (newTopMargin > 0 && host.statusGuard == null) {
                            val guard = View(context)
                            host.statusGuard = guard
                            guard.visibility = View.GONE
                            val params = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                mlp.topMargin,
                                Gravity.TOP or Gravity.LEFT
                            )
                            params.leftMargin = guardLeft
                            params.rightMargin = guardRight
                            host.subDecor.addView(host.statusGuard, -1, params)
                        } else {
                            val guard = host.statusGuard
                            if (guard != null) {
                                val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                                // New params are assigned only when height or a side margin
                                // differs, so unchanged insets do not relayout the guard.
                                if (guardParams.height != mlp.topMargin || guardParams.leftMargin != guardLeft
                                    || guardParams.rightMargin != guardRight
                                ) {
                                    guardParams.height = mlp.topMargin
                                    guardParams.leftMargin = guardLeft
                                    guardParams.rightMargin = guardRight
                                    host.statusGuard!!.layoutParams = guardParams
                                }
                            }
                        }
                        val guard = host.statusGuard
                        showStatusGuard = guard != null
                        // The background is set only while the guard is not yet visible. It picks
                        // one of two colours by a window system UI flag.
                        if (guard != null && guard.visibility != View.VISIBLE) {
                            guard.setBackgroundColor(
                                if ((guard.windowSystemUiVisibility and 0x2000) != 0) context.getColor(2131034133)
                                else context.getColor(2131034132)
                            )
                        }
                        // When the guard shows and the action mode is not overlaid, the guard
                        // takes the top inset, and content receives a top of 0.
                        if (!host.overlayActionMode && showStatusGuard) {
                            newTop = 0
                        }
                        mlpChanged = marginsChanged
                    } else if (mlp.topMargin != 0) {
                        mlp.topMargin = 0
                        showStatusGuard = false
                    } else {
                        showStatusGuard = false
                        mlpChanged = false
                    }
                    if (mlpChanged) {
                        actionModeView.layoutParams = mlp
                    }
                } else {
                    showStatusGuard = false
                }
                val guard = host.statusGuard
                if (guard != null) {
                    guard.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
                }
                // Insets are rebuilt only when the top changed. For example, a top of 63 with a
                // shown guard and no overlay is dispatched with a top of 0.
                return ViewCompat.onApplyWindowInsets(
                    view,
                    if (top != newTop) insets.replaceSystemWindowInsets(
                        insets.systemWindowInsetLeft,
                        newTop,
                        insets.systemWindowInsetRight,
                        insets.systemWindowInsetBottom
                    ) else insets
                )
            }
        }
    }

    /**
     * Kind 3 hands the wrapped adapter a WrappedCall around the call. Otherwise the call is
     * enqueued asynchronously, and the future is returned before any response arrives.
     */
    override fun adapt(call: Call<Any?>): Any? {
        when (kind) {
            3 -> return (target as CallAdapter<Any?, Call<Any?>>).adapt(WrappedCall(call))
            else -> {
                val future = CompletableFutureCallAdapterFactory.CallCancelCompletableFuture(call)
                call.enqueue(MultiHandler(future, 20))
                return future
            }
        }
    }

    fun showSoftInput() {
        val view = target as View?
        if (view != null) {
            var focused: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            if (focused == null) {
                focused = view.rootView.findViewById<View>(android.R.id.content)
            }
            // The input task is posted only when that view's window has focus, and it runs after
            // work already queued on the view.
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(InputTask(focused, 1))
            }
        }
    }

    /** Replaces the cached state unless it is final or newer than [newState]. */
    fun tryUpdate(newState: State<Any?>) {
        (target as MutableStateFlow<State<Any?>>).update { current ->
            when (current) {
                is ReadException, UnInitialized -> newState
                is Data -> if (newState.version > current.version) newState else current
                is Final -> current
            }
        }
    }
}
