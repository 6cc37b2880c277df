/*
 * Plain RecyclerView holders that store views and do nothing else. Every field is lateinit, so it
 * must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException. All
 * share ListingRowHolder, so one adapter can type its rows by that base.
 */
package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// The listing's row holders; ListingAdapter looks their views up when it creates them.

open class ListingRowHolder(view: View) : RecyclerView.ViewHolder(view)

class CheckRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var nameView: TextView
    lateinit var rowLayout: View
    lateinit var checkView: View
}

class NameRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var nameView: TextView
    lateinit var trainingView: ImageView
    /**
     * selectedLayout recurs in the Name, Company, Detail, Expiration and Qualification holders
     * under the same name and type View.
     */
    lateinit var selectedLayout: View
}

class CompanyRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var companyNameView: TextView
    lateinit var accreditationView: ImageView
    lateinit var positionView: TextView
    lateinit var selectedLayout: View
}

class TitleRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var titleView: TextView
}

class ImageRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var nameView: TextView
    lateinit var sourceView: ImageView
}

class DetailRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var resultView: TextView
    lateinit var nameView: TextView
    lateinit var positionView: TextView
    lateinit var trainingImageView: ImageView
    lateinit var scoreView: TextView
    lateinit var selectedLayout: View
    /**
     * trackView is a TextView here but a plain View in ExpirationRowHolder, so code shared between
     * the two can use only View calls on it.
     */
    lateinit var trackView: TextView
    lateinit var rankView: TextView
}

class ExpirationRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var titleView: TextView
    lateinit var expirationView: TextView
    lateinit var statusImageView: ImageView
    lateinit var trainingFirmView: TextView
    lateinit var selectedLayout: View
    lateinit var trackView: View
}

class QualificationRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var titleView: TextView
    lateinit var expirationView: TextView
    lateinit var statusImageView: ImageView
    lateinit var qualificationFirmView: TextView
    lateinit var selectedLayout: View
}

/**
 * PlainRowHolder and ResourceRowHolder have the same single field; only their class tells them
 * apart.
 */
class PlainRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var textView: TextView
}

class ResourceRowHolder(view: View) : ListingRowHolder(view) {
    lateinit var textView: TextView
}

// A row of a scanned employee's compliance (layout row_status).
class StatusRowHolder(view: View) : ListingRowHolder(view) {
    /**
     * Three TextViews only, with no selection or image view, unlike most holders here.
     */
    lateinit var titleView: TextView
    lateinit var detailView: TextView
    lateinit var statusView: TextView
}
