/*
 * Base activity that localizes its context, sends the user to the login screen and shows one alert
 * dialog at a time. attachBaseContext runs before the activity loads any views, so resources
 * loaded later come from a context set to the session user's language.
 */
package com.qualavia.em.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.qualavia.em.R
import com.qualavia.em.data.model.user.User
import com.qualavia.em.ui.login.LoginActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import localization.LocaleUtils

abstract class GenericActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // The activity is attached to a context in the user's language.
        val localized = newBase?.let { context ->
            val sessionUser = context.getSharedPreferences(
                context.getString(R.string.qualavia_app_preferences),
                Context.MODE_PRIVATE
            ).run {
                // Gson returns null for the empty default string, so a missing session user
                // becomes a blank User and then falls back to the default language.
                Gson().fromJson<User>(
                    getString("sessionUser", ""),
                    object : TypeToken<User>() {}.type
                )
            } ?: User()

            val languageSelected = sessionUser.language ?: LocaleUtils.defaultLanguage

            Log.e("attachBaseContext", languageSelected.label)

            val locale = Locale(languageSelected.name.lowercase())

            val configuration = context.resources.configuration

            // Apply the user's language as the default locale list
            LocaleList(locale).apply {
                // Setting the default locale list affects the whole process, not only this
                // activity.
                LocaleList.setDefault(this)
                configuration.setLocales(this)
            }

            context.createConfigurationContext(configuration)
        }
        super.attachBaseContext(localized ?: newBase)
    }

    open fun navigateToLogin() {
        val intent = Intent(applicationContext, LoginActivity::class.java).apply {
            // Clearing the task removes every activity below this one, so Back cannot return past
            // the login screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    fun showAlertDialog(message: String, title: String?) {
        val alertDialogTag = "alertDialogTag"
        // The fixed tag stops a second alert from stacking on top of one already shown.
        if (supportFragmentManager.findFragmentByTag(alertDialogTag) != null)
            return
        val bundle = Bundle()
        bundle.putString("ALERT_MESSAGE", message)
        bundle.putString("ALERT_TITLE", title)
        AlertDialogFragment().apply {
            this.arguments = bundle
        }.show(supportFragmentManager, alertDialogTag)
    }
}
