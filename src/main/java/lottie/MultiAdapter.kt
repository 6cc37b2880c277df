package lottie

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One object serving several small adapter and callback roles; [kind] picks the behaviour
 * where a method serves more than one role, and [target] holds the object it works on.
 */
@Suppress("UNCHECKED_CAST")
class MultiAdapter {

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

    // The home screen's bottom navigation, which kind 13 holds.
    val bottomNavigation: BottomNavigationView get() = target as BottomNavigationView

    constructor(layout: ConstraintLayout, navigationView: BottomNavigationView) {
        kind = 13
        target = navigationView
    }
}
