package password

// ResetPasswordActivity's injector: the activity component implements it; the activity has no fields to inject.
interface ResetPasswordBinder
