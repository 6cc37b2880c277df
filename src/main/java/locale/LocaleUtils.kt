/*
 * Every lookup goes through fromCode and every context through wrap, so name matching and
 * configuration copying each live in one place. The many same-shaped methods are aliases of those
 * two. applyLanguage is the only method that changes shared state: the JVM default locale and the
 * given context's resources.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import com.qualavia.em.data.model.user.Language
import java.util.Locale

/**
 * The app's languages and the contexts that show a screen in one of them. A language is named by
 * its code ("en", "FR") or its enum name; an unknown name gives the default language.
 */
object LocaleUtils {
    @get:JvmName("defaultLanguageValue")
    val defaultLanguage: Language = Language.EN

    fun defaultLanguage(): Language = defaultLanguage

    fun getDefaultLanguage(): Language = defaultLanguage

    // The language the app shows now: GenericActivity makes the user's language the default locale.
    fun currentLanguage(): Language = fromCode(Locale.getDefault().language)

    /**
     * Compares the trimmed input to each enum name, ignoring case. " en " gives EN, while null or
     * an unknown code falls through to EN.
     */
    fun fromCode(code: String?): Language =
        Language.values().firstOrNull { it.name.equals(code?.trim(), ignoreCase = true) } ?: defaultLanguage

    fun getLanguage(name: String?): Language = fromCode(name)

    fun getLocaleLanguage(name: String?): Language = fromCode(name)

    fun languageFromName(name: String?): Language = fromCode(name)

    /**
     * The locale takes the lowercased enum name, so EN becomes Locale("en").
     */
    fun localeFor(name: String?): Locale = Locale(fromCode(name).name.lowercase())

    fun localizedContext(context: Context, language: Language?): Context =
        wrap(context, Locale((language ?: defaultLanguage).name.lowercase()))

    fun createContext(context: Context, language: Language?): Context = localizedContext(context, language)

    fun createLocalContext(context: Context, language: Language?): Context = localizedContext(context, language)

    fun getLocalizedContext(context: Context, language: Language?): Context = localizedContext(context, language)

    fun localize(context: Context, language: Language?): Context = localizedContext(context, language)

    fun wrap(context: Context, locale: Locale): Context {
        // Copies the configuration, so the context passed in keeps its own; only the returned
        // context uses the locale.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    // Makes the language the default locale of the process and of the context's resources, and
    // gives a context in it.
    fun applyLanguage(context: Context, language: Language?): Context {
        val locale = Locale((language ?: defaultLanguage).name.lowercase())
        // This is process-wide: afterwards currentLanguage reports this language to any caller,
        // since it reads Locale.getDefault.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return localizedContext(context, language)
    }
}
