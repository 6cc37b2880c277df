package app.auth

// The identity provider to sign on with, and the login the provider is asked to suggest.
class IdentityProvider(val idpName: String, val loginHint: String)
