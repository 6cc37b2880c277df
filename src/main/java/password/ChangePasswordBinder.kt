package password

// ChangePasswordActivity's injector: the activity component implements it; the activity has no fields to inject.
interface ChangePasswordBinder
