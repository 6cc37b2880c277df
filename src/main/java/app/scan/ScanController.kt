/*
 * Adapts one object, held in target, to several callback and factory interfaces, and kind picks a
 * branch where one method serves more than one target type. Each method casts target to the type
 * it needs, so an instance answers only the calls that match what it was built with; any other
 * call fails with ClassCastException. The suspend methods run their DAO or API calls on
 * Dispatchers.IO and wrap the outcome in Resource.success, and loadItems also reshapes stored
 * entities into display models. Other methods forward scanner results, menu events, log lines and
 * event records to the target, and saveEventUri passes the current time to app.scope.N0, whose a()
 * value hasTimestamp and isExpired compare.
 */
package app.scan

import U.e0_2

import android.content.ContentResolver
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter

import app.data.ItemDao
import app.data.ItemEntity
import app.data.ItemState
import app.data.UserApi
import app.model.ItemModel
import app.model.ItemStatus
import app.util.DateFormats

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.k_2
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.User
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.scan.ScannedEmployeeActivity
import com.qualavia.em.ui.scan.ScannerFragment

import i.B_2

import j0.w_2

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import m1.D_2
import m1.r_2
import m1.x_2

import y3.A0_2
import y3.D0_2
import y3.G_2
import y3.I1
import y3.R0_2
import y3.k0_2
import y3.q0_2

/**
 * Target holds the wrapped object and is never reassigned; the secondary constructor uses kind 13
 * with an empty deque, and ofSingleChar uses kind 14.
 */
class ScanController(val target: Any?, val kind: Int) :
  MenuPresenter.Callback, D1.a_2, j0.p_2, m1.s_2, m1.a_2, m1.C_2, H5.a_2 {

  // Pool of reusable parsers, released through release()
  constructor() : this(ArrayDeque<f1.c_2>(0), 13) {
    val chars = C1.o_2.a
  }

  /**
   * Only getAll runs on the IO dispatcher; the mapping loop runs on the caller's context. The list
   * comes back inside Resource.success, typed as Any.
   */
  suspend fun loadItems(): Any {
    val entities: ArrayList<ItemEntity> = withContext(Dispatchers.IO) { (target as ItemDao).getAll() }
    val items = ArrayList<ItemModel>()
    for (entity in entities) {
      // The date fields and title start as empty strings, so a field that no later branch sets
      // stays empty rather than null.
      val item = ItemModel()
      item.title = ""
      item.dueDate = ""
      item.expiryDate = ""
      item.completedDate = ""
      item.statusDate = ""
      val expiryDate = entity.expiryDate
      val completedDate = entity.completedDate
      val dueDate = entity.dueDate
      item.id = entity.id
      item.title = entity.title ?: ""
      item.description = entity.description
      item.category = entity.category
      item.provider = entity.provider
      // A null due date becomes an empty string. Otherwise the text is parsed as yyyy-MM-dd and
      // shown in the default locale's MEDIUM date style. If parsing throws, the raw server text is
      // kept unchanged.
      item.dueDate = if (dueDate == null) {
        ""
      } else {
        try {
          // The parser is created on first use and then shared by all four conversions and by
          // later calls. It reads the text as midnight in the default time zone.
          if (DateFormats.serverFormat == null) {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            DateFormats.serverFormat = format
            format.timeZone = TimeZone.getDefault()
          }
          val date = DateFormats.serverFormat!!.parse(dueDate)
          if (date != null) DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) else dueDate
        } catch (e: Exception) {
          dueDate
        }
      }
      item.expiryDate = if (expiryDate == null) {
        ""
      } else {
        try {
          if (DateFormats.serverFormat == null) {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            DateFormats.serverFormat = format
            format.timeZone = TimeZone.getDefault()
          }
          val date = DateFormats.serverFormat!!.parse(expiryDate)
          if (date != null) DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) else expiryDate
        } catch (e: Exception) {
          expiryDate
        }
      }
      // Whole days between the due date and now, in either direction
      item.daysFromDue = if (dueDate != null) {
        try {
          if (DateFormats.serverFormat == null) {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            DateFormats.serverFormat = format
            format.timeZone = TimeZone.getDefault()
          }
          val date = DateFormats.serverFormat!!.parse(dueDate)
          if (date != null) {
            // TimeUnit.convert truncates. A due date 36 hours away gives 129,600,000 ms, which is
            // 1 day. A due date 36 hours past gives the same value, because the sign is dropped.
            val abs = Math.abs(date.time - System.currentTimeMillis())
            TimeUnit.DAYS.convert(abs, TimeUnit.MILLISECONDS)
          } else {
            null
          }
        } catch (e: Exception) {
          null
        }
      } else {
        null
      }
      item.completedDate = if (completedDate == null) {
        ""
      } else {
        try {
          if (DateFormats.serverFormat == null) {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            DateFormats.serverFormat = format
            format.timeZone = TimeZone.getDefault()
          }
          val date = DateFormats.serverFormat!!.parse(completedDate)
          if (date != null) DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) else completedDate
        } catch (e: Exception) {
          completedDate
        }
      }
      // STARTED and IN_PROGRESS both map to PROGRESSING. statusDate takes the raw server string,
      // not the reformatted one. Only the first three states fall back to "never". Any state not
      // listed leaves status at its default and statusDate empty.
      when (entity.state) {
        ItemState.NEW -> {
          item.status = ItemStatus.NEW
          item.statusDate = dueDate ?: "never"
        }
        ItemState.STARTED -> {
          item.status = ItemStatus.PROGRESSING
          item.statusDate = dueDate ?: "never"
        }
        ItemState.IN_PROGRESS -> {
          item.status = ItemStatus.PROGRESSING
          item.statusDate = dueDate ?: "never"
        }
        ItemState.COMPLETED -> {
          item.status = ItemStatus.SUCCEEDED
          item.statusDate = completedDate ?: ""
        }
        ItemState.EXPIRED -> {
          item.status = ItemStatus.EXPIRED
          item.statusDate = expiryDate ?: ""
        }
        ItemState.FAILED -> {
          item.status = ItemStatus.FAILED
          item.statusDate = completedDate ?: ""
        }
        else -> {}
      }
      items.add(item)
    }
    return Resource.success(items)
  }

  override fun b(resultPoints: List<*>) {}

  /**
   * The ContentResolver is taken from target without checking kind.
   */
  override fun build(uri: Uri): DataFetcher<*> {
    return com.bumptech.glide.load.data.a_2((this.target as ContentResolver), uri, 0)
  }

  override fun buildFetcher(assetManager: AssetManager, path: String): DataFetcher<*> {
    return k_2(assetManager, path, 0)
  }

  /**
   * b and c are set to null before the parser goes back into the deque held by target. The method
   * is synchronized because ArrayDeque is not thread-safe.
   */
  @Suppress("UNCHECKED_CAST")
  @Synchronized
  fun release(parser: f1.c_2) {
    parser.b = null
    parser.c = null
    (this.target as ArrayDeque<f1.c_2>).offer(parser)
  }

  /**
   * Kind 9 wraps an AssetManager target. Kind 10 wraps a Resources target together with the
   * factory's Uri-to-AssetFileDescriptor entry. Any other kind passes this controller to D_2.
   */
  override fun d(factory: x_2): r_2<*, *> {
    return when (this.kind) {
      9 -> m1.b_2(0, (this.target as AssetManager), this)
      10 -> m1.b_2((this.target as Resources), factory.b(Uri::class.java, AssetFileDescriptor::class.java))
      else -> D_2(this)
    }
  }

  /**
   * The API result is discarded. Success is reported only if updateProfile returns normally, and
   * any exception it throws reaches the caller.
   */
  suspend fun updateProfile(firstName: String?, lastName: String?, email: String?): Any {
    withContext(Dispatchers.IO) { (target as UserApi).updateProfile(firstName, lastName, email) }
    return Resource.success(true)
  }

  override fun f(): Any {
    val holder = this.target as C5.b_2
    return i1.i_2((holder.c as e3.g_2), (holder.d as B0.d_2))
  }

  /**
   * A result with no text, or with the same text as the last scan, is dropped, so a code that
   * stays in view does not start the activity again. The text is stored before launching, and the
   * listener must be a HomeActivity or the cast throws.
   */
  override fun g(result: H5.b_2) {
    val scannerFragment = this.target as ScannerFragment
    val rawResult = result.a
    val url = rawResult.a
    if (url != null && url != scannerFragment.lastScannedText) {
      val decoder = scannerFragment.decoder
      if (decoder != null) {
        // The check of decoder.f and the call to d() run under the decoder's own lock, so they
        // happen as one step against other code that locks it.
        synchronized(decoder) {
          if (decoder.f) {
            decoder.d()
          }
        }
      }
      val url2 = rawResult.a
      scannerFragment.lastScannedText = url2
      val scanListener = scannerFragment.scanListener
      if (scanListener != null) {
        val activity = scanListener as HomeActivity
        val intent = Intent(activity, ScannedEmployeeActivity::class.java)
        intent.putExtra("SCANNED_URL", url2)
        activity.scannedEmployeeLauncher.a(intent)
      }
    }
  }

  /**
   * Every failure path ends in a bare Exception: a false upload result, a user with no avatar, or
   * an avatar with no url.
   */
  @Throws(Exception::class)
  suspend fun uploadAvatar(path: String?): Any {
    val uploaded: Boolean = withContext(Dispatchers.IO) { (target as UserApi).uploadAvatar(path) }
    if (uploaded) {
      val user: User = withContext(Dispatchers.IO) { (target as UserApi).fetchUser() }
      if (user.avatar != null) {
        val avatar = user.avatar!!
        if (avatar.url != null) {
          val url = user.avatar!!.url!!
          return Resource.success(url)
        }
      }
    }
    throw Exception()
  }

  override fun k(): Any {
    return this
  }

  /**
   * q0_2.l runs on the logger before any of its channels is read.
   */
  fun log(level: Int, message: String, args: List<*>, isService: Boolean, isClient: Boolean) {
    val logger = ((this.target as k0_2).s as q0_2).u0
    q0_2.l(logger)
    // Pick the log channel for the level and origin
    val channel = when (level - 1) {
      0 -> logger.C0
      1 -> if (isService) logger.w0 else if (!isClient) logger.x0 else logger.v0
      3 -> logger.D0
      4 -> if (isService) logger.z0 else if (!isClient) logger.A0 else logger.y0
      else -> logger.B0
    }
    // With one argument, the argument comes before the message. With zero or more than three
    // arguments, only the message is passed and the arguments are dropped.
    when (args.size) {
      1 -> channel.b(args[0], message)
      2 -> channel.c(message, args[0], args[1])
      3 -> channel.d(message, args[0], args[1], args[2])
      else -> channel.a(message)
    }
  }

  /**
   * Kind 16 treats target as the client side. It rejects any non-empty appId and records an "_err"
   * event under origin "auto" at the current time, so name is not used on that path.
   */
  fun logEvent(appId: String?, name: String?, params: Bundle?) {
    when (this.kind) {
      16 -> {
        val client = this.target as R0_2
        if (!TextUtils.isEmpty(appId)) {
          throw IllegalStateException("Unexpected call on client side")
        }
        client.w("auto", "_err", params, true, true, System.currentTimeMillis())
      }
      else -> {
        val service = this.target as I1
        // With no appId, the service only reports the event name to its A0 logger, and only if A0
        // exists. With an appId, the work is handed to service.b().A inside an e0_2 built from
        // these arguments.
        if (TextUtils.isEmpty(appId)) {
          val app = service.A0
          if (app != null) {
            val u0 = app.u0
            q0_2.l(u0)
            u0.v0.b(name, "AppId not known when logging event")
          }
        } else {
          service.b().A(e0_2(this, appId, name, params, 10, false))
        }
      }
    }
  }

  fun saveEventUri(origin: String, params: Bundle) {
    val s = this.target as q0_2
    val worker = s.v0
    val t0 = s.t0
    // worker.r() runs before the check of s.d(). When s.d() is true, nothing is stored.
    q0_2.l(worker)
    worker.r()
    if (!s.d()) {
      val uri: String?
      if (params.isEmpty()) {
        uri = null
      } else {
        // Example: origin "" with params {a="1"} builds the relative string "auto?a=1". Empty
        // params give null, and nothing is stored.
        val path = if (origin.isEmpty()) "auto" else origin
        val builder = Uri.Builder()
        builder.path(path)
        for (key in params.keySet()) {
          builder.appendQueryParameter(key, params.getString(key))
        }
        uri = builder.build().toString()
      }
      if (!TextUtils.isEmpty(uri)) {
        q0_2.j(t0)
        app.scope.M0.o(uri)
        val timestamp = app.scope.N0
        timestamp.b(System.currentTimeMillis())
      }
    }
  }

  /**
   * Example: a stored time of 1,000 ms, a current time of 5,000 ms and a limit of 3,000 from
   * s.f0.y give 4,000 > 3,000, so the result is true. With no stored time, the result is always
   * false.
   */
  fun isExpired(): Boolean {
    if (hasTimestamp()) {
      val s = this.target as q0_2
      val currentTimeMillis = System.currentTimeMillis()
      val t0 = s.t0
      q0_2.j(t0)
      if (currentTimeMillis - app.scope.N0.a() > s.f0.y(null, G_2.j0)) {
        return true
      }
    }
    return false
  }

  /**
   * A stored value of zero or less counts as no timestamp.
   */
  fun hasTimestamp(): Boolean {
    val t0 = (this.target as q0_2).t0
    q0_2.j(t0)
    return app.scope.N0.a() > 0L
  }

  override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
    (this.target as B_2).q(menu)
  }

  /**
   * The call is forwarded with 108 and the submenu only when a callback is set. The method returns
   * true either way.
   */
  override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
    val callback = (this.target as B_2).A0.callback
    callback?.onMenuOpened(108, subMenu)
    return true
  }

  /**
   * The range [i, i2) must lie within charSequence, or subSequence throws. On a match, c keeps
   * only its low two bits and gains 4. For example, c = 9 becomes 5 and c = 7 stays 7. A match
   * returns false and a mismatch returns true.
   */
  override fun v(charSequence: CharSequence, i: Int, i2: Int, rasterizer: w_2): Boolean {
    return if (TextUtils.equals(charSequence.subSequence(i, i2), this.target as String)) {
      rasterizer.c = (rasterizer.c and 3) or 4
      false
    } else true
  }

  companion object {
    @JvmStatic
    fun ofSingleChar(str: String?): ScanController {
      val status: A0_2 =
              if (!TextUtils.isEmpty(str) && str!!.length <= 1) D0_2.e(str[0]) else A0_2.UNINITIALIZED
      return ScanController(status, 14)
    }
  }
}
