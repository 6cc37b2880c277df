package app.home

// HomeActivity's injector: the activity component implements it; the activity has no fields to inject.
interface HomeBinder
