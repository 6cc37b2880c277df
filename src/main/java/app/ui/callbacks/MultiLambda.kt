package app.ui.callbacks

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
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
import com.google.android.gms.internal.measurement.i2_2
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import net.openid.appauth.AuthorizationManagementActivity
import password.ForgotPasswordViewModel
import qrcode.QrInfo
import x6.b_2
import x6.c_2

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class MultiLambda(val target: Any, val kind: Int) : (Any?) -> Any? {

  /**
   * Each kind fixes the runtime types of both target and p1, and a mismatch throws
   * ClassCastException at the cast. The secondary constructors use kinds 11 and 15. Kind 15, and
   * any other unlisted kind, reaches the else branch.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? =
    when (kind) {
      0 -> {
        val activity = target as CropImageActivity
        activity.k()
        Unit
      }
      1 -> {
        val storage = target as F4.g_2
        val context = p1 as Context
        i2_2.r(d0.d_2(context, storage.a, d0.e_2.a, e0.j(e0.k_2.a, null), e0.i_2(3, null)))
      }
      2 -> {
        val storage = target as N4.k_2
        val preferences = p1 as f0.b_2
        val countKey = N4.k_2.c
        // The count is a Long because it is written back into preferences as a Long.
        var count = 0L
        // Each set-valued entry is either cut down to just today's value or removed. Entries of
        // other types are left untouched.
        for ((entryKey, value) in preferences.a()) {
          if (value is Set<*>) {
            val key = entryKey as f0.d_2<Set<String>>
            val today = storage.b(System.currentTimeMillis())
            if (value.contains(today)) {
              preferences.d(key, java.util.Set.of(today))
              count++
              continue
            }
            preferences.c(key)
          }
        }
        // When no entry survives, the count key is deleted rather than stored as zero.
        if (count == 0L) {
          preferences.c(countKey)
        } else {
          preferences.d(countKey, count)
        }
        null
      }
      3 -> {
        val activity = target as SwitchAccessModeActivity
        val list = p1 as ArrayList<*>?
        val adapter = activity.adapter
        if (adapter != null) {
          // list!! throws if null arrives while an adapter exists. With no adapter the value is
          // ignored.
          adapter.items = uncheckedCast(list!!)
          adapter.d()
        }
        Unit
      }
      4 -> {
        // This formats one element for a collection's toString. An element that is the collection
        // itself prints as a marker, so the output never recurses forever.
        val collection = target as AbstractCollection<*>
        (if (p1 === collection) "(this Collection)" else p1).toString()
      }
      5 -> {
        val fileActivity = target as CertificateFileActivity
        // Nothing is launched unless a file is loaded and both the name and the extension are
        // non-empty.
        if (fileActivity.viewModel.certificateFile.d() != null) {
          val certName = fileActivity.viewModel.certName
          if (!certName.isNullOrEmpty()) {
            val extension = fileActivity.viewModel.extension
            if (!extension.isNullOrEmpty()) {
              val currentDateTime = System.currentTimeMillis()
              // Example: certName "report", extension "pdf" and time 1700000000000 give
              // "report_1700000000000.pdf" with MIME type "application/pdf". The timestamp keeps
              // repeated saves from suggesting the same name.
              val newCertName =
                "${fileActivity.viewModel.certName}_$currentDateTime.${fileActivity.viewModel.extension}"
              val mimeType = "application/${fileActivity.viewModel.extension}"

              Intent().apply {
                // The user picks where to save; EXTRA_TITLE is only the suggested name.
                action = Intent.ACTION_CREATE_DOCUMENT
                addCategory(Intent.CATEGORY_OPENABLE)
                type = mimeType
                putExtra(Intent.EXTRA_TITLE, newCertName)
              }.also { fileActivity.resultLauncher.a(it) }
            }
          }
        }

        Unit
      }

      6 -> {
        val tv = target as TextView
        val language = p1 as Language
        // Locale.ROOT keeps the result the same on every device locale, so there is no Turkish
        // dotted I.
        tv.text = language.name.uppercase(Locale.ROOT)
        Unit
      }

      7 -> {
        val activity = target as LoginActivity
        val configuration = p1 as y6.l_2?
        if (configuration != null) {
          val clientId = activity.viewModel.clientId
          val redirectUri = Uri.parse(activity.getString(2131820962))
          val iDPName = activity.viewModel.identityProvider.d()?.idpName ?: ""
          val loginHint = activity.viewModel.identityProvider.d()?.loginHint ?: ""
          val additionalParameters = HashMap<String, String>()
          // kc_idp_hint is sent as an empty string when no identity provider is selected.
          additionalParameters["kc_idp_hint"] = iDPName

          N6.g_2.g(clientId, "client ID cannot be null or empty")
          N6.g_2.g("code", "expected response type cannot be null or empty")
          val base64Flags = Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE

          // 16 random bytes encode to 22 URL-safe characters without padding.
          val stateBytes = ByteArray(16)
          SecureRandom().nextBytes(stateBytes)
          val state: String? = Base64.encodeToString(stateBytes, base64Flags)
          if (state != null) {
            N6.g_2.g(state, "state cannot be empty if defined")
          }

          val nonceBytes = ByteArray(16)
          SecureRandom().nextBytes(nonceBytes)
          val nonce: String? = Base64.encodeToString(nonceBytes, base64Flags)
          if (nonce != null) {
            N6.g_2.g(nonce, "nonce cannot be empty if defined")
          }

          // 64 random bytes encode to 86 characters, within the 43 to 128 characters PKCE allows
          // for a verifier.
          val verifierBytes = ByteArray(64)
          SecureRandom().nextBytes(verifierBytes)
          val codeVerifier: String? = Base64.encodeToString(verifierBytes, base64Flags)
          val codeChallenge: String?
          val codeChallengeMethod: String?
          if (codeVerifier != null) {
            y6.o_2.a(codeVerifier)
            // The challenge is the base64url SHA-256 of the verifier, which is 43 characters.
            // Without SHA-256, the verifier itself is sent as a plain challenge.
            codeChallenge =
              try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update((codeVerifier as java.lang.String).getBytes("ISO_8859_1"))
                Base64.encodeToString(digest.digest(), base64Flags)
              } catch (e: NoSuchAlgorithmException) {
                B6.a_2.c().d(5, null, "SHA-256 is not supported on this device! Using plain challenge", e)
                codeVerifier
              } catch (e: UnsupportedEncodingException) {
                B6.a_2.c().d(6, null, "ISO-8859-1 encoding not supported on this device!", e)
                throw IllegalStateException("ISO-8859-1 encoding not supported", e)
              }
            // The method is probed separately with the same algorithm, so it reads "plain" exactly
            // when the challenge fell back to the verifier.
            codeChallengeMethod =
              try {
                MessageDigest.getInstance("SHA-256")
                "S256"
              } catch (e: NoSuchAlgorithmException) {
                "plain"
              }
          } else {
            codeChallenge = null
            codeChallengeMethod = null
          }

          val scope =
            if (TextUtils.isEmpty("openid email profile")) {
              null
            } else {
              // Splitting on runs of spaces yields three scopes: openid, email and profile.
              val scopes = "openid email profile".split(" +".toRegex()).toTypedArray()
              i2_2.q(Arrays.asList(*scopes))
            }
          N6.g_2.g(loginHint, "login hint must be null or not empty")
          val checkedParameters = T5.j.e(additionalParameters, y6.h_2.s)
          val authService = V4.t_2(activity, 20)
          val loginRequest =
            y6.h_2(
              configuration, clientId, "code", redirectUri, null, loginHint, null, null, scope, state, nonce,
              codeVerifier, codeChallenge, codeChallengeMethod, null, null, null,
              Collections.unmodifiableMap(HashMap(checkedParameters)))

          // Wait briefly for the custom tabs browser connection
          val tabManager = authService.f0 as V4.t_2
          val latch = tabManager.f0 as CountDownLatch
          try {
            // This waits at most one second for the Custom Tabs client. If none is set by then,
            // client is null and no session is attached.
            latch.await(1L, TimeUnit.SECONDS)
          } catch (e: InterruptedException) {
            B6.a_2.c().d(4, null, "Interrupted while waiting for browser connection")
            latch.countDown()
          }
          val client = (tabManager.A as AtomicReference<*>).get() as r.b_2?
          var session: W0.d_2? = null
          if (client != null) {
            val service = client.a
            val callback = r.a_2()
            callback.attachInterface(callback, "android.support.customtabs.ICustomTabsCallback")
            Handler(Looper.getMainLooper())
            val created =
              try {
                (service as b.a_2).a(callback)
              } catch (e: RemoteException) {
                false
              }
            // A session that is refused, or whose creation throws, leaves session null and is only
            // logged.
            session = if (created) W0.d_2(service, callback, client.b) else null
            if (session == null) {
              B6.a_2.c().d(5, null, "Failed to create custom tabs session through custom tabs client")
            }
          }

          var browserIntent = Intent("android.intent.action.VIEW")
          if (session != null) {
            browserIntent.setPackage((session.A as ComponentName).packageName)
            val sessionBundle = Bundle()
            sessionBundle.putBinder("android.support.customtabs.extra.SESSION", session.s as r.a_2)
            browserIntent.putExtras(sessionBundle)
          }
          // The session key is added even with a null binder, because Custom Tabs intents are
          // recognised by the presence of that extra.
          if (!browserIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val sessionBundle = Bundle()
            sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null)
            browserIntent.putExtras(sessionBundle)
          }
          browserIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
          browserIntent.putExtras(Bundle())
          browserIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
          // With no usable browser, the launch fails with ActivityNotFoundException before any URI
          // is built.
          val browser = authService.f as z6.a_2? ?: throw ActivityNotFoundException()
          val useCustomTab: Boolean = browser.d

          val builder =
            loginRequest.a.a.buildUpon()
              .appendQueryParameter("redirect_uri", loginRequest.h.toString())
              .appendQueryParameter("client_id", loginRequest.b)
              .appendQueryParameter("response_type", loginRequest.g)
          com.bumptech.glide.c_2.a(builder, "display", loginRequest.c)
          com.bumptech.glide.c_2.a(builder, "login_hint", loginRequest.d)
          com.bumptech.glide.c_2.a(builder, "prompt", loginRequest.e)
          com.bumptech.glide.c_2.a(builder, "ui_locales", loginRequest.f)
          com.bumptech.glide.c_2.a(builder, "state", loginRequest.j_2)
          com.bumptech.glide.c_2.a(builder, "nonce", loginRequest.k)
          com.bumptech.glide.c_2.a(builder, "scope", loginRequest.i)
          com.bumptech.glide.c_2.a(builder, "response_mode", loginRequest.o)
          if (loginRequest.l != null) {
            builder
              .appendQueryParameter("code_challenge", loginRequest.m)
              .appendQueryParameter("code_challenge_method", loginRequest.n)
          }
          com.bumptech.glide.c_2.a(builder, "claims", loginRequest.p)
          com.bumptech.glide.c_2.a(builder, "claims_locales", loginRequest.q)
          // Additional parameters, including kc_idp_hint, are appended last on the query.
          for ((key, value) in loginRequest.r) {
            builder.appendQueryParameter(key, value)
          }
          val authUri = builder.build()
          // A browser without Custom Tabs support gets a fresh VIEW intent, which drops the
          // session and Custom Tabs extras set above.
          if (!useCustomTab) {
            browserIntent = Intent("android.intent.action.VIEW")
          }
          browserIntent.setPackage(browser.a)
          browserIntent.data = authUri
          B6.a_2.b(
            "Using %s as browser for auth, custom tab = %s", browserIntent.getPackage(), useCustomTab.toString())

          // The browser intent and the serialized request travel as extras. No complete or cancel
          // intents are given, so the outcome returns only through loginResultLauncher.
          val authIntent = Intent(authService.s as Context, AuthorizationManagementActivity::class.java)
          authIntent.putExtra("authIntent", browserIntent)
          authIntent.putExtra("authRequest", loginRequest.a())
          authIntent.putExtra("authRequestType", "authorization")
          authIntent.putExtra("completeIntent", null as Parcelable?)
          authIntent.putExtra("cancelIntent", null as Parcelable?)

          activity.loginResultLauncher.a(authIntent)
        }
        Unit
      }
      8 -> {
        val fragment = target as LoginCbxInfoFragment
        val language = p1 as Language?
        val adapter = fragment.adapter
        // language!! throws on a null language.
        adapter.language = language!!
        adapter.d()
        Unit
      }
      9 -> {
        val viewModelLazy = target as Lazy<*>
        val firstName = p1 as String
        val currentUserInfo = (viewModelLazy.value as ForgotPasswordViewModel).userInfo.d()
        // The trimmed name is stored only when user info is already loaded; otherwise it is
        // dropped.
        currentUserInfo?.firstName = firstName.trim()
        Unit
      }
      10 -> {
        val fragment = target as ResetPasswordFragment
        val response = p1 as Resource<*>

        when (response.status) {
          // Back is disabled and greyed out while the request runs.
          Resource.Status.LOADING -> {
            fragment.binding.progressBar.visibility = View.VISIBLE
            fragment.binding.buttonBack.isEnabled = false
            val newColor = fragment.binding.buttonBack.context.getColor(R.color.gray_color)
            fragment.binding.buttonBack.setBackgroundColor(newColor)
          }
          Resource.Status.SUCCESS -> {
            val intent = Intent(fragment.activity, LoginActivity::class.java)
            // Clearing the task means back cannot return to the reset screen after success.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            fragment.startActivity(intent)
            fragment.requireActivity().finish()
          }
          Resource.Status.ERROR -> {
            fragment.showReadyState()
            val errorManager = ErrorManager()
            errorManager.resourceError(fragment.binding.progressBar.context, response)
          }
          else -> {
            // Any other status just restores the ready state.
            fragment.showReadyState()
          }
        }
        Unit
      }
      11 -> {
        val f = target as () -> Any?
        f()
      }
      12 -> {
        val fragment = target as QRCodeFragment
        val qrInfo = p1 as QrInfo
        (fragment.binding.s as TextView).text = qrInfo.subTitle
        (fragment.binding.f0 as TextView).text = qrInfo.description

        // Only http and https URLs are loaded. Other values leave the icon view as it was.
        if (qrInfo.iconUrl.startsWith("http")) {
          val request =
            com.bumptech.glide.b_2.d(fragment).f(qrInfo.iconUrl).f(R.drawable.cbx_placeholder)
              as com.bumptech.glide.k_2<*>
          request.x(fragment.binding.f as ImageView)
        }
        // A null bitmap keeps whatever image the view already shows.
        if (qrInfo.qrImage != null) {
          (fragment.binding.A as ImageView).setImageBitmap(qrInfo.qrImage!!)
        }
        Unit
      }
      13 -> {
        val checker = target as n6.f_2
        checker.b(p1 as Int)
      }
      14 -> {
        val activity = target as SplashActivity
        activity.checkVersionAndNavigate()
        Unit
      }
      else -> {
        val continuation = target as c_2
        continuation.e(null)
        Unit
      }
    }

  constructor(initializer: () -> Any?) : this(initializer, 11)

  constructor(continuation: c_2, suspendLambda: b_2) : this(continuation, 15)
}

/** Casts [value] to the type expected where the result is used. */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any): T = value as T
