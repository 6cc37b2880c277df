package app.locale

// The app's one LocaleUtils, under the name this package's callers use.
typealias LocaleUtils = locale.LocaleUtils
