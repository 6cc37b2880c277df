package errorhandling

// The app's one ErrorUtils, under the name this package's callers use.
typealias ErrorUtils = utils.ErrorUtils
