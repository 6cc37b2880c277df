/*
 * Serves many buttons with one click listener that picks an action by clickId. Most ids close the
 * screen held in target. Others clear or reset an input field, show or hide a password, open the
 * forgot-password screen, or show the language picker. The target object is passed in at
 * construction and must be of the type cast in the branch for its id, or the click throws
 * ClassCastException.
 */
package app.businessunit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualavia.em.data.model.user.Language;
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity;
import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity;
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity;
import com.qualavia.em.ui.language.LanguagePickerFragment;
import com.qualavia.em.ui.login.LoginActivity;
import com.qualavia.em.ui.login.LoginInputsFragment;
import com.qualavia.em.ui.password.ChangePasswordActivity;
import com.qualavia.em.ui.password.ForgotPasswordActivity;
import com.qualavia.em.ui.password.ResetPasswordActivity;
import com.qualavia.em.ui.qrcode.QRCodeActivity;
import com.qualavia.em.ui.webview.WebViewActivity;
import com.google.android.material.datepicker.MaterialDatePicker;
import app.input.ClearableInputFragment;
import app.input.InputFragment;
import app.input.PasswordToggleFragment;

/**
 * Both fields are final, so a handler keeps the same target and action for its whole life.
 */
public final class ClickHandler
        implements View.OnClickListener {

    public final int clickId;
    public final Object target;

    public ClickHandler(Object target, int clickId) {
        this.clickId = clickId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any id outside 0 to 13 goes to default and is handled as a WebViewActivity.
        switch (clickId) {
            case 0: {
                SelectHiringClientActivity selectHiringClientActivity = (SelectHiringClientActivity) target;
                selectHiringClientActivity.finish();
                return;
            }
            case 6: {
                MaterialDatePicker materialDatePicker = (MaterialDatePicker) target;
                materialDatePicker.dismiss();
                throw null;
            }
            // Id 12 leaves the work of resetting the field to InputFragment.resetInput.
            case 12: {
                ((InputFragment) target).resetInput();
                return;
            }
            case 13: {
                PasswordToggleFragment passwordToggleFragment = (PasswordToggleFragment) target;
                TextView textView = passwordToggleFragment.passwordField;
                if (textView != null) {
                    // getSelectionEnd returns -1 when there is no cursor. That value is kept so
                    // the cursor can be put back after the text is masked or unmasked.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleFragment.passwordField;
                    // A field that is masked now is unmasked, and any other field is masked. This
                    // toggles the mask, so two taps return the field to its starting state.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        textView.setTransformationMethod(null);
                    } else {
                        textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A -1 from getSelectionEnd skips this step. The cast expects passwordField to
                    // be an EditText.
                    if (selectionEnd >= 0) {
                        ((android.widget.EditText) textView).setSelection(selectionEnd);
                    }
                    // Runs after the mask has changed, so the icon shows the new state.
                    passwordToggleFragment.updateToggleIcon();
                    return;
                }
                return;
            }
            case 5: {
                LoginInputsFragment loginInputsFragment = (LoginInputsFragment) target;
                // The intent is built from the fragment's host activity, so the fragment must be
                // attached when tapped.
                loginInputsFragment.startActivity(new Intent(loginInputsFragment.getActivity(), ForgotPasswordActivity.class));
                return;
            }
            case 4: {
                LoginActivity loginActivity = (LoginActivity) target;
                Language language = (Language) loginActivity.getViewModel().getLanguageData().getValue();
                
                // The tag lookup stops repeated taps from opening a second picker while one is
                // already shown.
                if (loginActivity.getSupportFragmentManager().findFragmentByTag("languagePicker") == null) {
                    // Falls back to an empty string when no language is set or its name is null.
                    String str = "";
                    if (language != null) {
                        String name = language.name();
                        if (name != null) {
                            str = name;
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The picker reads the current choice from the SELECTED_LANGUAGE argument.
                    bundle.putString("SELECTED_LANGUAGE", str);
                    LanguagePickerFragment languagePickerFragment = new LanguagePickerFragment();
                    languagePickerFragment.setArguments(bundle);

                    languagePickerFragment.show(loginActivity.getSupportFragmentManager(), "languagePicker");
                }
                return;
            }
            case 3: {
                ((LanguagePickerFragment) target).dismiss();
                return;
            }
            case 1: {
                SwitchAccessModeActivity switchAccessModeActivity = (SwitchAccessModeActivity) target;
                switchAccessModeActivity.finish();
                return;
            }
            case 2: {
                SwitchBusinessUnitActivity switchBusinessUnitActivity = (SwitchBusinessUnitActivity) target;
                switchBusinessUnitActivity.finish();
                return;
            }
            case 10: {
                QRCodeActivity qRCodeActivity = (QRCodeActivity) target;
                qRCodeActivity.finish();
                return;
            }
            case 11: {
                ClearableInputFragment clearableInputFragment = (ClearableInputFragment) target;
                EditText editText = clearableInputFragment.input;
                // Does nothing if the fragment has no input yet. Otherwise it clears the text in
                // place, then updates the clear button so it matches the now-empty field.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableInputFragment.updateClearButton();
                    return;
                }
                return;
            }
            case 9: {
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) target;
                // Unlike the other closing ids, id 9 goes through the back-press dispatcher, so
                // any registered back callbacks run first.
                resetPasswordActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 7: {
                ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) target;
                changePasswordActivity.finish();
                return;
            }
            case 8: {
                ForgotPasswordActivity forgotPasswordActivity = (ForgotPasswordActivity) target;
                forgotPasswordActivity.finish();
                return;
            }
            default: {
                WebViewActivity webViewActivity = (WebViewActivity) target;
                webViewActivity.finish();
                return;
            }
        }
    }
}
