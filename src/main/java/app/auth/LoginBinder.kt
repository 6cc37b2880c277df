package app.auth

// LoginActivity's injector: the activity component implements it; the activity has no fields to inject.
interface LoginBinder
