package errors

// A failure whose message is meant for the user as it is.
class MessageException(message: String?) : Exception(message)
