/*
 * Flattens a list of section groups into one row list and shows it in a RecyclerView, with one
 * layout and holder class per row kind. rebuildRows walks groups, sections, items and two levels
 * of children, adding footer rows, and is the only place that fills rows, so it has to run after
 * groups or a section's selection changes. getItemViewType reports the row kind's ordinal,
 * onCreateViewHolder inflates a layout and looks up its views by that ordinal, and
 * onBindViewHolder casts the holder and item back to the matching classes and fills them. Seven
 * child kinds share one status row filled by bindStatusRow, and section rows hand clicks to a
 * ClickDispatcher that holds this adapter.
 */
package listing

import androidx.recyclerview.widget.RecyclerView
import com.qualavia.em.R

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.dispatch.ClickDispatcher

import holders.CheckRowHolder
import holders.CompanyRowHolder
import holders.DetailRowHolder
import holders.ExpirationRowHolder
import holders.ImageRowHolder
import holders.ListingRowHolder
import holders.NameRowHolder
import holders.PlainRowHolder
import holders.QualificationRowHolder
import holders.ResourceRowHolder
import holders.StatusRowHolder
import app.employee.CertificationEntry
import app.employee.GateItem
import app.employee.SubGroupItem
import app.employee.TaskItem
import app.employee.TrainingItem
import holders.TitleRowHolder

import model.CompanyItem
import model.DetailItem
import model.ExpirationItem
import model.ImageItem
import model.ImageSource
import model.IdSectionItem
import model.PlainItem
import model.QualificationItem
import model.QualificationState
import model.ResourceItem
import model.Section
import model.SectionGroup
import model.SectionItem
import model.RowType
import model.TitleItem
import model.Training
import model.Accreditation
import model.Status
import model.ImageKind
import model.Validation

import java.util.ArrayList

/**
 * groups is the source data and rows is derived from it; replacing groups or its contents changes
 * nothing on screen until rebuildRows is called.
 */
class ListingAdapter(
    var groups: ArrayList<SectionGroup>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Every adapter position indexes this list. It is empty until rebuildRows runs, so the item
   * count starts at 0.
   */
  val rows = ArrayList<SectionItem>()

  override fun getItemViewType(position: Int): Int {
    // A row with a null kind reports -1. onCreateViewHolder then falls through to the simple_row
    // layout, and onBindViewHolder binds nothing for it.
    return rows[position].kind?.ordinal ?: -1
  }

  override fun getItemCount(): Int {
    return rows.size
  }

  /**
   * Prepended to the raw expiration text before HTML parsing in the qualification and expiration
   * rows.
   */
  val expirationLabel = "Expiration: "
  /**
   * Each cast below depends on onCreateViewHolder having built the holder class for the same kind
   * ordinal. An item whose class does not match its kind throws ClassCastException here.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = rows[position]

    // Kinds with no branch here, such as GROUP_SET, HIDDEN_LABEL and the footer kinds, keep
    // whatever their inflated layout shows.
    when(item.kind){
      RowType.LABEL_SECTION->{
        holder as CheckRowHolder
        val s = item as Section
        val linked = holder.checkView
        val name = holder.nameView
        val task = holder.rowLayout

        // A section without a label resource shows empty text rather than a stale label from a
        // recycled row.
        name.text = if (s.labelRes != null) name.context.getString(s.labelRes!!) else ""

        linked.visibility = View.VISIBLE
        linked.isSelected = s.selected

        // Branch order matters. A lone section (first and last) that is collapsed gets all corners
        // rounded. Any other first section, even a lone selected one, gets only top corners. A
        // collapsed last section gets bottom corners. A selected last section stays square because
        // its items and a GROUP_FOOTER follow it.
        when {
          s.isFirst && s.isLast && !s.selected -> task.setBackgroundResource(
            R.drawable.bg_grouped_cell_gray_coner
          )
          s.isFirst -> task.setBackgroundResource(R.drawable.bg_grouped_cell_gray_coner_top)
          s.isLast && !s.selected -> task.setBackgroundResource(R.drawable.bg_grouped_cell_gray_coner_bottom)
          else -> task.setBackgroundResource(R.drawable.bg_grouped_cell_gray)
        }

        // The dispatcher gets the section and this adapter, so a click can change the section and
        // rebuild the rows.
        holder.itemView.setOnClickListener(ClickDispatcher(8, s, this))
      }
      RowType.LABEL_IMAGE_SOURCE->{
        holder as TitleRowHolder
        val s = item as TitleItem
        val name = holder.titleView
        name.text = if (s.labelRes != null) name.context.getString(s.labelRes!!) else ""
      }
      RowType.LABEL_IMAGE_SOURCE_ITEM->{
        holder as ImageRowHolder
        val s = item as ImageItem

        val image = holder.sourceView
        val placeholder = holder.nameView
        // Names may carry HTML markup, which becomes styled text. A null name becomes empty text.
        placeholder.text = Html.fromHtml(s.name ?: "", Html.FROM_HTML_MODE_LEGACY)

        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or not
        // a source is set.
        image.visibility = if(s.source != null) View.VISIBLE else View.INVISIBLE
        when(s.source){
          ImageSource.KAC->image.setImageResource(R.drawable.badge_small)
          ImageSource.SERVICE_CERTIFICIATE->image.setImageResource(R.drawable.star_rating)
          ImageSource.HICAPS1->image.setImageResource(R.drawable.fire_extinguisher)
          ImageSource.HICAPS2->image.setImageResource(R.drawable.badge_tiny)
          // All three photo sources share the same drawable.
          ImageSource.PHOTO1, ImageSource.PHOTO2, ImageSource.PHOTO3-> image.setImageResource(R.drawable.multi_star)
          else->{}
        }
      }
      RowType.LABEL_COMPANY_ITEM->{
        holder as CompanyRowHolder
        val c = item as CompanyItem

        val company = holder.companyNameView
        val camera = holder.accreditationView
        val positionTraining = holder.positionView
        val selected = holder.selectedLayout

        company.text = Html.fromHtml(c.name ?: "", Html.FROM_HTML_MODE_LEGACY)
        // The selected overlay is shown unless the item marks it hidden. The same rule is used in
        // the name, qualification, detail and expiration rows.
        selected.visibility = if(c.overlayHidden) View.INVISIBLE else View.VISIBLE
        positionTraining.text = c.position

        // Only NATIONALLY gets badge_tiny. Every other accreditation, including null, gets the
        // seal.
        when(c.accreditation){
          Accreditation.NATIONALLY->camera.setImageResource(R.drawable.badge_tiny)
          else->camera.setImageResource(R.drawable.seal)
        }
      }

      RowType.LABEL_ITEM->{
        holder as NameRowHolder
        val value = item as IdSectionItem
        val ratingHolder = holder.trainingView
        val name = holder.nameView
        val selected = holder.selectedLayout

        name.text = Html.fromHtml(value.title ?: "", Html.FROM_HTML_MODE_LEGACY)

        selected.visibility = if(value.overlayHidden) View.INVISIBLE else View.VISIBLE
        // A null training hides the icon but keeps its space, and the when below then sets no
        // image.
        ratingHolder.visibility = if(value.training != null) View.VISIBLE else View.INVISIBLE
        when (value.training) {
          Training.DEFIBRILLATOR -> ratingHolder.setImageResource(R.drawable.defibrillator_star)
          Training.FIRST_AID->ratingHolder.setImageResource(R.drawable.star_rating)
          Training.FIRE_FIGHTING->ratingHolder.setImageResource(R.drawable.fire_extinguisher)
          Training.ADOLESCENT->ratingHolder.setImageResource(R.drawable.glasses)
          Training.MENTAL ->ratingHolder.setImageResource(R.drawable.badge_small)
          Training.ADULT->ratingHolder.setImageResource(R.drawable.permission)
          Training.MANAGEMENT->ratingHolder.setImageResource(R.drawable.security)
          Training.INDUCTIONS->ratingHolder.setImageResource(R.drawable.badge_tiny)
          Training.ENTERPRISE_TRAINING->ratingHolder.setImageResource(R.drawable.multi_star)
          Training.HYGIENE->ratingHolder.setImageResource(R.drawable.trainings)
          else->{}
        }
      }
      RowType.LABEL_QUALIFICATION_ITEM->{
        holder as QualificationRowHolder
        val info = item as QualificationItem
        val camera = holder.statusImageView
        val name = holder.titleView
        val positionTraining = holder.expirationView
        val status = holder.qualificationFirmView
        val selected = holder.selectedLayout

        name.text = Html.fromHtml(info.title ?: "", Html.FROM_HTML_MODE_LEGACY)

        // A null expiration shows just the label, "Expiration: ", while the expiration row below
        // uses "--" instead.
        positionTraining.text = Html.fromHtml(expirationLabel + (info.expiration ?: ""), Html.FROM_HTML_MODE_LEGACY)

        status.text = Html.fromHtml(info.qualificationFirm ?: "", Html.FROM_HTML_MODE_LEGACY)
        selected.visibility = if(info.overlayHidden) View.INVISIBLE else View.VISIBLE

        // Only VALIDATED gets badge_tiny. Any other state, null included, shows star_rating.
        if (info.state == QualificationState.VALIDATED) {
          camera.setImageResource(R.drawable.badge_tiny)
        } else {
          camera.setImageResource(R.drawable.star_rating)
        }
      }

      RowType.LABEL_DETAIL_ITEM->{
        holder as DetailRowHolder
        val detailLabel = item as DetailItem

        val qualification = holder.nameView
        val position = holder.positionView
        val training = holder.trainingImageView
        val company = holder.resultView
        val status = holder.scoreView
        val placeholder = holder.selectedLayout
        val track = holder.trackView
        val rank = holder.rankView

        // Same overlay rule as the other item rows, but here it uses the holder's selectedLayout.
        placeholder.visibility = if(detailLabel.overlayHidden) View.INVISIBLE else View.VISIBLE

        qualification.text = Html.fromHtml(detailLabel.name ?: "", Html.FROM_HTML_MODE_LEGACY)

        position.text = detailLabel.position ?: ""

        // A null track or rank shows "--" so the column is never blank.
        track.text = detailLabel.track ?: "--"
        rank.text = detailLabel.rank ?: "--"

        // Made visible before the when because a recycled holder may still be hidden from an
        // earlier bind. The else branch hides it again for any status other than the three listed.
        company.visibility = View.VISIBLE
        when (detailLabel.status) {
          Status.PASSED->{
            company.setBackgroundResource(R.drawable.qr_check)
            company.setText(R.string.passed)
          }
          Status.FAILED->{
            company.setBackgroundResource(R.drawable.qr_cross)
            company.setText(R.string.failed)
          }
          Status.SUBMITTED->{
            company.setBackgroundResource(R.drawable.qr_loader)
            company.setText(R.string.pending)
          }
          else -> company.visibility = View.INVISIBLE
        }

        // The score's text form gets a percent sign appended, so a score of 85 shows as "85%". A
        // null score shows empty text.
        status.text = if(detailLabel.score != null) detailLabel.score.toString() + "%" else ""

        // Same reset pattern as the result badge. Any image kind not listed, null included, hides
        // the icon.
        training.visibility = View.VISIBLE
        when (detailLabel.imageKind) {
          ImageKind.REMUNERATION->training.setImageResource(R.drawable.badge_tiny)
          ImageKind.FIRST_AID->training.setImageResource(R.drawable.glasses)
          ImageKind.DEFIBRILLATOR->training.setImageResource(R.drawable.badge_small)
          ImageKind.SPORTS_SCIENCE->training.setImageResource(R.drawable.sports_star)
          else -> training.visibility = View.INVISIBLE
        }
      }
      RowType.LABEL_EXPIRATION_ITEM->{
        holder as ExpirationRowHolder
        val expire = item as ExpirationItem
        val camera = holder.statusImageView
        val name = holder.titleView
        val positionTraining = holder.expirationView
        val status = holder.trainingFirmView
        val selected = holder.selectedLayout
        val track = holder.trackView

        name.text =  Html.fromHtml(expire.title ?: "", Html.FROM_HTML_MODE_LEGACY)

        // With a null expiration the text reads "Expiration: --".
        positionTraining.text = Html.fromHtml(expirationLabel + (expire.expiration ?: "--"), Html.FROM_HTML_MODE_LEGACY)

        // A null training firm shows "--".
        status.text = Html.fromHtml(expire.trainingFirm ?: "--", Html.FROM_HTML_MODE_LEGACY)
        selected.visibility = if(expire.overlayHidden) View.INVISIBLE else View.VISIBLE
        // GONE, unlike the INVISIBLE used elsewhere, removes the track view's space when it is not
        // shown.
        track.visibility = if(expire.showsTrack) View.VISIBLE else View.GONE

        // Anything other than VALIDATED or SIGNED, including null, gets expiration_default.
        when(expire.validation){
          Validation.VALIDATED->camera.setImageResource(R.drawable.badge_tiny)
          Validation.SIGNED->camera.setImageResource(R.drawable.star_rating)
          else->camera.setImageResource(R.drawable.expiration_default)
        }
      }
      RowType.LABEL_PLAIN_ITEM->{
        holder as PlainRowHolder
        // This shadows the outer item with its cast form, so only this branch sees it as a
        // PlainItem.
        val item = item as PlainItem
        val t = holder.textView

        t.text = t.context.getString(item.textRes)
      }
      RowType.LABEL_PLAIN_RESOURCE->{
        holder as ResourceRowHolder
        val item = item as ResourceItem
        val t = holder.textView

        t.text = t.context.getString(item.textRes)
      }
      // These kinds only get a StatusRowHolder if each of their ordinals lies between
      // GROUP_CHILD_GATE_STATUS and GROUP_CHILD_CERTIFICATION, because that range check in
      // onCreateViewHolder decides the holder class.
      RowType.GROUP_CHILD_GATE_STATUS, RowType.GROUP_CHILD_COMPANY, RowType.SUB_GROUP, RowType.SUB_GROUP_CHILD_SPECIFIC_QUALIFICATION,
      RowType.GROUP_CHILD_TASK, RowType.GROUP_CHILD_TRAINING, RowType.GROUP_CHILD_CERTIFICATION -> bindStatusRow(holder as StatusRowHolder, item)
      else->{}
    }
  }

  // A scanned employee's row: what it is, a detail, and its status, green when it is in order.
  private fun bindStatusRow(holder: StatusRowHolder, item: SectionItem) {
    // Each item class supplies a title, an optional detail line and an optional status. Sub-groups
    // have only a title, and any other class leaves the row blank.
    val context = holder.itemView.context
    // For a TaskItem with number "7", no name, begin B, no end and compliance 80, the title is "7"
    // and the detail is "B, 80 %". With neither date set, the empty joined range is dropped. A
    // flagged TrainingItem adds the scan_required text after its details.
    val (title, detail, status) = when (item) {
      is GateItem -> Triple(item.vendorName, item.statusLabel, item.status)
      is IdSectionItem -> Triple(item.path, null, item.status)
      is SubGroupItem -> Triple(item.titleRes?.let { context.getString(it) }, null, null)
      is QualificationItem -> Triple(item.title, null, item.status)
      is TaskItem -> Triple(listOfNotNull(item.number, item.name).joinToString(" "),
        listOfNotNull(listOfNotNull(item.beginDate, item.endDate).joinToString(" - ").ifEmpty { null }, item.compliancePercentage?.let { "$it %" }).joinToString(", "),
        item.complianceState)
      is TrainingItem -> Triple(item.label, listOfNotNull(item.details, if (item.flagged) context.getString(R.string.scan_required) else null).joinToString(", "), item.status)
      is CertificationEntry -> Triple(item.name, item.number, item.status)
      else -> Triple(null, null, null)
    }
    // Only the title is parsed as HTML. The detail is shown as plain text.
    holder.titleView.text = Html.fromHtml(title ?: "", Html.FROM_HTML_MODE_LEGACY)
    holder.detailView.text = detail ?: ""
    // A null or empty detail removes the line entirely, so the title and status close up.
    holder.detailView.visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
    // Only enum statuses produce a name. A VALIDATED constant becomes "validated", while a null or
    // non-enum status gives null and empty text.
    val name = (status as? Enum<*>)?.name?.lowercase()
    // The string is found by name at runtime. A "validated" status looks up a string resource
    // named status_validated, so each status constant that reaches here needs a matching status_
    // string.
    holder.statusView.text = name?.let { context.getString(context.resources.getIdentifier("status_$it", "string", context.packageName)) } ?: ""
    // Only these five lowercase names are shown in green. Any other name, or no status at all, is
    // shown in the red colour.
    holder.statusView.setTextColor(context.getColor(if (name in listOf("validated", "granted", "qualified", "compliant", "published")) R.color.green else R.color.color_red_no_translation))
  }

  /**
   * The status range is checked before the when so that all seven child kinds share row_status.
   * Any type matched by no branch, including -1 for a null kind, gets simple_row in a plain
   * ListingRowHolder, which onBindViewHolder never casts.
   */
  override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
    // GROUP_SET is held in a local and matched by its ordinal, giving the row_grid layout.
    val option = RowType.GROUP_SET
    // Because the check compares ordinals, reordering RowType constants changes which kinds get
    // the status layout.
    if (type in RowType.GROUP_CHILD_GATE_STATUS.ordinal..RowType.GROUP_CHILD_CERTIFICATION.ordinal) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.row_status, parent, false)
      // The holder's view fields are set here right after construction, so bindStatusRow can rely
      // on them.
      return StatusRowHolder(view).apply {
        titleView = view.findViewById(R.id.statusRowTitle)
        detailView = view.findViewById(R.id.statusRowDetail)
        statusView = view.findViewById(R.id.statusRowStatus)
      }
    }
    when(type){
      option.ordinal-> return ListingRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_grid, parent, false))
      RowType.LABEL_SECTION.ordinal-> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_check, parent, false)
        // Holder fields are assigned after construction in each branch, so a holder made anywhere
        // else would have them unset.
        val holder = CheckRowHolder(view)
        holder.nameView = view.findViewById(R.id.dueName)
        holder.rowLayout = view.findViewById(R.id.dueRow)
        holder.checkView = view.findViewById(R.id.dueSelected)

        return holder
      }
      RowType.LABEL_ITEM.ordinal->   {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_name, parent, false)
        val holder = NameRowHolder(view)
        holder.nameView = view.findViewById(R.id.position_name)
        holder.trainingView = view.findViewById(R.id.position_cert)
        holder.selectedLayout = view.findViewById(R.id.selected)

        return holder
      }

      RowType.LABEL_COMPANY_ITEM.ordinal->   {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_company, parent, false)
        val holder = CompanyRowHolder(view)

        holder.companyNameView = view.findViewById(R.id.company_name)
        holder.accreditationView = view.findViewById(R.id.company_camera)
        holder.positionView = view.findViewById(R.id.company_position)
        holder.selectedLayout = view.findViewById(R.id.selected)

        return holder
      }
      RowType.LABEL_IMAGE_SOURCE.ordinal-> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_title, parent, false)
        val holder = TitleRowHolder(view)

        holder.titleView = view.findViewById(R.id.title_name)

        return holder
      }
      // Hidden labels get only a spacer layout and are never bound.
      RowType.HIDDEN_LABEL.ordinal-> {
        return ListingRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_spacer, parent, false))
      }
      RowType.LABEL_IMAGE_SOURCE_ITEM.ordinal-> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_image_source, parent, false)
        val holder = ImageRowHolder(view)

        holder.nameView = view.findViewById(R.id.image_title)
        holder.sourceView = view.findViewById(R.id.image_source)

        return holder
      }
      RowType.LABEL_DETAIL_ITEM.ordinal->{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_detail, parent, false)
        val holder = DetailRowHolder(view)

        // The resultView holds the pass, fail or pending badge that onBindViewHolder fills.
        holder.resultView = view.findViewById(R.id.dedtail_company)
        holder.nameView = view.findViewById(R.id.detail_qualification)
        holder.positionView = view.findViewById(R.id.detail_position)
        holder.trainingImageView = view.findViewById(R.id.detail_camera)
        holder.scoreView = view.findViewById(R.id.detail_rating)
        holder.selectedLayout = view.findViewById(R.id.selected)
        holder.trackView = view.findViewById(R.id.detail_track)
        holder.rankView = view.findViewById(R.id.detail_ranking)

        return holder
      }
      RowType.LABEL_EXPIRATION_ITEM.ordinal->{

        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_qualification_expiration, parent, false)
        val holder = ExpirationRowHolder(view)

        holder.titleView = view.findViewById(R.id.expire_certname)
        holder.expirationView = view.findViewById(R.id.expire_position_training)
        holder.statusImageView = view.findViewById(R.id.expire_camera)
        holder.trainingFirmView = view.findViewById(R.id.expire_qualification_status)
        holder.selectedLayout = view.findViewById(R.id.selected)
        // The track view is shown or removed per item by showsTrack.
        holder.trackView = view.findViewById(R.id.track)

        return holder
      }
      RowType.LABEL_QUALIFICATION_ITEM.ordinal->{

        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_qualification, parent, false)
        val holder = QualificationRowHolder(view)

        holder.titleView = view.findViewById(R.id.quali_certname)
        holder.expirationView = view.findViewById(R.id.quali_position_training)
        holder.statusImageView = view.findViewById(R.id.quali_camera)
        holder.qualificationFirmView = view.findViewById(R.id.quali_qualification_status)
        holder.selectedLayout = view.findViewById(R.id.selected)

        return holder
      }
      RowType.LABEL_PLAIN_ITEM.ordinal->{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plain_row, parent, false)
        val holder = PlainRowHolder(view)
        holder.textView = view.findViewById(R.id.plain_name)

        return holder
      }
      RowType.LABEL_PLAIN_RESOURCE.ordinal->{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.resource_row, parent, false)
        val holder = ResourceRowHolder(view)
        holder.textView = view.findViewById(R.id.resource_name)

        return holder
      }
      else->   return ListingRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.simple_row, parent, false))
    }
  }

  // Flattens the groups into rows; a section's items are listed only while it is selected.
  fun rebuildRows() {
    // Cleared first so that each call replaces the rows instead of appending to them.
    rows.clear()

    for (s in groups) {
      val g = s.sections
      if (g.isNotEmpty()) {
        // These flags drive the corner backgrounds of section rows. They are only ever set true
        // here, never set back to false.
        g.first().isFirst = true
        g.last().isLast = true

        for (k in g) {
          rows.add(k)

          // Only a selected section expands. A collapsed one contributes just its own row.
          if(k.selected) {
            for (i in k.items) {
              rows.add(i)
              // Each child is followed by its own children and then a SUB_GROUP_CHILD_FOOTER. An
              // item with 2 children of 3 grandchildren each adds 1 + 2 × (1 + 3 + 1) = 11 rows.
              if (i.children.isNotEmpty()) {
                for (c in i.children){
                  rows.add(c)

                  rows.addAll(c.children)

                  rows.add(SectionItem(RowType.SUB_GROUP_CHILD_FOOTER))
                }
              }
            }
            // A GROUP_FOOTER is added only after the last section, and only when that section is
            // expanded.
            if(k.isLast) rows.add(SectionItem(RowType.GROUP_FOOTER))
          }
        }
      }

      // Every group ends with a GROUP_SET_FOOTER, even one with no sections.
      rows.add(SectionItem(RowType.GROUP_SET_FOOTER))
    }

    // Every row is redrawn, since the old and new row lists are not compared. As with any
    // RecyclerView adapter change, this has to run on the main thread.
    notifyDataSetChanged()
  }
}
