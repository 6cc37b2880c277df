package compat

import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.NestedScrollingChildHelper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import com.bumptech.glide.RequestBuilder
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.journeyapps.barcodescanner.CameraPreview
import com.google.android.material.search.SearchView
import com.canhub.cropper.CropImageView
import com.journeyapps.barcodescanner.camera.CameraSettings

/*
 * Library calls under the short names that the decompiled code uses for them. Each one only
 * forwards to the library's own method.
 */

// MutableLiveData.setValue
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<T>.f(value: Any?) {
    this.value = value as T
}

// MutableLiveData.postValue
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<T>.g(value: Any?) = postValue(value as T)

// LiveData.getValue
fun <T> LiveData<T>.d(): T? = value

// FragmentManager.findFragmentByTag
fun FragmentManager.C(tag: String?): Fragment? = findFragmentByTag(tag)

// DialogFragment.show
fun DialogFragment.n(manager: FragmentManager, tag: String?) = show(manager, tag)

// NestedScrollingChildHelper.dispatchNestedScroll of one scroll type
fun NestedScrollingChildHelper.d(
    dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?,
    type: Int, consumed: IntArray?
): Boolean = dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)

// NestedScrollingChildHelper.dispatchNestedPreScroll of one scroll type
fun NestedScrollingChildHelper.c(dx: Int, consumed: IntArray?, dy: Int, offsetInWindow: IntArray?, type: Int): Boolean =
    dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

// RecyclerView.addOnScrollListener
fun RecyclerView.g(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)

// LiveData.observe
fun <T> LiveData<T>.e(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

// RequestBuilder.placeholder
fun <T> RequestBuilder<T>.f(resourceId: Int): RequestBuilder<T> = placeholder(resourceId)

// RecyclerView.Adapter.notifyDataSetChanged
fun RecyclerView.Adapter<*>.d() = notifyDataSetChanged()

// ActivityResultLauncher.launch
fun <I> ActivityResultLauncher<I>.a(input: I) = launch(input)

// GridLayoutManager.spanSizeLookup
var GridLayoutManager.K: GridLayoutManager.SpanSizeLookup
    get() = spanSizeLookup
    set(value) {
        spanSizeLookup = value
    }

// AuthState's last responses and its failure
val AuthState.tokenResponse: TokenResponse? get() = lastTokenResponse
val AuthState.authorizationResponse: AuthorizationResponse? get() = lastAuthorizationResponse
val AuthState.error: AuthorizationException? get() = authorizationException

// BarcodeView.pause and BarcodeView.resume, and whether its preview runs
val CameraPreview.v0 get() = isPreviewActive
fun CameraPreview.d() = pause()
fun CameraPreview.e() = pause()
fun CameraPreview.g() = resume()

// CameraSettings.requestedCameraId
var CameraSettings.a: Int
    get() = requestedCameraId
    set(value) {
        requestedCameraId = value
    }

// SearchView's clear button
val SearchView.z0: android.view.View get() = findViewById(com.google.android.material.R.id.search_view_clear_button)

// CropImageView.isAutoZoomEnabled
fun CropImageView.setAutoZoomEnabled(enabled: Boolean) {
    isAutoZoomEnabled = enabled
}
