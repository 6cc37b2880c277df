/*
 * Defines the two picture sources and the callback type that receives the chosen one.
 */
package app.ui.callbacks

// Where a picture is taken from, as chosen in a dialog.
enum class ImageSource { CAMERA, GALLERY }

typealias ImageSourceHandler = (ImageSource) -> Unit
