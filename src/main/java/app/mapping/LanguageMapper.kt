/*
 * Converts language values between the network enum and the app's Language model, mapping one
 * constant to one constant for EN, FR, ES, IT, NL and PT.
 */
package app.mapping

import com.qualavia.em.data.model.user.Language
import com.qualavia.libraries.network.models.user.LanguageNetworkEnum

object LanguageMapper {

    @JvmStatic
    fun toLanguage(networkEnum: LanguageNetworkEnum?): Language? {
        // A null input, or any network constant outside those six, maps to null.
        return when (networkEnum) {
            LanguageNetworkEnum.EN -> Language.EN
            LanguageNetworkEnum.FR -> Language.FR
            LanguageNetworkEnum.ES -> Language.ES
            LanguageNetworkEnum.IT -> Language.IT
            LanguageNetworkEnum.NL -> Language.NL
            LanguageNetworkEnum.PT -> Language.PT
            else -> null
        }
    }

    fun toNetworkEnum(language: Language): LanguageNetworkEnum {
        // There is no else branch, so this must list every Language value to compile.
        return when (language) {
            Language.EN -> LanguageNetworkEnum.EN
            Language.FR -> LanguageNetworkEnum.FR
            Language.ES -> LanguageNetworkEnum.ES
            Language.IT -> LanguageNetworkEnum.IT
            Language.NL -> LanguageNetworkEnum.NL
            Language.PT -> LanguageNetworkEnum.PT
        }
    }

}
