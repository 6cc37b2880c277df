package slides

// A page of the login slider, under the name the login screen uses.
typealias SlideInfo = model.LanguageItem
