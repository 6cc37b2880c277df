package views

// The app's one ViewFinder, under the name this package's callers use.
typealias ViewBindings = viewutils.ViewFinder
