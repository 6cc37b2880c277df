/*
 * Binds a fixed list of language items to slide views, reporting an effectively endless count and
 * wrapping positions so the same items repeat while scrolling. Each bind resolves the title and
 * subtitle text through a context localized to the selected language, and falls back to the view's
 * own context when none is returned.
 */
package app.auth

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualavia.em.R
import com.qualavia.em.data.model.user.Language
import model.LanguageItem
import util.LocaleUtils

internal class LanguageAdapter(
    private val items: ArrayList<LanguageItem>
) : RecyclerView.Adapter<LanguageViewHolder>() {

    var language: Language? = null
    /**
     * The size is captured once at construction, so later changes to items do not affect the
     * wrapping in onBindViewHolder.
     */
    private val itemCount: Int = items.size

    // Reports an endless list so the items repeat while scrolling
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        // With three items, position 7 maps to index 1.
        val normalizedIndex = position % itemCount
        val titleRes = items[normalizedIndex].titleRes
        val subtitleRes = items[normalizedIndex].subtitleRes

        val localeUtils = LocaleUtils
        // Changing language affects only rows bound afterwards, because rows already shown keep
        // their old text.
        val language = localeUtils.getLocalizedContext(holder.title.context, language) ?: holder.title.context

        holder.title.text = language.getText(titleRes)
        holder.subtitle.text = language.getText(subtitleRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.item_slide, parent, false)
        // i holds the ID currently being looked up, so if either view is missing, the exception
        // names the one that was not found.
        var i = R.id.subtitle
        val subtitle = inflate.findViewById<TextView>(i)

        if (subtitle != null) {
            i = R.id.title

            val title = inflate.findViewById<TextView>(i)
            if (title != null) {
                val constraintLayout = inflate as ConstraintLayout
                val obj = LanguageViewHolder(constraintLayout)
                obj.title = title
                obj.subtitle = subtitle
                return obj
            }
        }
        val resources = inflate.resources
        val resourceName = resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
