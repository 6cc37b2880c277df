/*
 * Runs one of many small jobs, picked by taskId, in a single Runnable type whose run() casts owner
 * and payload to the types that job needs. A taskId paired with the wrong objects fails with a
 * ClassCastException when it is cast. The jobs include stamping view tags, handing a provider to a
 * waiting consumer, filling a set provider, running work under a given thread priority and policy,
 * and sending a value or an exception to a result sink. One longer job turns a decoded barcode
 * into a result Intent with an optional saved image. Most of the rest forward their two objects to
 * a callback or a static helper. The class keeps no state of its own, so all shared state lives in
 * the owner objects.
 */
package app.tasks

import android.app.Activity
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.StrictMode
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.N_2
import app.backpress.BackInvokerCallback
import app.backpress.BackPressedDispatcher
import app.barcode.ResultMetadataKey
import app.businessunit.SearchTextWatcher
import app.camera.FrameListener
import app.completion.TaskCompleter
import app.deferred.DeferredProvider
import app.deferred.SetProvider
import app.executor.ResultSink
import app.executor.ThreadPolicyRunner
import app.font.FontResultCallback
import app.provider.ValueProvider
import app.release.Releasable
import app.results.ActivityResultHandler
import app.results.ValueSupplier
import app.scan.DecodeResult
import app.scan.ScanSession
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import frame.FrameData
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Callable
import lottie.MultiAdapter
import sdk.pendo.io.actions.PendoCommand
import sdk.pendo.io.actions.VisualGuideBase
import sdk.pendo.io.f9.e_2
import sdk.pendo.io.g9.c_2
import sdk.pendo.io.listeners.glide.GlideListener
import sdk.pendo.io.views.custom.videoplayer.PendoYoutubePlayer

class TaskRunnable(val taskId: Int, val owner: Any?, val payload: Any?) :
    Runnable {
    override fun run() {
        // Only job 1 uses this, to carry the waiting consumer out of the synchronized block so
        // that it is called after the lock is released.
        var deferred: Any? = null
        when (taskId) {
            0 -> {
                val viewTagConfig = owner as ViewTagConfig
                val originalViews = payload as Array<android.view.View?>
                val views = originalViews
                // A key of -1 means that tag is not used. Every view must be non-null, because the
                // !! throws on a null entry.
                if (viewTagConfig.startTagKey != -1) {
                    val length = views.size
                    var i = 0
                    while (i < length) {
                        views[i]!!.setTag(viewTagConfig.startTagKey, System.nanoTime())
                        i++
                    }
                }
                // The end key is cleared on every view by setting its tag to null.
                if (viewTagConfig.endTagKey != -1) {
                    views.indices.forEach { i ->
                        views[i]!!.setTag(viewTagConfig.endTagKey, null)
                    }
                }
                return
            }
            1 -> {
                val ResultLoader = owner as DeferredProvider
                val taskProvider = payload as ValueProvider<Any?>
                // A provider can be set only once, and a second call throws. The pending consumer is
                // swapped out under the lock, so it is taken exactly once, and then handed the provider.
                if (ResultLoader.provider !== DeferredProvider.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking pending and setting provider inside one lock means that a consumer
                // registered under the same lock either is taken here or finds the provider
                // already set.
                synchronized(ResultLoader) {
                    val previousProvider = ResultLoader.pending
                    ResultLoader.pending = null
                    ResultLoader.provider = taskProvider
                    deferred = previousProvider
                }
                (deferred as ((ValueProvider<Any?>) -> Unit)?)?.invoke(taskProvider)
            }
            2 -> {
                val mutableListProvider = owner as SetProvider
                val valueSupplier = payload as ValueProvider<Any?>
                synchronized(mutableListProvider) {
                    val existingList = mutableListProvider.values
                    // Until the values set exists, suppliers are queued unresolved in
                    // pendingProviders. Once it exists, each supplier is resolved at once through
                    // get() while the lock is held.
                    if (existingList == null) {
                        mutableListProvider.pendingProviders.add(valueSupplier)
                    } else {
                        existingList.add(valueSupplier.get())
                    }
                }
            }
            3 -> {
                val policy = owner as ThreadPolicyRunner
                val activity = payload as Runnable
                // The priority and StrictMode policy are applied to the calling thread before the
                // work runs, and nothing here restores them afterwards.
                Process.setThreadPriority(policy.priority)
                val threadPolicy = policy.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                activity.run()
            }
            4 -> {
                val destination = owner as Callable<Any?>
                val deferredResultLoader = payload as MultiAdapter
                val activity = deferredResultLoader.target as ResultSink
                // An Exception from call() goes to the sink through setException instead of
                // propagating, while an Error still escapes.
                try {
                    activity.setResult(destination.call())
                } catch (e: Exception) {
                    activity.setException(e)
                }
            }
            5 -> {
                val multiAdapter = owner as MultiAdapter
                val scanResult = payload as DecodeResult
                val scanSession = multiAdapter.target as ScanSession
                val activity = scanSession.activity
                var imagePath: String? = null
                // The JPEG preview is built only when the session asks for an image; otherwise no
                // image path extra is added.
                if (scanSession.saveImage) {
                    val source = scanResult.preview
                    val sourceData = source.frame.data
                    val rotationDegrees = source.rotation
                    val imageSize = Rect(0, 0, source.frame.width, source.frame.height)
                    val yuvImage = YuvImage(sourceData, source.format, source.frame.width, source.frame.height, null)
                    val outputStream = ByteArrayOutputStream()
                    // The frame is compressed at quality 90 and decoded with inSampleSize 2, which
                    // halves each side, so a 1280x720 frame becomes a 640x360 bitmap.
                    yuvImage.compressToJpeg(imageSize, 90, outputStream)
                    val toByteArray = outputStream.toByteArray()
                    val imageOptions = BitmapFactory.Options()
                    imageOptions.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(toByteArray, 0, toByteArray.size, imageOptions)
                    // A rotated copy is made only for a non-zero rotation; a turn of 90 swaps the
                    // width and height.
                    if (rotationDegrees != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotationDegrees.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    try {
                        val charSequence = ".jpg"
                        // The temp file goes in the activity's cache directory. On an IOException
                        // the failure is only logged, and imagePath stays null.
                        val file = File.createTempFile("barcodeimage", charSequence, activity.cacheDir)
                        val fileOutputStream = FileOutputStream(file)
                        val format = Bitmap.CompressFormat.JPEG
                        bitmap.compress(format, 100, fileOutputStream)
                        fileOutputStream.close()
                        imagePath = file.absolutePath
                    } catch (ioe: IOException) {
                        Log.w("j", "Unable to create temporary file and store bitmap! $ioe")
                    }
                }
                val resultExtras = Intent("com.google.zxing.client.android.SCAN")
                resultExtras.addFlags(524288)
                val singleResult = scanResult.result
                resultExtras.putExtra("SCAN_RESULT", singleResult.text)
                resultExtras.putExtra("SCAN_RESULT_FORMAT", singleResult.format.toString())
                val messageBytes = singleResult.rawBytes
                // Raw bytes are attached only when present and non-empty.
                if (messageBytes != null && messageBytes.isNotEmpty()) {
                    resultExtras.putExtra("SCAN_RESULT_BYTES", messageBytes)
                }
                val metadata = singleResult.resultMetadata
                // Each metadata key is optional and is copied only when the map holds it.
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataKey.UPC_EAN_EXTENSION)) {
                        resultExtras.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[ResultMetadataKey.UPC_EAN_EXTENSION]!!.toString())
                    }
                    val extrasInt = metadata[ResultMetadataKey.ORIENTATION] as Number?
                    if (extrasInt != null) {
                        resultExtras.putExtra("SCAN_RESULT_ORIENTATION", extrasInt.toInt())
                    }
                    val bpm = metadata[ResultMetadataKey.ERROR_CORRECTION_LEVEL] as String?
                    if (bpm != null) {
                        resultExtras.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", bpm)
                    }
                    val vector = metadata[ResultMetadataKey.BYTE_SEGMENTS] as Iterable<ByteArray?>?
                    if (vector != null) {
                        // Segment extras are numbered from 0, so two segments give keys ending in
                        // _0 and _1.
                        var count = 0
                        val iterator = vector.iterator()
                        while (iterator.hasNext()) {
                            val value = iterator.next()
                            val i = count + 1
                            resultExtras.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + count, value as ByteArray?)
                            count = i
                        }
                    }
                }
                if (imagePath != null) {
                    resultExtras.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath)
                }
                // The result is set before finish() so that it is attached when the scan screen
                // closes.
                activity.setResult(Activity.RESULT_OK, resultExtras)
                scanSession.finish()
            }
            6 -> {
                val activityResultHandler = owner as FontResultCallback
                val str = payload as Typeface
                // Hands the loaded typeface to the callback.
                activityResultHandler.onFontRetrieved(str)
                return
            }
            7 -> {
                val handler = owner as ActivityResultHandler
                val result = payload as Intent
                // Passes the returned Intent to its handler.
                handler.handleResult(result)
            }
            8 -> {
                val routeDebugAdapter = owner as ValueSupplier
                val taskContext = payload as TaskCompleter
                try {
                    // An Exception from get() is sent to the completer's source as a failure, so
                    // complete() is not called.
                    taskContext.complete(routeDebugAdapter.get())
                } catch (e: Exception) {
                    taskContext.source.setException(e)
                }
            }
            9 -> {
                val jobInfoSchedulerService = owner as JobInfoSchedulerService
                val workerParameters = payload as JobParameters?
                jobInfoSchedulerService.jobFinished(workerParameters, false)
            }
            10 -> {
                val activity = owner as N_2?
                val callback = payload as BackInvokerCallback?
                BackPressedDispatcher.`_access$addObserverForBackInvoker`(activity, callback)
            }
            11 -> {
                val releasable = owner as Releasable
                val task = payload as Runnable
                // release() sits in finally, so it runs even when the task throws.
                try {
                    task.run()
                } finally {
                    releasable.release()
                }
            }
            12 -> {
                val cameraControllerAdapter = owner as FrameListener?
                cameraControllerAdapter!!.onFrameReady(payload as FrameData?)
                return
            }
            13 -> {
                val visualGuideBase = owner as VisualGuideBase?
                val pendoCommand = payload as PendoCommand?
                VisualGuideBase.d(visualGuideBase, pendoCommand)
            }
            14 -> {
                val view = owner as View?
                val event = payload as e_2?
                e_2.b(view, event)
            }
            15 -> {
                val activity = owner as Activity?
                val event = payload as Intent?
                c_2.c(activity, event)
                return
            }
            16 -> {
                val callback = owner as GlideListener?
                val body = payload as Drawable?
                GlideListener.a(callback, body)
                return
            }
            17 -> {
                val playerHost = owner as PendoYoutubePlayer?
                val videoId = payload as String?
                PendoYoutubePlayer.d(playerHost, videoId)
            }
            else -> {
                // Any taskId outside 0 to 17 is treated as a text-change event from a search
                // field.
                val callback = owner as SearchTextWatcher
                val event = payload as Editable?
                val editable = event.toString()
                // Watcher id 0 belongs to the hiring client screen, and every other id is handled
                // as the business unit screen.
                when (callback.watcherId) {
                    0 -> {
                        SelectHiringClientActivity.hideKeyboardAndSearch(callback.activity as SelectHiringClientActivity)
                    }
                    else -> {
                        val iface = editable.trim()
                        val activity = callback.activity as SwitchBusinessUnitActivity
                        // The trimmed text is compared with the stored query, so typing "  abc "
                        // when the query is already "abc" does nothing and avoids a reload.
                        if (iface != activity.getViewModel().searchQuery) {
                            val constraintLayout = activity.binding.switchBusinessUnitContainer as ConstraintLayout
                            val searchQuery = activity.getSystemService("input_method") as InputMethodManager
                            // The keyboard is hidden first, and then paging is reset to 1 so that
                            // the new search starts from its first page.
                            searchQuery.hideSoftInputFromWindow(constraintLayout.applicationWindowToken, 0)
                            val businessUnitViewModel = activity.getViewModel()
                            businessUnitViewModel.pageIndex = 1
                            businessUnitViewModel.loadedPage = 1
                            businessUnitViewModel.searchQuery = iface
                            businessUnitViewModel.loadPage(1, iface)
                            return
                        }
                        return
                    }
                }
                return
            }
        }
    }
}
