/*
 * Routes many unrelated callback interfaces through one class: most overrides cast the captured
 * `target` to the type they expect and, where an interface has several uses, switch on `kind` to
 * pick a body. Activity-result handling covers three flows: image cropping, copying a file stream
 * to a user-chosen document, and finishing an authorization login by launching a token exchange.
 * The `execute` bodies run event-store database jobs inside transactions. `sendRequest` posts a
 * gzip-compressed JSON batch and maps the outcome to an `HttpResult`. The remaining methods
 * forward to helpers for guides, scripting, insets, reflective instance creation and content
 * insertion from an input method.
 */
package dispatch

import activityresult.LaunchResult
import activityresult.ResultCallback

import auth.SecretPostAuth

import cct.CctBackend
import cct.HttpResult

import cctmodel.BatchRequest
import cctmodel.ServerResponse

import checks.Precondition

import common.CompletionHolder
import common.GeneralHolder

import components.InstanceFactory

import coroutines.CoroutineBuildersKt

import edgetoedge.InsetsGroup
import edgetoedge.InsetsTracker

import encoding.EncodeException

import eventstore.EventStore

import graphics.InsetsValue

import holders.Wrapper

import app.home.HomeViewModel
import home.SendTokenTask

import inputcontent.ContentInfoSource

import jsonencoding.EncoderConfig
import jsonencoding.JsonWriterContext

import lambdas.CursorLambda

import login.TokenExchangeTask

import metrics.DropReason
import metrics.MetricsReport

import oauth.AuthError
import oauth.AuthResponse

import objects.InstanceAllocator
import objects.ObjectFactory

import reflection.ReflectionSupport

import scheduling.MetricsCleaner
import scheduling.WorkInitializer

import support.ContentInfoBuilder31
import support.RequestHolder
import support.SlotHolder

import sync.GuardedWork

import tasks.CompletionListener
import tasks.TaskResult

import tokens.TokenPreferences

import transport.EventContext

import viewcompat.ContentBuilder
import viewcompat.ContentBuilderCompat
import viewcompat.InsetsListener
import viewcompat.ViewSupport
import viewcompat.WindowInsetsSnapshot

import android.animation.Animator
import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.O_2

import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageView
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.NotificationToken
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity
import com.qualavia.em.ui.certificate.CertificateFileActivity
import com.qualavia.em.ui.login.LoginActivity
import com.google.android.gms.internal.measurement.E1_2
import com.google.android.material.bottomsheet.BottomSheetDragHandleView

import external.sdk.pendo.io.mozilla.javascript.ContextAction
import external.sdk.pendo.io.mozilla.javascript.JavaAdapter
import external.sdk.pendo.io.mozilla.javascript.Script
import external.sdk.pendo.io.mozilla.javascript.tools.shell.Global
import external.sdk.pendo.io.yoyo.YoYo

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import org.json.JSONException
import org.json.JSONObject

import sdk.pendo.io.actions.GuidesManager
import sdk.pendo.io.actions.PendoFloatingVisualGuideManager
import sdk.pendo.io.actions.VisualAnimationManager
import sdk.pendo.io.actions.VisualGuide
import sdk.pendo.io.models.GuideModel
import sdk.pendo.io.models.GuideStatus
import sdk.pendo.io.sdk.flutter.FlutterScreenManager
import sdk.pendo.io.views.custom.PendoFloatingVisualGuideView

// One adapter for many callbacks: `kind` selects which body runs on the captured `target`.
class DispatchAdapter(@JvmField val target: Any, @JvmField val kind: Int) :
    ActionListener,
    ResultCallback,
    androidx.core.view.accessibility.r_2,
    InstanceFactory,
    CompletionListener,
    InsetsListener,
    GuardedWork,
    ObjectFactory,
    sdk.pendo.io.d6.e_2,
    sdk.pendo.io.w2.r_2.c_2,
    ContextAction,
    PendoFloatingVisualGuideView.OnFloatingGuideListener,
    YoYo.AnimatorCallback {

    /**
     * The cast throws ClassCastException if this adapter was built with a target that is not an
     * `r_2`; the result is whatever `b_2.c` returns for that target and `current`.
     */
    override fun a(current: sdk.pendo.io.w2.e_2): sdk.pendo.io.w2.r_2 {
        val upstream = target as sdk.pendo.io.w2.r_2
        return sdk.pendo.io.x2.b_2.c(upstream, current)
    }

    override fun accept(value: Any?) {
        // Only `kind` decides which helper runs: 19, 25 and 28 pick the screen, guide and
        // visual-guide forwards. Any other value assumes a JSONObject target and a Boolean value.
        // A mismatched kind or value type throws ClassCastException.
        when (kind) {
            19 -> FlutterScreenManager.P(target as FlutterScreenManager, value as String)
            25 -> GuidesManager.b(target as GuideModel, value as GuideStatus)
            28 -> VisualGuide.f(target as VisualGuide, value as sdk.pendo.io.f7.a_2)
            else -> sdk.pendo.io.e9.a_2.h(target as JSONObject, value as Boolean)
        }
    }

    override fun handleActivityResult(result: Any?) {
        // `kind` 1 handles the crop screen, 6 saves a certificate file, and any other value
        // completes the login authorization flow.
        when (kind) {
            1 -> {
                val holder = target as SlotHolder
                val activityResult = result as LaunchResult
                // The crop activity is reached through the holder's primary wrapper, while `extra`
                // holds a fallback Uri for results whose Intent carries none.
                val cropActivity = (holder.primary as Wrapper).value as CropImageActivity
                // -1 is Activity.RESULT_OK. Any other code, such as a cancel, ends in `k()`, the
                // same as a success with no Uri.
                if (activityResult.resultCode == -1) {
                    val data: Intent? = activityResult.data
                    var uri: Uri? = data?.data
                    // Example: a picker that returns no data Intent falls back to `holder.extra`,
                    // and only if that is also null does the activity call `k()`.
                    if (uri == null) {
                        uri = holder.extra as Uri?
                    }
                    if (uri == null) {
                        cropActivity.k()
                    } else {
                        // The Uri is stored on the activity before loading starts. If the view
                        // field is null, the Uri is still stored but nothing is loaded.
                        cropActivity.f = uri
                        val cropImageView: CropImageView? = cropActivity.A
                        cropImageView?.setImageUriAsync(uri)
                    }
                } else {
                    cropActivity.k()
                }
            }
            6 -> {
                val activity = target as CertificateFileActivity
                val activityResult = result as LaunchResult
                if (activityResult.resultCode == -1) {
                    // The source is the view model's current file stream. When it is null, the
                    // copy below is skipped.
                    val inputStream = activity.fileViewModel().fileStream.current() as InputStream?
                    var outputStream: OutputStream? = null
                    val data: Intent? = activityResult.data
                    if (data != null) {
                        val uri = data.data
                        if (uri != null) {
                            // The destination is opened from the Uri the user picked. If the
                            // Intent, its Uri or the resolver is missing, `outputStream` stays
                            // null and the loop drains the input without writing anything.
                            val resolver: ContentResolver? = activity.contentResolver
                            if (resolver != null) {
                                outputStream = resolver.openOutputStream(uri)
                            }
                        }
                    }
                    if (inputStream != null) try {
                        // Copies in 1024-byte chunks until read returns -1; for example, a
                        // 2500-byte stream is written as 1024, 1024 and 452 bytes.
                        val buffer = ByteArray(1024)
                        var length = inputStream.read(buffer)
                        while (length > -1) {
                            outputStream?.write(buffer, 0, length)
                            length = inputStream.read(buffer)
                        }
                        outputStream?.flush()
                    } finally {
                        // Both streams are closed, also when a read or write throws.
                        inputStream.close()
                        outputStream?.close()
                    }
                }
            }
            else -> {
                val activity = target as LoginActivity
                val activityResult = result as LaunchResult
                val data: Intent? = activityResult.data
                // Login proceeds only on RESULT_OK with an Intent present. A cancel or a missing
                // Intent goes to the else branch, which logs and posts an error state.
                if (activityResult.resultCode == -1 && data != null) {
                    // A missing response extra yields null. Malformed JSON is rethrown as
                    // IllegalArgumentException, so a bad payload escapes this callback instead of
                    // posting an error state.
                    val resp: AuthResponse? =
                        if (!data.hasExtra("net.openid.appauth.AuthorizationResponse")) null
                        else try {
                            val json = data.getStringExtra("net.openid.appauth.AuthorizationResponse")
                            AuthResponse.fromJson(JSONObject(json))
                        } catch (jsonEx: JSONException) {
                            throw IllegalArgumentException("Intent contains malformed auth response", jsonEx)
                        }
                    // The error extra is parsed the same way, with an extra emptiness check on the
                    // string before parsing.
                    val ex: Throwable? =
                        if (!data.hasExtra("net.openid.appauth.AuthorizationException")) null
                        else try {
                            val json = data.getStringExtra("net.openid.appauth.AuthorizationException")
                            Precondition.checkNotEmpty(json, "jsonStr cannot be null or empty")
                            AuthError.fromJson(JSONObject(json))
                        } catch (jsonEx: JSONException) {
                            throw IllegalArgumentException("Intent contains malformed exception data", jsonEx)
                        }
                    // A parsed response wins over an error: when both extras are present, only the
                    // token exchange runs.
                    if (resp != null) {
                        val clientSecret = activity.loginViewModel().clientSecret
                        val secret = SecretPostAuth()
                        // The secret must be non-null. The check runs after SecretPostAuth is
                        // created but before the secret is assigned to it.
                        Precondition.checkNotNull(clientSecret, "mClientSecret cannot be null")
                        secret.clientSecret = clientSecret
                        val model = activity.loginViewModel()
                        val context = activity.applicationContext
                        val holder = GeneralHolder(context, 20)
                        // Loading is posted before the coroutine is launched, so observers see the
                        // loading state first.
                        model.loginState.f(Resource.loading(null))
                        // Launches TokenExchangeTask with the holder built from the application
                        // context, the parsed response, the secret-post auth and the view model.
                        CoroutineBuildersKt.launch(
                            O_2.f(model),
                            null,
                            TokenExchangeTask(holder, resp, secret, model, null),
                            3
                        )
                    } else if (ex != null) {
                        // Only the error's message is logged. When neither extra is present,
                        // neither branch runs and the login state is left unchanged.
                        Log.e("getAuthorizationResult", "sso login exception " + ex.message)
                        activity.loginViewModel().loginState.f(Resource.error())
                    }
                } else {
                    Log.i("getAuthorizationResult", "Cancel sso login")
                    activity.loginViewModel().loginState.f(Resource.error())
                }
            }
        }
    }

    /**
     * `kind` is not consulted; any action refreshes the hiring-client screen.
     */
    override fun onAction() {
        (target as SelectHiringClientActivity).refresh()
    }

    override fun call(animation: Animator) {
        // Forwards the animator to the animation manager's static helper, ignoring `kind`.
        VisualAnimationManager.d(target as VisualAnimationManager, animation)
    }

    override fun create(container: SlotHolder): Any {
        // The container is ignored and the captured object is returned, so every create call hands
        // back the same instance.
        return target
    }

    override fun execute(): Any? {
        // `kind` picks one of four event-store jobs: 11 loads drop metrics, 12 purges old events,
        // 13 clears metrics, and any other value reschedules pending work.
        when (kind) {
            11 -> {
                val store = target as EventStore
                // The builder starts empty with an empty label. The cursor lambda fills it and the
                // `counts` map row by row while `readCursor` walks the dropped-event table.
                val builder = GeneralHolder()
                builder.primary = null
                builder.items = ArrayList<Any?>()
                builder.secondary = null
                builder.label = ""
                val counts = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.getDatabase()
                // The read runs inside a transaction. endTransaction in `finally` rolls back if
                // reading throws before setTransactionSuccessful is reached.
                database.beginTransaction()
                val report = try {
                    val loaded = EventStore.readCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        CursorLambda(store, counts, builder, 5)
                    ) as MetricsReport
                    database.setTransactionSuccessful()
                    loaded
                } finally {
                    database.endTransaction()
                }
                return report
            }
            12 -> {
                val store = target as EventStore
                // Example: with the clock at 1,000,000 ms and a max age of 600,000 ms, events
                // stamped before 400,000 ms are counted and removed.
                val cutoff = store.clock.time() - store.config.maxEventAgeMs
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    // Counts per transport are read first and recorded as MESSAGE_TOO_OLD drops.
                    // The delete then reuses the same cutoff argument within the same transaction.
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed even if recording a drop throws, before the outer
                        // `finally` ends the transaction.
                        cursor.close()
                    }
                    val removed = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    removed
                } finally {
                    database.endTransaction()
                }
                // Returns the row count that SQLiteDatabase.delete reported.
                return deleted
            }
            13 -> {
                val store = (target as MetricsCleaner).store as EventStore
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the dropped counts and stamping the upload time commit together; if
                    // either statement throws, neither change is kept.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The current time is concatenated into the SQL text rather than bound, so a
                    // new statement is compiled on each call.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.time())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                val initializer = target as WorkInitializer
                // DispatchLambda with kind 24 supplies the transaction body, and its result is
                // used as the contexts to reschedule. Each context is passed to the scheduler with
                // the arguments 1 and false.
                val contexts = (initializer.store as EventStore).inTransaction(DispatchLambda(24)) as Iterable<EventContext>
                for (eventContext in contexts) {
                    initializer.scheduler.schedule(eventContext, 1, false)
                }
                return null
            }
        }
    }

    override fun createInstance(): Any? {
        // Kind 16 invokes a no-argument constructor reflectively; any other kind allocates the
        // class through the default instance allocator.
        return when (kind) {
            16 -> {
                val constructor = target as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // The cause is unwrapped, so the rethrown error carries what the constructor
                    // itself threw.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
            else -> {
                val type = target as Class<*>
                try {
                    // Any exception from the allocator becomes a RuntimeException that names the
                    // type.
                    InstanceAllocator.DEFAULT.allocate(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Posts the batch as gzip-compressed JSON and turns the reply into an HttpResult holding a
     * status, an optional redirect URL and a wait time.
     */
    @Throws(IOException::class)
    fun sendRequest(request: RequestHolder): HttpResult {
        val backend = target as CctBackend
        val url = request.url as URL
        val requestTag = E1_2.y("CctTransportBackend")
        // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for the tag.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend. Redirects are not followed, so their Location is handled below.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            // The API key header is sent only when the request carries a key.
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested `use` blocks close the gzip stream before the connection stream, which
            // writes the gzip trailer. The body is complete before `responseCode` is read below.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val encoderHolder = backend.encoder
                    val payload = request.payload as BatchRequest
                    val writer = BufferedWriter(OutputStreamWriter(gzipStream))
                    val config = encoderHolder.value as EncoderConfig
                    // The writer takes its object encoders, value encoders, default encoder and
                    // null handling from the backend's encoder configuration.
                    val writerContext = JsonWriterContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.defaultEncoder,
                        config.ignoreNulls
                    )
                    writerContext.encode(payload)
                    // `finish` and the explicit flush push buffered text into the gzip stream
                    // before it is closed.
                    writerContext.finish()
                    writerContext.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // Connection failures map to a synthetic 500, and encoding or other I/O failures map
            // to 400, each with no URL and zero wait. ConnectException and UnknownHostException
            // must be caught before the broader IOException.
            E1_2.q("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResult(500, null, 0L)
        } catch (e: UnknownHostException) {
            E1_2.q("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResult(500, null, 0L)
        } catch (e: EncodeException) {
            E1_2.q("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResult(400, null, 0L)
        } catch (e: IOException) {
            E1_2.q("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResult(400, null, 0L)
        }
        // Reading `responseCode` completes the request and waits for the status line.
        val responseCode = connection.responseCode
        val statusTag = E1_2.y("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        E1_2.p("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        E1_2.p("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // 301, 302 and 307 skip to the Location handling at the end. Any other code except 200
        // returns with no URL and zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResult(responseCode, null, 0L)
            }
            // Only a 200 body is parsed. It is gunzipped when the server declares gzip encoding,
            // and its nextRequestMillis becomes the wait in the result.
            return connection.inputStream.use { inputStream ->
                val bodyStream: InputStream =
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream)
                    else inputStream
                bodyStream.use { body ->
                    val waitMillis = ServerResponse.fromJson(BufferedReader(InputStreamReader(body))).nextRequestMillis
                    HttpResult(responseCode, null, waitMillis)
                }
            }
        }
        // A redirect result carries its status, the Location header parsed as a URL, and zero
        // wait.
        val location = connection.getHeaderField("Location")
        return HttpResult(responseCode, URL(location), 0L)
    }

    /**
     * Hands content committed by an input method to the edit text's receive-content path. Returns
     * true only when `receiveContent` returns null.
     */
    fun onCommitContent(wrapper: Wrapper, flags: Int, bundle: Bundle?): Boolean {
        val editText = target as AppCompatEditText
        var extras = bundle
        val sdkInt = Build.VERSION.SDK_INT
        // On API 25 and later, with the lowest flag bit set, read permission is requested first;
        // if that throws, the content is refused with false.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (wrapper.value as ContentInfoSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (wrapper.value as ContentInfoSource).inputContentInfo() as Parcelable
            // The caller's bundle is copied rather than changed before the content info is added
            // under the extra key.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val source = wrapper.value as ContentInfoSource
        val clip = ClipData(source.description(), ClipData.Item(source.contentUri()))
        val builder: ContentBuilder
        // API 31 and later use the platform-level builder, and older levels use the compat
        // builder. Both get the same clip and source value 2, then the same link Uri and extras.
        if (sdkInt >= 31) {
            builder = ContentInfoBuilder31(clip, 2)
        } else {
            val compatBuilder = ContentBuilderCompat()
            builder = compatBuilder
            compatBuilder.clip = clip
            compatBuilder.source = 2
        }
        builder.setLinkUri(source.linkUri())
        builder.setExtras(extras)
        return ViewSupport.receiveContent(editText, builder.build()) == null
    }

    override fun onComplete(task: TaskResult) {
        // `kind` 8 completes the holder's completer with null, 9 cancels the scheduled future
        // without interrupting it, and any other value handles a token fetch result.
        when (kind) {
            8 -> {
                val holder = target as CompletionHolder
                holder.completer.complete(null)
            }
            9 -> {
                val future = target as ScheduledFuture<*>
                future.cancel(false)
            }
            else -> {
                val homeViewModel = target as HomeViewModel
                if (task.succeeded()) {
                    // A successful task must carry a non-null String; otherwise `!!` throws
                    // NullPointerException.
                    val fcmToken = (task.outcome() as String?)!!
                    val savedToken: NotificationToken =
                        (homeViewModel.repository.storage.tokenStore as TokenPreferences).getToken()
                    // The token is sent unless it equals the stored token and that one is already
                    // marked sent. For example, a changed token, or the same token with isSent
                    // false, launches SendTokenTask.
                    if (fcmToken == savedToken.fcmToken && savedToken.isSent) {
                        homeViewModel.tokenState.f(savedToken)
                    } else {
                        CoroutineBuildersKt.launch(O_2.f(homeViewModel), null, SendTokenTask(homeViewModel, fcmToken, null), 3)
                    }
                    // This line is logged after either success branch.
                    Log.d("HomeActivity", "FCM Token received")
                } else {
                    Log.e("HomeActivity", "Fetching FCM registration token failed")
                }
            }
        }
    }

    override fun onShowFailed(view: PendoFloatingVisualGuideView) {
        // Forwards the view whose display failed to the manager's static helper.
        PendoFloatingVisualGuideManager.a(target as PendoFloatingVisualGuideManager, view)
    }

    /**
     * Recomputes the combined insets and reacts only when the visible or stable values differ from
     * those last stored on the tracker.
     */
    override fun onApplyInsets(v: View, insets: WindowInsetsSnapshot): WindowInsetsSnapshot {
        val tracker = target as InsetsTracker
        val groups = tracker.listeners
        val impl = insets.impl
        // Both values combine the insets for the masks 519 and 64, read once as current insets and
        // once as stable insets.
        val visibleInsets = InsetsValue.combine(impl.insetsOf(519), impl.insetsOf(64))
        val stableInsets = InsetsValue.combine(impl.stableInsetsOf(519), impl.stableInsetsOf(64))

        if (visibleInsets != tracker.current || stableInsets != tracker.stable) {
            // The new values are stored before the groups are walked, so a later call with
            // identical insets skips the walk.
            tracker.current = visibleInsets
            tracker.stable = stableInsets

            // Groups are scanned from last to first, and the first group that still has entries
            // ends the walk.
            for (i in groups.size - 1 downTo 0) {
                val entries = (groups[i] as InsetsGroup).entries
                val lastIndex = entries.size - 1
                // a group that still holds entries ends in the exception built by x_2.i
                if (lastIndex >= 0) {
                    throw androidx.fragment.app.x_2.i(entries, lastIndex)
                }
            }
        }

        // The incoming insets are returned as they are, whether or not the tracker changed.
        return insets
    }

    override fun run(cmd: external.sdk.pendo.io.mozilla.javascript.Context?): Any {
        // Kind 21 runs the script helper with the context; any other kind runs the shell global's
        // helper.
        return when (kind) {
            21 -> JavaAdapter.b(target as Script, cmd)
            else -> Global.a(target as Global, cmd)
        }
    }

    override fun a(v: View?): Boolean {
        val view = target as BottomSheetDragHandleView
        // The view argument is not used; the result comes from the drag handle's own `a()`.
        return view.a()
    }
}
