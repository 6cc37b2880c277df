/*
 * One observer class serves four view-model streams of the profession profile fragment, chosen by
 * kind. A language change relabels the toolbar, segment tabs, business-unit label and all-units
 * entry from a localized context, and passes the language to the adapter. A segment change moves
 * the active-segment caption and animation. A business-unit change shows the unit's name. A list
 * state feeds the adapter and toggles a localized empty label. The observer always returns Unit.
 */
package app.home

import android.view.View
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.main.ProfessionProfileFragment
import locale.LocaleUtils
import model.ListState
import model.ProfessionState
import com.qualavia.em.R

// kind 0: language, 1: segment, 2: selected business unit, otherwise: list state
class ProfessionProfileObserver(
    private val fragment: ProfessionProfileFragment?,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                // A null language throws at the !! in the localization call, so this stream must
                // emit non-null values.
                val language = o as Language?
                val context = LocaleUtils.getLocalizedContext(
                    fragment!!.binding!!.root.context,
                    language!!
                )

                if (context != null) {
                    fragment.binding!!.toolbar.title = context.getString(R.string.profession_title)
                    fragment.binding!!.segmentTrainings.text = context.getString(R.string.profession_trainings)
                    fragment.binding!!.segmentQualifications.text = context.getString(R.string.profession_qualifications)
                    fragment.binding!!.businessUnitLabel.text = context.getString(R.string.profession_business_unit)
                    // The all-units entry lives on the view model, so its name is rewritten in
                    // place rather than on a view.
                    fragment.viewModel.allBusinessUnits.name = context.getString(R.string.profession_all_hiring_clients)
                }

                if (fragment.adapter != null) {
                    fragment.adapter!!.language = language
                    fragment.adapter!!.context = null
                }
            }
            1 -> {
                if ((o as ProfessionSegment?) == ProfessionSegment.TRAININGS) {
                    fragment!!.binding!!.activeSegment.text = fragment.binding!!.segmentTrainings.text
                    fragment.animateLayoutToView(fragment.binding!!.segmentTrainings)
                } else {
                    fragment!!.binding!!.activeSegment.text =
                        fragment.binding!!.segmentQualifications.text
                    fragment.animateLayoutToView(fragment.binding!!.segmentQualifications)
                }
            }
            2 -> {
                val state = o as ProfessionState?
                fragment!!.binding!!.selectedBusinessUnit.text = state!!.name
            }
            else -> {
                val state = o as ListState<*>?
                if (fragment!!.adapter != null) {
                    // The adapter is refreshed only if it exists, but the empty label below is
                    // updated either way.
                    fragment.adapter!!.data = state!!.items
                    fragment.adapter!!.notifyDataSetChanged()
                }
                if (state!!.items.isEmpty()) {
                    // The empty-label text depends on the current language and segment; without a
                    // localized context the label keeps its earlier text but is still made
                    // visible.
                    val language = fragment.viewModel.language.value

                    val context = LocaleUtils.getLocalizedContext(
                        fragment.binding!!.emptyLabel.context,
                        language
                    )

                    if (context != null) {
                        if (fragment.viewModel.segment.value == ProfessionSegment.TRAININGS) {
                            fragment.binding!!.emptyLabel.text = context.getString(R.string.profession_no_training)
                        } else {
                            fragment.binding!!.emptyLabel.text = context.getString(R.string.profession_no_qualification)
                        }
                    }

                    fragment.binding!!.emptyLabel.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the label's space in the layout.
                    fragment.binding!!.emptyLabel.visibility = View.INVISIBLE
                }
            }
        }
        return Unit
    }
}
