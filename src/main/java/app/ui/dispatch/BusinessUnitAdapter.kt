/*
 * Binds one of three row kinds, chosen once for the whole list by the constructor's viewType:
 * access modes (0), business units (1), and hiring clients for any other value. Every row kind
 * shows a check icon and a selected background when its item is selected. Unselected business unit
 * and hiring client rows get a click listener and selected ones get none, while access mode rows
 * always get one. Binding a row among the last three positions asks the host activity's view model
 * for the next page, so kind 1 needs a SwitchBusinessUnitActivity and hiring client rows need a
 * SelectHiringClientActivity. updateItems replaces the whole list and rebinds it.
 */
package app.ui.dispatch

import app.businessunit.loadBusinessUnitsPage
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.businessunit.RequestType
import app.model.AccessModeItem
import app.model.BusinessUnitItem
import app.units.model.BusinessUnitPage
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity
import com.qualavia.em.utils.GenericActivity
import kotlinx.coroutines.launch

/**
 * items holds AccessModeItem for kind 0 and BusinessUnitItem for the other kinds; onBindViewHolder
 * casts without checking, so a mismatched element throws ClassCastException.
 */
class BusinessUnitAdapter(var items: MutableList<Any>, internal val activity: GenericActivity, internal val viewType: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (viewType) {
            VIEW_TYPE_ACCESS_MODE -> {
                val access = items[pos] as AccessModeItem
                (holder as CheckableViewHolder).run {
                    title.text = access.name

                    // The listener is set on every bind, selected or not, so tapping the current
                    // access mode still dispatches.
                    container.setOnClickListener(ClickDispatcher(VIEW_TYPE_ACCESS_MODE, access, this@BusinessUnitAdapter))
                    if (access.selected) {
                        checkButton.visibility = View.VISIBLE
                        container.setBackgroundResource(R.drawable.selectable_background_selected)
                    } else {
                        checkButton.visibility = View.INVISIBLE
                        container.setBackgroundResource(R.drawable.selectable_background)
                    }
                }
            }
            VIEW_TYPE_BUSINESS_UNIT -> {
                val client = items[pos] as BusinessUnitItem
                (holder as ClientViewHolder).run {
                    idText.text = client.id?.toString() ?: ""
                    nameText.text = client.name

                    if (client.selected) {
                        checkButton.visibility = View.VISIBLE
                        container.setBackgroundResource(R.drawable.selectable_background_selected)
                        // Clearing the listener matters because holders are recycled: a row that
                        // was unselected before may still carry a ClientClickListener for another
                        // item.
                        container.setOnClickListener(null)

                    } else {
                        checkButton.visibility = View.INVISIBLE
                        container.setBackgroundResource(R.drawable.selectable_background)
                        container.setOnClickListener(ClientClickListener(client, this@BusinessUnitAdapter, this))
                    }

                    // Load the next page when nearing the end of the list.
                    if (pos > 0 && pos >= items.size - 3) {
                        val viewModel = (activity as SwitchBusinessUnitActivity).viewModel
                        // Page pageIndex + 1 is requested only while it does not exceed loadedPage
                        // and no page is loading, so repeated binds of the tail rows do not start
                        // overlapping loads.
                        if (viewModel.pageIndex + 1 <= viewModel.loadedPage &&
                                viewModel.pageResource.value?.status != Resource.Status.LOADING) {
                            viewModel.loadPage(viewModel.pageIndex + 1, viewModel.searchQuery)
                        }
                    }
                }
            }
            else -> {
                val client = items[pos] as BusinessUnitItem
                (holder as ClientFooterViewHolder).run {
                    subtitle.visibility = View.GONE
                    // A row with an empty name and no positive id gets the all hiring clients
                    // label; the item itself is renamed, so the label stays on later binds and
                    // wherever else the item is read.
                    if (client.name.isEmpty() && (client.id == null || client.id!! <= 0))
                        client.name = nameText.context.getString(R.string.all_hiring_clients)
                    nameText.text = client.name

                    if (client.selected) {
                        checkButton.visibility = View.VISIBLE
                        container.setBackgroundResource(R.drawable.selectable_background_selected)
                        container.setOnClickListener(null)

                    } else {
                        checkButton.visibility = View.INVISIBLE
                        container.setBackgroundResource(R.drawable.selectable_background)
                        container.setOnClickListener(ClickDispatcher(1, this@BusinessUnitAdapter, client))
                    }

                    // Only the last row hides its divider; the else branch restores it on recycled
                    // holders.
                    if (pos == items.size - 1) {
                        divider.visibility = View.INVISIBLE
                    } else {
                        divider.visibility = View.VISIBLE
                    }

                    // Load the next page when nearing the end of the list.
                    if (pos > 0 && pos >= items.size - 3) {
                        val activity = activity as SelectHiringClientActivity
                        val viewModel = activity.viewModel
                        val pageResource: MutableLiveData<Resource<BusinessUnitPage>> = viewModel.itemsResource
                        val businessUnitId: Int? = activity.selectedBusinessUnitId
                        val query: String = activity.searchQuery
                        // hasMore and the LOADING status gate paging: with pageCount 2, page 3 is
                        // requested.
                        if (viewModel.hasMore && pageResource.value?.status != Resource.Status.LOADING) {
                            val pageIndex: Int = viewModel.pageCount + 1
                            // Setting LOADING synchronously, before the coroutine runs, makes the
                            // other tail rows bound in the same pass see LOADING and skip
                            // launching again.
                            pageResource.value = Resource.createLoading<BusinessUnitPage>(null)
                            // Started after the layout pass that binds this row, which the new page's rows must not change.
                            viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) { viewModel.loadBusinessUnitsPage(pageIndex, businessUnitId, query) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The second parameter is RecyclerView's view type and goes unused; the layout follows the
     * adapter's viewType so that it matches the holder cast in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_ACCESS_MODE -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_selectable_access_mode, parent, false)

                val vh = CheckableViewHolder(itemView)
                vh.container = itemView.findViewById<ConstraintLayout>(R.id.selectableAccessModeContainer)
                vh.title = itemView.findViewById<TextView>(R.id.selectableAccessModeTitle)
                vh.checkButton = itemView.findViewById<ImageButton>(R.id.selectableAccessModeCheckButton)
                return vh
            }
            VIEW_TYPE_BUSINESS_UNIT -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_selectable_business_unit, parent, false)

                val vh = ClientViewHolder(itemView)
                vh.container = itemView.findViewById<ConstraintLayout>(R.id.selectableContainer)
                vh.idText = itemView.findViewById<TextView>(R.id.selectableBusinessUnitIdText)
                vh.nameText = itemView.findViewById<TextView>(R.id.selectableNameText)
                vh.checkButton = itemView.findViewById<ImageButton>(R.id.selectableBusinessUnitCheckButton)
                return vh
            }
            else -> {
                // Hiring client rows reuse the business unit layout; its id text view becomes
                // subtitle, which binding hides.
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_selectable_business_unit, parent, false)

                val vh = ClientFooterViewHolder(itemView)
                vh.container = itemView.findViewById<ConstraintLayout>(R.id.selectableContainer)
                vh.subtitle = itemView.findViewById<TextView>(R.id.selectableBusinessUnitIdText)
                vh.nameText = itemView.findViewById<TextView>(R.id.selectableNameText)
                vh.checkButton = itemView.findViewById<ImageButton>(R.id.selectableBusinessUnitCheckButton)
                vh.divider = itemView.findViewById<RelativeLayout>(R.id.divider)
                return vh
            }
        }
    }

    // Shows these rows instead of the ones before.
    fun updateItems(newItems: List<Any>) {
        // The list is copied, so later changes to newItems do not reach the adapter;
        // notifyDataSetChanged rebinds every visible row, which can start a page load from the new
        // tail.
        items = newItems.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Any viewType other than these two selects the hiring client rows.
     */
    companion object {
        const val VIEW_TYPE_ACCESS_MODE = 0
        const val VIEW_TYPE_BUSINESS_UNIT = 1
    }
}
