package app.businessunit

// SwitchAccessModeActivity's injector: the activity component implements it; the activity has no fields to inject.
interface SwitchAccessModeBinder
