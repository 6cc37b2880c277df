/*
 * Implements one function object that serves as many different UI callbacks: kind picks the
 * branch, and target is the object it works on, usually an activity or fragment cast to its
 * concrete type. Each call runs the branch for kind with p1 as its input. Most branches return
 * Unit, but kind 4 returns a string and kind 11 returns what the wrapped function returns. The
 * secondary constructors fix kind at 11 for a plain function and at 15 for a continuation, which
 * reaches the final branch and is resumed with null. A target or argument of the wrong type throws
 * ClassCastException.
 */
package app.ui.callbacks

import android.content.Intent
import com.bumptech.glide.Glide
import kotlin.coroutines.Continuation
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.canhub.cropper.CropImageActivity
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity
import com.qualavia.em.ui.certificate.CertificateFileActivity
import com.qualavia.em.ui.login.LoginActivity
import com.qualavia.em.ui.login.LoginCbxInfoFragment
import com.qualavia.em.ui.password.ResetPasswordFragment
import com.qualavia.em.ui.qrcode.QRCodeFragment
import com.qualavia.em.ui.splash.SplashActivity
import com.qualavia.em.utils.ErrorManager
import java.util.Locale
import password.ForgotPasswordViewModel
import qrcode.QrInfo

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class MultiLambda(val target: Any, val kind: Int) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? =
    when (kind) {
      0 -> {
        val activity = target as CropImageActivity
        activity.setResultCancel()
        Unit
      }
      3 -> {
        val activity = target as SwitchAccessModeActivity
        val list = p1 as ArrayList<*>?
        val adapter = activity.adapter
        // The adapter's items are replaced wholesale and the whole list redrawn; with no adapter
        // the list is ignored.
        if (adapter != null) {
          adapter.items = uncheckedCast(list!!)
          adapter.notifyDataSetChanged()
        }
        Unit
      }
      4 -> {
        // Renders one element for a collection's string form; an element that is the collection
        // itself is shown as a fixed label, so printing does not recurse forever.
        val collection = target as AbstractCollection<*>
        (if (p1 === collection) "(this Collection)" else p1).toString()
      }
      5 -> {
        val fileActivity = target as CertificateFileActivity
        // A file is offered for saving only when the view model holds a certificate file, a name
        // and an extension; if any of them is missing, the branch does nothing.
        if (fileActivity.viewModel.certificateFile.value != null) {
          val certName = fileActivity.viewModel.certName
          if (!certName.isNullOrEmpty()) {
            val extension = fileActivity.viewModel.extension
            if (!extension.isNullOrEmpty()) {
              val currentDateTime = System.currentTimeMillis()
              // Example: name cert, extension pem and time 1234 give cert_1234.pem with MIME type
              // application/pem.
              val newCertName =
                "${fileActivity.viewModel.certName}_$currentDateTime.${fileActivity.viewModel.extension}"
              val mimeType = "application/${fileActivity.viewModel.extension}"

              // The create-document intent lets the user choose where to save; the result arrives
              // through resultLauncher.
              Intent().apply {
                action = Intent.ACTION_CREATE_DOCUMENT
                addCategory(Intent.CATEGORY_OPENABLE)
                type = mimeType
                putExtra(Intent.EXTRA_TITLE, newCertName)
              }.also { fileActivity.resultLauncher.launch(it) }
            }
          }
        }

        Unit
      }

      6 -> {
        val tv = target as TextView
        val language = p1 as Language
        // Locale.ROOT keeps the uppercasing independent of the device language.
        tv.text = language.name.uppercase(Locale.ROOT)
        Unit
      }

      7 -> {
        val activity = target as LoginActivity
        val configuration = p1 as AuthorizationServiceConfiguration?
        if (configuration != null) {
          val clientId = activity.viewModel.clientId
          val redirectUri = Uri.parse(activity.getString(R.string.sso_redirect_uri))
          val iDPName = activity.viewModel.identityProvider.value?.idpName ?: ""
          val loginHint = activity.viewModel.identityProvider.value?.loginHint ?: ""
          // The provider name is sent as an extra request parameter even when empty, while an
          // empty login hint is dropped by passing null.
          val additionalParameters = HashMap<String, String>()
          additionalParameters["kc_idp_hint"] = iDPName

          // AppAuth adds the state, the nonce and the PKCE challenge (S256) to the request.
          val loginRequest =
            AuthorizationRequest.Builder(configuration, clientId, "code", redirectUri)
              .setScope("openid email profile")
              .setLoginHint(loginHint.ifEmpty { null })
              .setAdditionalParameters(additionalParameters)
              .build()

          // The outcome returns only through loginResultLauncher.
          val authIntent = AuthorizationService(activity).getAuthorizationRequestIntent(loginRequest)
          activity.loginResultLauncher.launch(authIntent)
        }
        Unit
      }
      8 -> {
        val fragment = target as LoginCbxInfoFragment
        val language = p1 as Language?
        val adapter = fragment.adapter
        // Sets the adapter's language and redraws the whole list.
        adapter.language = language!!
        adapter.notifyDataSetChanged()
        Unit
      }
      9 -> {
        // Reading the lazy delegate may create the view model here; with no current user info the
        // trimmed name is dropped.
        val viewModelLazy = target as Lazy<*>
        val firstName = p1 as String
        val currentUserInfo = (viewModelLazy.value as ForgotPasswordViewModel).userInfo.value
        currentUserInfo?.firstName = firstName.trim()
        Unit
      }
      10 -> {
        val fragment = target as ResetPasswordFragment
        val response = p1 as Resource<*>

        // LOADING shows the spinner and disables and greys the back button; ERROR and any other
        // status restore the ready state first, and ERROR then reports the failure.
        when (response.status) {
          Resource.Status.LOADING -> {
            fragment.binding!!.progressBar.visibility = View.VISIBLE
            fragment.binding!!.buttonBack.isEnabled = false
            val newColor = fragment.binding!!.buttonBack.context.getColor(R.color.gray_color)
            fragment.binding!!.buttonBack.setBackgroundColor(newColor)
          }
          Resource.Status.SUCCESS -> {
            val intent = Intent(fragment.activity, LoginActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes the existing task, so going back does not return to
            // the reset screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            fragment.startActivity(intent)
            fragment.requireActivity().finish()
          }
          Resource.Status.ERROR -> {
            fragment.showReadyState()
            val errorManager = ErrorManager()
            errorManager.resourceError(fragment.binding!!.progressBar.context, response)
          }
          else -> {
            fragment.showReadyState()
          }
        }
        Unit
      }
      11 -> {
        // Calls the wrapped function and returns its result, as set up by the one-argument
        // constructor.
        val f = target as () -> Any?
        f()
      }
      12 -> {
        val fragment = target as QRCodeFragment
        val qrInfo = p1 as QrInfo
        fragment.binding.subtitle.text = qrInfo.subTitle
        fragment.binding.description.text = qrInfo.description

        // The icon is loaded only for http or https URLs, with a placeholder shown until it
        // arrives.
        if (qrInfo.iconUrl.startsWith("http")) {
          Glide.with(fragment).load(qrInfo.iconUrl).placeholder(R.drawable.cbx_placeholder)
            .into(fragment.binding.icon)
        }
        // A missing QR bitmap leaves the current image in place.
        if (qrInfo.qrImage != null) {
          fragment.binding.qrImage.setImageBitmap(qrInfo.qrImage!!)
        }
        Unit
      }
      14 -> {
        val activity = target as SplashActivity
        // Ignores p1 and hands control to the splash activity's version check.
        activity.checkVersionAndNavigate()
        Unit
      }
      else -> {
        (target as Continuation<Any?>).resumeWith(Result.success(null))
        Unit
      }
    }

  constructor(initializer: () -> Any?) : this(initializer, 11)

  /**
   * Only the continuation is stored, under kind 15, which the final branch resumes with a null
   * result.
   */
  constructor(continuation: Continuation<Any?>, suspendLambda: Any?) : this(continuation as Any, 15)
}

/** Casts [value] to the type expected where the result is used. */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any): T = value as T
