package app.businessunit

// SwitchBusinessUnitActivity's injector: the activity component implements it; the activity has no fields to inject.
interface SwitchBusinessUnitBinder
