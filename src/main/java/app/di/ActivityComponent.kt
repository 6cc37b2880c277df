package app.di

import android.app.Activity
import app.auth.LoginBinder
import app.businessunit.SelectHiringClientBinder
import app.businessunit.SwitchAccessModeBinder
import app.businessunit.SwitchBusinessUnitBinder
import app.certificate.CertificateFileBinder
import app.elearning.ELearningBinder
import app.home.HomeBinder
import app.profile.ProfileBinder
import app.qrcode.QRCodeBinder
import dagger.hilt.internal.GeneratedComponent
import password.ChangePasswordBinder
import password.ForgotPasswordBinder
import password.ResetPasswordBinder
import scan.ScannedEmployeeBinder
import ui.splash.SplashBinder

// One activity's component: the injector of every entry-point activity.
class ActivityComponent(val activity: Activity, val dependencies: AppDependencies) : GeneratedComponent,
    SplashBinder, LoginBinder, HomeBinder, ELearningBinder, CertificateFileBinder, ChangePasswordBinder,
    ForgotPasswordBinder, ResetPasswordBinder, ProfileBinder, QRCodeBinder, ScannedEmployeeBinder,
    SelectHiringClientBinder, SwitchAccessModeBinder, SwitchBusinessUnitBinder
