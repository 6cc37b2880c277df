package password

// ForgotPasswordActivity's injector: the activity component implements it; the activity has no fields to inject.
interface ForgotPasswordBinder
