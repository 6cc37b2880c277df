package app.callbacks

// A handler of the values that a screen observes.
interface ScopeProvider : (Any?) -> Any?
