/*
 * Reacts to values published for the profile screen and shows them in ProfileActivity's views,
 * with kind picking the source: 0 for the submit result, 1 for the profile photo, and anything
 * else for the loaded profile details. Kinds 0 and 1 expect a Resource and switch on its status to
 * show progress, restore controls or report errors through ErrorManager. Both handle a
 * NetworkException with code 401 by starting a forced logout in the view model's scope and opening
 * the login screen. The details branch fills every input, decides whether the province section is
 * shown, starts a province load, and finally marks the form clean.
 */
package app.profile

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.login.LoginActivity
import com.qualavia.em.ui.profile.ProfileActivity
import com.qualavia.em.utils.ErrorManager
import com.qualavia.libraries.network.exceptions.NetworkException
import kotlinx.coroutines.launch
import app.profilemodel.ProfileDetails
import toast.showToast

class ProfileResourceObserver(
    val activity: ProfileActivity,
    val viewModel: ProfileViewModel,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * Each branch casts the value without a check. An observer built with kind 0 or 1 must
     * therefore only receive Resource values, and any other kind only ProfileDetails; a mismatch
     * throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            // Result of submitting the profile
            0 -> {
                val resource = value as Resource<*>
                val scrollThreshold = activity.scrollThreshold
                when (resource.status) {
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {
                        activity.apply {
                            enableSubmitButton()
                            // Only a Boolean payload closes the screen: true shows the success
                            // text and false the failure text, and finish() runs in both cases. An
                            // IDLE or SUCCESS value with null or non-Boolean data just re-enables
                            // the button and leaves the screen open.
                            if (resource.data != null && resource.data is Boolean) {
                                val message =
                                    if (resource.data as Boolean) {
                                        binding.root.context.getString(R.string.profile_success)
                                    } else {
                                        binding.root.context.getString(R.string.profile_failure)
                                    }
                                message.showToast(binding.root.context, Toast.LENGTH_LONG, scrollThreshold)
                                finish()
                            }
                        }
                    }

                    Resource.Status.LOADING -> {
                        // While the request runs, the submit button is disabled and dimmed with
                        // white_30, so it takes no further presses. The other statuses call
                        // enableSubmitButton before anything else.
                        activity.binding.progressBar.visibility = View.VISIBLE
                        activity.binding.submitButton.apply {
                            isEnabled = false
                            setTextColor(context.getColor(R.color.white_30))
                        }
                    }

                    Resource.Status.ERROR -> {
                        activity.apply {
                            enableSubmitButton()
                            // An exception with a null message is replaced by an error built from
                            // the profile_not_loaded string. Any other error resource, including
                            // non-exception data, goes to ErrorManager unchanged.
                            if (resource.data is Exception && (resource.data as Exception).message == null) {
                                ErrorManager().resourceError(
                                    binding.root.context,
                                    Resource.createError(R.string.profile_not_loaded),
                                    scrollThreshold
                                )
                            } else {
                                ErrorManager().resourceError(
                                    binding.root.context,
                                    resource,
                                    scrollThreshold
                                )
                            }
                            // An unauthorized response sends the user back to the login screen
                            if (resource.data is NetworkException) {
                                // Only code 401 has an action here; other network codes end after
                                // the error message. launch returns at once, so LoginActivity
                                // starts without waiting for forceLogout to finish, and this
                                // activity is not finished.
                                when ((resource.data as NetworkException).code) {
                                    401 -> {
                                        viewModel.viewModelScope.launch {
                                            viewModel.repo.forceLogout()
                                        }
                                        startActivity(
                                            Intent(
                                                activity,
                                                LoginActivity::class.java
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Profile photo
            1 -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {
                        activity.binding.photoProgress.visibility = View.GONE
                        resource.data?.let { photoUrl ->
                            if (photoUrl.toString().startsWith("http")) {
                                Glide.with(activity).load(photoUrl.toString())
                                    .into(activity.binding.photoView)
                            }
                        }
                    }

                    Resource.Status.LOADING -> {
                        activity.binding.photoProgress.visibility = View.VISIBLE
                    }

                    Resource.Status.ERROR -> activity.apply {
                        binding.photoProgress.visibility = View.GONE
                        // Same substitution as the submit branch, with avatar_not_saved as the
                        // fallback text, followed by the same 401 handling.
                        if (resource.data is Exception && (resource.data as Exception).message == null) {
                            ErrorManager().resourceError(
                                binding.root.context,
                                Resource.createError(R.string.avatar_not_saved),
                                scrollThreshold
                            )
                        } else {
                            ErrorManager().resourceError(binding.root.context, resource, scrollThreshold)
                        }
                        // An unauthorized response sends the user back to the login screen
                        if (resource.data is NetworkException) {
                            when ((resource.data as NetworkException).code) {
                                401 -> {
                                    viewModel.viewModelScope.launch {
                                        viewModel.repo.forceLogout()
                                    }
                                    startActivity(Intent(activity, LoginActivity::class.java))
                                }
                            }
                        }
                    }
                }
            }

            // Profile details
            else -> {
                val details = value as ProfileDetails
                activity.apply {
                    // A photo URL that is null or does not start with http is skipped, so the view
                    // keeps whatever image it had.
                    details.photoUrl?.takeIf { it.startsWith("http") }?.let {
                        Glide.with(this).load(it).into(binding.photoView)
                    }
                    // Null fields are written as empty text, so a reload clears stale input. The
                    // country name is the one value passed to setText as it is, possibly null.
                    binding.firstNameInput.setText(details.firstName ?: "")
                    binding.lastNameInput.setText(details.lastName ?: "")
                    binding.middleNameInput.setText(details.middleName ?: "")
                    binding.birthdayInput.setText(details.birthday ?: "")
                    binding.phoneInput.setText(details.phone ?: "")
                    binding.emailInput.setText(details.email ?: "")
                    binding.addressInput.setText(details.address ?: "")
                    binding.address2Input.setText(details.address2 ?: "")
                    binding.cityInput.setText(details.city ?: "")
                    binding.postalCodeInput.setText(details.postalCode ?: "")
                    binding.unitInput.setText(details.unit ?: "")
                    val country = details.country
                    binding.countryInput.setText(country?.name)
                    val province = details.province
                    // The optional section is shown only when both country and province are
                    // present. For example, a country with no province keeps the section hidden
                    // and starts no province load.
                    if (country == null || province == null) {
                        hideOptionalSection()
                    } else {
                        showOptionalSection()
                        binding.provinceInput.setText(province.name)
                        val countryId = country.id
                        // The list is emptied synchronously before the coroutine starts, which
                        // loads the provinces for this country id and reports a failure.
                        viewModel.provinces.value = ArrayList()
                        viewModel.viewModelScope.launch(block = LoadProvincesCoroutine(viewModel, countryId))
                    }
                }
                // Set after every setText call. If field watchers attached to these inputs mark
                // the form edited while it is being filled, a freshly loaded profile still ends up
                // clean.
                viewModel.isDirty.value = false
                viewModel.isClean.value = true
            }
        }
    }
}
