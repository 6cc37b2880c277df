/*
 * Hosts the reset-password screen: it logs a Pendo page event tagged with the environment string,
 * sets the reset_password_activity layout, registers backPressedCallback and handles the toolbar's
 * navigation click.
 */
package com.qualavia.em.ui.password

import app.businessunit.ClickHandler
import app.navigation.BackPressCallback
import android.os.Bundle
import com.qualavia.em.R
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import sdk.pendo.io.Pendo

@AndroidEntryPoint
class ResetPasswordActivity : Hilt_ResetPasswordActivity() {

    @JvmField
    val backPressedCallback = BackPressCallback(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Pendo.track("Reset_Password_Page", hashMapOf<String, Any>("sc_mobile_environment" to getString(R.string.phone_env)))
        setContentView(R.layout.reset_password_activity)

        // Because no lifecycle owner is given, the callback stays registered until it is removed.
        onBackPressedDispatcher.addCallback(backPressedCallback)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolBar)
        toolbar.setNavigationOnClickListener(ClickHandler(this, 9))
    }

}
