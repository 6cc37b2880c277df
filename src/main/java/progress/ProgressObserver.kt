package progress

// The home screen's handler of the guest flag, under the name the home screen uses.
typealias ProgressObserver = app.observers.ResourceStateHandler
