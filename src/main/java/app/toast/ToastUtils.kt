package app.toast

// The app's one ToastUtils, under the name this package's callers use.
typealias ToastUtils = toast.ToastUtils
