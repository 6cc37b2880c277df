/*
 * Runs one-time setup for an activity when its context becomes available, and injectorId chooses
 * the work. Id 10 prepares the activity's AppCompat delegate. Every other id casts the activity to
 * one activity type and, on the first call only, casts that activity's generatedComponent() to the
 * matching binder type, recording this in the activity's injected flag. Whoever builds the
 * listener must pair each id with the right activity class, or the casts fail. Both fields are set
 * once, so one listener always serves the same activity in the same way.
 */
package app.businessunit;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.auth.LoginBinder;
import app.certificate.CertificateFileBinder;
import app.elearning.ELearningBinder;
import app.home.HomeBinder;
import password.ChangePasswordBinder;
import password.ForgotPasswordBinder;
import password.ResetPasswordBinder;
import app.profile.ProfileBinder;
import app.qrcode.QRCodeBinder;
import scan.ScannedEmployeeBinder;
import ui.splash.SplashBinder;

import com.qualavia.em.ui.businessunit.Hilt_SelectHiringClientActivity;
import com.qualavia.em.ui.businessunit.Hilt_SwitchAccessModeActivity;
import com.qualavia.em.ui.businessunit.Hilt_SwitchBusinessUnitActivity;
import com.qualavia.em.ui.certificate.Hilt_CertificateFileActivity;
import com.qualavia.em.ui.elearning.Hilt_ELearningActivity;
import com.qualavia.em.ui.login.Hilt_LoginActivity;
import com.qualavia.em.ui.main.Hilt_HomeActivity;
import com.qualavia.em.ui.password.Hilt_ChangePasswordActivity;
import com.qualavia.em.ui.password.Hilt_ForgotPasswordActivity;
import com.qualavia.em.ui.password.Hilt_ResetPasswordActivity;
import com.qualavia.em.ui.profile.Hilt_ProfileActivity;
import com.qualavia.em.ui.qrcode.Hilt_QRCodeActivity;
import com.qualavia.em.ui.scan.Hilt_ScannedEmployeeActivity;
import com.qualavia.em.ui.splash.Hilt_SplashActivity;

/**
 * Only onContextAvailable does any work. The two final fields are its only state, so the branch it
 * takes can never change after construction.
 */
public final class ActivityInjector
        implements OnContextAvailableListener {

    public final int injectorId;
    public final AppCompatActivity activity;

    public ActivityInjector(AppCompatActivity activity, int injectorId) {
        this.injectorId = injectorId;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Ids 0 to 13 each have their own case. Any other id, negative or above 13, falls to
        // default and is handled as the splash activity. The order of the cases in the source has
        // no effect on which one runs.
        switch (injectorId) {
            default: {
                // Throws ClassCastException if the activity is not a Hilt_SplashActivity, for
                // example when id 20 is given with a login activity.
                Hilt_SplashActivity splashActivity = (Hilt_SplashActivity) activity;
                // The flag is set before the component is fetched. A second callback skips the
                // block, and if generatedComponent() throws, later callbacks will not retry.
                if (!splashActivity.injected) {
                    // The cast throws ClassCastException if the component is not a SplashBinder.
                    // Calling getClass() on the result throws NullPointerException if
                    // generatedComponent() returned null, so both checks happen here.
                    splashActivity.injected = true;
                    ((SplashBinder)
                            splashActivity.generatedComponent()).getClass();
                }
                return;
            }
            // Id 10 does no component cast. It prepares the AppCompat delegate instead, and it
            // accepts any AppCompatActivity.
            case 10: {
                AppCompatActivity appCompatActivity = activity;
                AppCompatDelegate delegate = appCompatActivity.getDelegate();
                // Installed before delegate.onCreate, so the delegate's view factory is in place
                // before any layout is inflated.
                delegate.installViewFactory();
                // consumeRestoredStateForKey hands out the bundle once and then removes it, so a
                // second read returns null. On a fresh start nothing was saved, and onCreate
                // receives null.
                Bundle state = appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(state);
                return;
            }
            case 9: {
                // Ids 1 to 9 and 11 to 13 follow the same guard-then-cast steps as the splash
                // branch, each with the activity and binder types named in its own casts.
                Hilt_ResetPasswordActivity resetPasswordActivity = (Hilt_ResetPasswordActivity) activity;
                if (!resetPasswordActivity.injected) {
                    resetPasswordActivity.injected = true;
                    ((ResetPasswordBinder)
                            resetPasswordActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 8: {
                Hilt_ForgotPasswordActivity forgotPasswordActivity = (Hilt_ForgotPasswordActivity) activity;
                if (!forgotPasswordActivity.injected) {
                    forgotPasswordActivity.injected = true;
                    ((ForgotPasswordBinder)
                            forgotPasswordActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 7: {
                Hilt_ChangePasswordActivity changePasswordActivity = (Hilt_ChangePasswordActivity) activity;
                if (!changePasswordActivity.injected) {
                    changePasswordActivity.injected = true;
                    ((ChangePasswordBinder)
                            changePasswordActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 6: {
                Hilt_HomeActivity homeActivity = (Hilt_HomeActivity) activity;
                if (!homeActivity.injected) {
                    homeActivity.injected = true;
                    ((HomeBinder)
                            homeActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 5: {
                Hilt_LoginActivity loginActivity = (Hilt_LoginActivity) activity;
                if (!loginActivity.injected) {
                    loginActivity.injected = true;
                    ((LoginBinder)
                            loginActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 4: {
                Hilt_ELearningActivity elearningActivity = (Hilt_ELearningActivity) activity;
                if (!elearningActivity.injected) {
                    elearningActivity.injected = true;
                    ((ELearningBinder)
                            elearningActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 3: {
                Hilt_CertificateFileActivity certificateFileActivity = (Hilt_CertificateFileActivity) activity;
                if (!certificateFileActivity.injected) {
                    certificateFileActivity.injected = true;
                    ((CertificateFileBinder)
                            certificateFileActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 2: {
                Hilt_SwitchBusinessUnitActivity switchBusinessUnitActivity = (Hilt_SwitchBusinessUnitActivity) activity;
                if (!switchBusinessUnitActivity.injected) {
                    switchBusinessUnitActivity.injected = true;
                    ((SwitchBusinessUnitBinder)
                            switchBusinessUnitActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 1: {
                Hilt_SwitchAccessModeActivity switchAccessModeActivity = (Hilt_SwitchAccessModeActivity) activity;
                if (!switchAccessModeActivity.injected) {
                    switchAccessModeActivity.injected = true;
                    ((SwitchAccessModeBinder)
                            switchAccessModeActivity.generatedComponent()).getClass();
                }
                return;
            }
            // Ids 11 to 13 come after id 10 by value but are listed after the low ids. The switch
            // picks a branch by value, not by position.
            case 11: {
                Hilt_ProfileActivity profileActivity = (Hilt_ProfileActivity) activity;
                if (!profileActivity.injected) {
                    profileActivity.injected = true;
                    ((ProfileBinder)
                            profileActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 12: {
                Hilt_QRCodeActivity qrcodeActivity = (Hilt_QRCodeActivity) activity;
                if (!qrcodeActivity.injected) {
                    qrcodeActivity.injected = true;
                    ((QRCodeBinder)
                            qrcodeActivity.generatedComponent()).getClass();
                }
                return;
            }
            case 13: {
                Hilt_ScannedEmployeeActivity scannedEmployeeActivity = (Hilt_ScannedEmployeeActivity) activity;
                if (!scannedEmployeeActivity.injected) {
                    scannedEmployeeActivity.injected = true;
                    ((ScannedEmployeeBinder)
                            scannedEmployeeActivity.generatedComponent()).getClass();
                }
                return;
            }
            // Id 0 needs a Hilt_SelectHiringClientActivity whose component is a
            // SelectHiringClientBinder, or one of the two casts fails.
            case 0: {
                Hilt_SelectHiringClientActivity selectHiringClientActivity = (Hilt_SelectHiringClientActivity) activity;
                if (!selectHiringClientActivity.injected) {
                    selectHiringClientActivity.injected = true;
                    ((SelectHiringClientBinder)
                            selectHiringClientActivity.generatedComponent()).getClass();
                }
                return;
            }
        }
    }
}
