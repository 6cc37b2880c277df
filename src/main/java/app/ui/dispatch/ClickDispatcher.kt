/*
 * Routes one click to one of ten branches chosen by kind, casting owner and data to the types that
 * branch expects. The access-mode, password and profile branches share one pattern: check the
 * input, set the view model's status value to Resource.loading, then start a request block in that
 * view model's viewModelScope. The other branches finish the screen with a result, open another
 * activity, move the barcode preview to the next camera, toggle a Section, or run an action on a
 * fast second click. State outlives a single click only in objects passed in: the camera settings,
 * the Section flag and the LongRef timestamp.
 */
package app.ui.dispatch

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.action.MoreAccountAction
import app.adapter.CertificateItem
import app.businessunit.LoadStatusTask
import app.businessunit.model.AccessModeItem
import app.businessunit.model.BusinessUnitItem
import app.certificates.CertificateAdapter
import listing.ListingAdapter
import password.ChangePasswordRequest
import password.ChangePasswordViewModel
import password.ForgotPasswordRequest
import password.ForgotPasswordViewModel
import password.ResetPasswordRequest
import password.ResetPasswordViewModel
import app.profile.ProfileViewModel
import app.profile.SaveProfileCoroutine
import app.sections.Section
import app.utils.ToastUtils
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity
import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity
import com.qualavia.em.ui.certificate.CertificateFileActivity
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.main.ProfessionProfileFragment
import com.qualavia.em.ui.password.ChangePasswordActivity
import com.qualavia.em.ui.password.ForgotPasswordFragment
import com.qualavia.em.ui.password.ResetPasswordFragment
import com.qualavia.em.ui.profile.ProfileActivity
import com.qualavia.em.ui.scan.ScannerFragment
import com.journeyapps.barcodescanner.CameraPreview
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * OnClickListener shared by several screens; [kind] selects the action,
 * [owner] and [data] are the objects that action works on:
 *   kind=0  select an access mode (AccessModeItem + BusinessUnitAdapter)
 *   kind=1  return the selected hiring client (BusinessUnitAdapter + BusinessUnitItem)
 *   kind=2  open a certificate's proof file (CertificateAdapter + CertificateItem)
 *   kind=3  change the password (ChangePasswordActivity + ChangePasswordViewModel)
 *   kind=4  request a password reset (ForgotPasswordFragment + lazy ForgotPasswordViewModel)
 *   kind=5  reset the password (ResetPasswordFragment + lazy ResetPasswordViewModel)
 *   kind=6  save the profile (ProfileActivity + ProfileViewModel)
 *   kind=7  switch to the next camera (ScannerFragment + camera ids)
 *   kind=8  expand or collapse a section (Section + ListingAdapter)
 *   else    run an action on a double click (time of last click + action)
 */
class ClickDispatcher(@JvmField val kind: Int, @JvmField val owner: Any, @JvmField val data: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each branch casts owner and data without checks, so a listener built with a kind whose
        // objects do not match fails with ClassCastException on the first click.
        when (kind) {
            0 -> { // SwitchAccessModeActivity

                        val item = owner as AccessModeItem
                        val adapter = data as BusinessUnitAdapter
                        val isChecked = item.isSelected
                        // Clicking the mode that is already selected does nothing, so it starts no
                        // second status load.
                        if (isChecked) return

                        val activity = adapter.activity as SwitchAccessModeActivity
                        val accessModeId: Int = item.id

                        val viewModel = activity.viewModel
                        // The status is set to loading before the block is launched, so observers
                        // see the loading state before any result the block may post.
                        viewModel.accessModeStatus.value = Resource.loading(null)
                        viewModel.viewModelScope.launch(block = LoadStatusTask(viewModel, accessModeId, null))

            }
            1 -> { // SelectHiringClientActivity

                        val activity = (owner as BusinessUnitAdapter).activity as SelectHiringClientActivity
                        val hiringClientItem = data as BusinessUnitItem

                        val selectedBusinessUnitId = hiringClientItem.id
                        val selectedBusinessUnitName = hiringClientItem.name

                        // The caller reads these two extras from the result Intent, so the key
                        // strings must match on both sides.
                        val resultIntent = Intent().apply {
                            putExtra("SELECTED_BUSINESS_UNIT_ID", selectedBusinessUnitId)
                            putExtra("SELECTED_BUSINESS_UNIT_NAME", selectedBusinessUnitName)
                        }

                        // setResult has to come before finish, or the result is not delivered to
                        // the activity that started this screen.
                        activity.setResult(Activity.RESULT_OK, resultIntent)
                        activity.finish()

            }
            2 -> { // ProfessionProfileFragment

                        val adapter = owner as CertificateAdapter
                        val certificateItem = data as CertificateItem
                        val fragment = adapter.fragment as ProfessionProfileFragment
                        // A certificate without a proof file URL throws here, before the listener
                        // is checked.
                        val proofFileUrl = certificateItem.proofFileUrl!!
                        val title = certificateItem.title
                        val listener = fragment.listener
                        // With no listener attached, the click opens nothing.
                        if (listener != null) {
                            // The listener is the hosting HomeActivity
                            val context = listener as HomeActivity
                            val intent = Intent(context, CertificateFileActivity::class.java).apply {
                                putExtra("PROOF_FILE_URL", proofFileUrl)
                                putExtra("CERTIFICATE_TITLE", title)
                            }
                            context.startActivity(intent)
                        }

            }
            3 -> { // ChangePasswordActivity

                        val activity = owner as ChangePasswordActivity
                        val viewModel = data as ChangePasswordViewModel
                        val binding = activity.binding

                        val currentPassword = binding.currentPasswordInput.text.toString()
                        val newPassword = binding.newPasswordInput.text.toString()
                        val confirmPassword = binding.confirmPasswordInput.text.toString()

                        // The checks run in order: empty current password, then a new password
                        // shorter than 8 characters, then a mismatched confirmation. The first one
                        // that fails shows a toast on its own field's context and ends the click
                        // without a request.
                        if (currentPassword.isEmpty()) {
                            ToastUtils.show(
                                message = activity.resources?.getText(R.string.VALIDATION_CURRENT_PASSWORD_REQUIRED).toString(),
                                context = binding.currentPasswordInput.context,
                                duration = -1,
                            )
                            return
                        }

                        // The length is counted on the raw text. "abcd1234" has 8 characters and
                        // passes, "abcd123" has 7 and is rejected.
                        if (newPassword.length < 8) {
                            ToastUtils.show(
                                message = activity.resources?.getText(R.string.VALIDATION_NEW_PASSWORD_REQUIREMENTS).toString(),
                                context = binding.newPasswordInput.context,
                                duration = -1,
                            )
                            return
                        }

                        if (confirmPassword != newPassword) {
                            ToastUtils.show(
                                message = activity.resources?.getText(R.string.VALIDATION_PASSWORDS_DO_NOT_MATCH).toString(),
                                context = binding.confirmPasswordInput.context,
                                duration = -1,
                            )
                            return
                        }
                        viewModel.changePasswordStatus.value = Resource.loading(null)
                        // All three values go into the request, including the confirmation that
                        // was just found equal to the new password.
                        viewModel.viewModelScope.launch(
                            block = ChangePasswordRequest(viewModel, currentPassword, newPassword, confirmPassword, null)
                        )
            }
            4 -> { // ForgotPasswordFragment

                        val fragment = owner as ForgotPasswordFragment
                        val viewModelLazy = data as Lazy<ForgotPasswordViewModel>
                        val binding = fragment.binding!!

                        // The check uses the trimmed text. " ab " trims to 2 characters and is
                        // rejected, "abc" passes. The email sent below is read again from the
                        // field as typed, without trimming.
                        if (binding.email.text.toString().trim().length > 2) {
                            binding.submitButton.isClickable = true
                            // The lazy view model is resolved only after the input passes, so a
                            // rejected click never creates it.
                            val viewModel = viewModelLazy.value
                            val email = binding.email.text.toString()
                            viewModel.forgotPasswordStatus.value = Resource.loading(null)
                            viewModel.viewModelScope.launch(block = ForgotPasswordRequest(viewModel, email, null))
                        } else {
                            ToastUtils.show(
                                message = view!!.context.getString(R.string.VALIDATION_EMAIL_TOO_SHORT),
                                context = view.context,
                                duration = -1,
                            )
                        }

            }
            5 -> { // ResetPasswordFragment

                        val fragment = owner as ResetPasswordFragment
                        val viewModelLazy = data as Lazy<ResetPasswordViewModel>
                        val binding = fragment.binding!!

                        val newPassword = binding.newPassword.text.toString()
                        val confirmPassword = binding.confirmPassword.text.toString()

                        // These are the same length and match rules as the change-password branch.
                        // There is no current-password check, and the fragment's resetToken is
                        // sent in its place.
                        if (newPassword.length < 8) {
                            ToastUtils.show(
                                message = (fragment.activity?.resources?.getText(R.string.VALIDATION_NEW_PASSWORD_REQUIREMENTS)).toString(),
                                context = fragment.requireActivity(),
                                duration = -1,
                            )
                            return
                        }

                        if (confirmPassword != newPassword) {
                            ToastUtils.show(
                                message = (fragment.activity?.resources?.getText(R.string.VALIDATION_PASSWORDS_DO_NOT_MATCH)).toString(),
                                context = fragment.requireActivity(),
                                duration = -1,
                            )
                            return
                        }
                        // As in the forgot-password branch, the lazy view model is first read only
                        // after both checks pass.
                        val viewModel = viewModelLazy.value
                        val resetPassword: String = fragment.resetToken
                        viewModel.resetPasswordStatus.value = Resource.loading(null)
                        viewModel.viewModelScope.launch(
                            block = ResetPasswordRequest(viewModel, resetPassword, newPassword, confirmPassword, null)
                        )

            }
            6 -> { // ProfileActivity

                        val activity = owner as ProfileActivity
                        val viewModel = data as ProfileViewModel

                        val v = ProfileActivity.INITIAL_STATE
                        // The keyboard is hidden on every click, even when nothing is saved.
                        activity.hideKeyboard(view!!)
                        // The save runs only once a profile value is present. Before that, a click
                        // only hides the keyboard.
                        if (viewModel.profile.value != null) {
                            viewModel.saveProfileStatus.value = Resource.loading(null)
                            viewModel.viewModelScope.launch(block = SaveProfileCoroutine(viewModel, null))
                        }

            }
            7 -> { // ScannerFragment

                        val fragment = owner as ScannerFragment
                        val cameraIds = data as Array<String>
                        // The preview is paused before the camera id changes and resumed after it,
                        // so the new id takes effect on resume.
                        fragment.barcodeView?.apply {
                            if (isPreviewActive) {
                                pause()
                            }
                        }
                        val cameraPreview: CameraPreview? = fragment.barcodeView

                        // Falls back to the first camera when no current camera id is known
                        var currentCameraId: String? = cameraPreview?.cameraSettings?.requestedCameraId?.toString()
                        if (null == currentCameraId){
                            currentCameraId = cameraIds[0]
                        }
                        // Move on to the next camera id, wrapping around to the first
                        for(index in cameraIds.indices) {
                            if (cameraIds[index] == currentCameraId) {
                                val next = index + 1
                                val lastIdx = if (next == cameraIds.size) 0 else next
                                currentCameraId = cameraIds[lastIdx]
                                break
                            }
                        }

                        cameraPreview?.apply {
                            // The chosen id must parse as an Int, otherwise toInt throws
                            // NumberFormatException. If the preview is null, nothing is changed or
                            // resumed.
                            cameraSettings?.requestedCameraId = currentCameraId!!.toInt()
                            resume()
                        }

            }
            8 -> { // ListingAdapter

                        // The Section is changed in place, so any other holder of the same Section
                        // sees the new expanded state.
                        val section = owner as Section
                        val adapter = data as ListingAdapter
                        // Toggle the section and rebuild the adapter's rows
                        section.isExpanded = !section.isExpanded
                        adapter.rebuildRows()

            }
            else -> { // Double click

                // This is the largest gap, in milliseconds, between two clicks that still counts
                // as a double click.
                val DOUBLE_CLICK_MS = 300L
                // The LongRef holds the last click time across clicks. Everything that shares the
                // same LongRef instance shares that time.
                val lastClick = owner as Ref.LongRef
                val action = data as MoreAccountAction
                val now = System.currentTimeMillis()
                // The action only runs on a second click within the interval
                if (now - lastClick.element <= DOUBLE_CLICK_MS) action.invoke()
                // The time is stored after every click, including clicks that ran the action.
                // Clicks at 0, 200 and 400 ms therefore run the action twice, at 200 and at 400.
                lastClick.element = now

            }
        }
    }
}
