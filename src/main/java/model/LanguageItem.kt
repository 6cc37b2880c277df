package model

import androidx.annotation.StringRes

// One page of the login screen's slider: a title and a message, shown in the chosen language.
data class LanguageItem(@StringRes val titleRes: Int, @StringRes val subtitleRes: Int)
