/*
 * A RecyclerView adapter that shows one of two row kinds for the whole list, chosen by the
 * constructor: course rows for an ELearningListFragment, or profession resource rows for a
 * ProfessionProfileFragment. Every row in an instance uses the same holder type, because creating
 * and binding rows branch on the adapter's own viewType field rather than on a value per position.
 * Both bind paths build a localized context the first time a row is bound and keep it. Binding a
 * resource row near the end of the list also pages data in, by asking the fragment's view model to
 * load the next page of trainings or qualifications.
 */
package app.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.holder.ELearningViewHolder
import app.holder.ResourceViewHolder
import app.home.ProfessionSegment
import app.model.CertificateItem
import app.model.CourseItem
import app.model.CourseStatus
import app.model.ResourceType
import app.ui.dispatch.ClickDispatcher
import app.util.LocaleUtils
import com.bumptech.glide.Glide
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.main.ELearningListFragment
import com.qualavia.em.ui.main.ProfessionProfileFragment
import kotlinx.coroutines.launch

class ELearningAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
  // 0: e-learning courses, otherwise: profession resources
  val viewType: Int
  /**
   * Null until the first bind, then kept; strings follow the language in effect at that first
   * bind, and a later change to language does not rebuild this context.
   */
  var context: Context? = null
  /**
   * Each element is cast when its row is bound, to CourseItem for viewType 0 and to
   * CertificateItem otherwise, so an element of the wrong type throws ClassCastException at bind
   * time.
   */
  var items: ArrayList<Any>
  var language: Language
  /**
   * The fragment passed to the constructor; the resource paging path casts it back to
   * ProfessionProfileFragment to reach its view model.
   */
  val listener: Any
  val fragment get() = listener

  // The rows, under the name the profession profile tab sets them by.
  var data: MutableList<*>
    get() = items
    set(value) {
      // Null entries are dropped and the rest are copied into a new ArrayList. The setter does not
      // notify the adapter, so the caller must trigger a refresh.
      items = value.filterNotNull().toCollection(ArrayList())
    }

  /**
   * Selects course rows (viewType 0).
   */
  constructor(items: ArrayList<Any>, language: Language, listener: ELearningListFragment) : super() {
    viewType = 0
    this.items = items
    this.language = language
    this.listener = listener
  }

  /**
   * Selects resource rows (viewType 1).
   */
  constructor(items: ArrayList<Any>, language: Language, resourceClickListener: ProfessionProfileFragment) : super() {
    viewType = 1
    this.items = items
    this.language = language
    listener = resourceClickListener
  }

  /**
   * The viewType parameter from the RecyclerView is ignored; this.viewType alone picks the layout.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (this.viewType) {
    0 -> createELearningViewHolder(parent)
    else -> createResourceViewHolder(parent)
  }

  private fun createELearningViewHolder(parent: ViewGroup) =
    LayoutInflater.from(parent.context).inflate(R.layout.job_role_list_item, parent, false).let(::ELearningViewHolder)

  /**
   * The views are looked up once, when the holder is created, so binding does no findViewById
   * calls.
   */
  private fun createResourceViewHolder(parent: ViewGroup) =
    LayoutInflater.from(parent.context).inflate(R.layout.qualification_item, parent, false).let(::ResourceViewHolder).apply {
      root = itemView.findViewById(R.id.main_container)
      titleText = itemView.findViewById(R.id.qualification_title)
      byLabel = itemView.findViewById(R.id.qualification_by_text)
      authorText = itemView.findViewById(R.id.qualification_author_text)
      valueText = itemView.findViewById(R.id.qualification_value)
      iconView = itemView.findViewById(R.id.qualification_icon)
      linkButton = itemView.findViewById(R.id.qualification_link_button)
      badgeLayout = itemView.findViewById(R.id.qualification_badge_layout)
    }

  /**
   * Both branches return the same count; row kind does not change the size.
   */
  override fun getItemCount(): Int = when (viewType) {
    0 -> items.size
    else -> items.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
    when (viewType) {
      0 -> onBindViewHolder(holder as ELearningViewHolder, i)
      else -> onBindViewHolder(holder as ResourceViewHolder, i)
    }
  }

  private fun onBindViewHolder(holder: ELearningViewHolder, i: Int) {
    val course = items[i] as CourseItem
    // The localized context is built from the first bound holder's context and reused for every
    // later row.
    if (context == null) context = LocaleUtils.localizedContext(holder.itemView.context, language)
    val context = context!!

    with(holder) {
      // Holders are recycled, so the previous row's load is cancelled and the default image is set
      // first; otherwise a row without a usable URL would get the previous row's picture.
      Glide.with(context).clear(thumbnail)
      thumbnail.setImageResource(R.drawable.course_img_default)
      if (course.imageUrl != null && course.imageUrl.startsWith("http", false)) {
        Glide.with(context).load(course.imageUrl!!).placeholder(R.drawable.course_img_default).into(thumbnail)
      }
      // For NEW and PROGRESSING, an empty startText falls back to the "soon" label; for other
      // statuses, an empty text stays empty.
      subtitleText.text = when (course.status) {
        CourseStatus.NEW, CourseStatus.PROGRESSING -> course.startText.ifEmpty { context.getString(R.string.course_soon_label) }
        CourseStatus.PROGRESSING_EXPIRED -> course.progressText.ifEmpty { "" }
        CourseStatus.SUCCEEDED, CourseStatus.FAILED -> course.resultText.ifEmpty { "" }
        else -> ""
      }
      progressLabel.visibility = if (course.status == CourseStatus.NEW || course.status == CourseStatus.PROGRESSING) {
        progressLabel.text = context.getString(R.string.progress_label)
        View.VISIBLE
      } else View.GONE
      statusText.text = when (course.status) {
        CourseStatus.NEW -> context.getString(R.string.course_status_new)
        CourseStatus.PROGRESSING -> context.getString(R.string.course_status_progressing)
        CourseStatus.PROGRESSING_EXPIRED -> context.getString(R.string.course_status_expired)
        CourseStatus.SUCCEEDED -> context.getString(R.string.course_status_succeeded)
        CourseStatus.FAILED -> context.getString(R.string.course_status_failed)
        else -> ""
      }
      // The icon shows only for a course still to follow whose deadline is earlier than nowMillis.
      deadlineIcon.visibility = if (course.deadline != null && course.deadline < nowMillis
        && (course.status == CourseStatus.NEW || course.status == CourseStatus.PROGRESSING)
      ) View.VISIBLE else View.GONE
      statusBackground.setBackgroundResource(
        when (course.status) {
          CourseStatus.NEW, CourseStatus.PROGRESSING -> R.color.course_status_blue_bg
          CourseStatus.PROGRESSING_EXPIRED -> R.color.course_status_red_bg
          CourseStatus.SUCCEEDED -> R.color.course_status_gray_bg
          CourseStatus.FAILED -> R.color.course_status_red_bg
          else -> R.color.course_status_blue_bg
        },
      )
      titleText.text = course.title
      attemptsText.visibility = if (course.status == CourseStatus.NEW || course.status == CourseStatus.PROGRESSING) {
        val str = when {
          course.attemptCount == null -> context.getString(R.string.course_num_try_new)
          // With a null count the "new" text is used. A count of 0 or 1 fills "[num]" in the
          // singular string, and 3 fills it in the plural string as "3". The result is parsed as
          // HTML.
          course.attemptCount <= 1 -> context.getString(R.string.course_num_try).replace("[num]", course.attemptCount.toString(), false)
          else -> context.getString(R.string.course_num_tries).replace("[num]", course.attemptCount.toString(), false)
        }
        attemptsText.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
        View.VISIBLE
      } else View.GONE
      // Detail is shown only when it is non-empty and the course is still to follow; otherwise the
      // whole block is hidden.
      detailLayout.visibility = if (course.detail != null && course.detail.isNotEmpty() && (course.status == CourseStatus.NEW || course.status == CourseStatus.PROGRESSING)) {
        detailText.text = course.detail
        View.VISIBLE
      } else View.GONE
      actionText.text = context.getString(R.string.course_action_details)
      // Only a succeeded course shows the certificate view.
      certificateView.visibility = if (course.status == CourseStatus.SUCCEEDED) {
        View.VISIBLE
      } else View.GONE
      // Only courses to follow and expired courses are clickable. The last argument picks the action. Other
      // statuses pass null to clear a listener left by a recycled row.
      itemView.setOnClickListener(
        when (course.status) {
          CourseStatus.NEW, CourseStatus.PROGRESSING, CourseStatus.IN_PLANNING, CourseStatus.IN_PLANNING_RESTART -> ItemClickListener(course, this@ELearningAdapter, 0)
          CourseStatus.PROGRESSING_EXPIRED -> ItemClickListener(course, this@ELearningAdapter, 1)
          else -> null
        },
      )
    }
  }

  /**
   * Binds a certificate or resource row, sets its corner shape from its position, and may start
   * loading the next page.
   */
  private fun onBindViewHolder(holder: ResourceViewHolder, i: Int) {
    val qualificationLinkButton = holder.linkButton
    val qualificationMainContainer = holder.root
    val resourceItem = items[i] as CertificateItem
    if (context == null) {
      context = LocaleUtils.localizedContext(holder.itemView.context, language)
    }
    holder.titleText.text = resourceItem.title
    holder.authorText.text = resourceItem.author
    // The literal "by" is used only when no context is available.
    holder.byLabel.text = if (context != null) context!!.getString(R.string.qualification_item_by_text) else "by"
    // An empty detail is shown as "--".
    holder.valueText.text = resourceItem.detail.ifEmpty { "--" }
    holder.iconView.setImageResource(
      when (resourceItem.type) {
        ResourceType.EXAM -> R.drawable.personalized_resources_list_item_exams_icon
        ResourceType.CERTIFICATION -> R.drawable.personalized_resources_list_item_certifications_icon
        else -> R.drawable.personalized_resources_list_item_training_icon
      },
    )
    // With no URL, the button is hidden and its listener is cleared so a recycled row cannot keep
    // the previous item's click. Otherwise, ClickDispatcher gets code 2, this adapter and the
    // item.
    if (resourceItem.url.isNullOrEmpty()) {
      qualificationLinkButton.visibility = View.GONE
      qualificationLinkButton.setOnClickListener(null)
    } else {
      qualificationLinkButton.visibility = View.VISIBLE
      qualificationLinkButton.setOnClickListener(ClickDispatcher(2, this, resourceItem))
    }
    // The cast assumes the list uses a GridLayoutManager; any other layout manager's params would
    // throw here.
    val layoutParams = qualificationMainContainer.layoutParams as GridLayoutManager.LayoutParams
    // Rows are drawn as one rounded card. A single item is fully rounded, the first row rounds its
    // top, the last row rounds its bottom, and the middle rows are square. Margins are set in each
    // case because a recycled holder may carry a margin from another position.
    when {
      items.size == 1 -> {
        qualificationMainContainer.setBackgroundResource(R.drawable.background_with_rounded_corners)
        // 16 dp is converted to pixels and truncated; at density 2.75 this gives 44 px.
        layoutParams.bottomMargin = (16 * qualificationMainContainer.context.resources.displayMetrics.density).toInt()
        qualificationMainContainer.layoutParams = layoutParams
      }

      i == 0 -> {
        qualificationMainContainer.setBackgroundResource(R.drawable.background_with_rounded_corners_top)
        layoutParams.bottomMargin = 0
        qualificationMainContainer.layoutParams = layoutParams
      }

      i == items.size - 1 -> {
        qualificationMainContainer.setBackgroundResource(R.drawable.background_with_rounded_corners_bottom)
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = (16 * qualificationMainContainer.context.resources.displayMetrics.density).toInt()
        qualificationMainContainer.layoutParams = layoutParams
      }

      else -> {
        qualificationMainContainer.setBackgroundResource(R.drawable.background_without_rounded_corners)
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = 0
        qualificationMainContainer.layoutParams = layoutParams
      }
    }
    // The first row hides its badge; every other row shows it.
    holder.badgeLayout.visibility = if (i == 0) View.GONE else View.VISIBLE
    // Close to the end of the list: request the next page if one is available
    if (i > 0 && i >= items.size - 3) {
      // Because of i > 0, a list of one row never pages. With 10 items, binding rows 7, 8 or 9
      // triggers the check.
      val viewModel = (listener as ProfessionProfileFragment).viewModel
      val listLiveData = viewModel.listResource
      val profession = viewModel.profession
      val listState = viewModel.listState
      // Skipped when no more pages exist or a load is already running, which prevents duplicate
      // requests as several trailing rows bind.
      if (listState.value?.hasMore == true && listLiveData.value?.status != Resource.Status.LOADING) {
        // A missing page counts as 0, so the first request asks for page 1.
        val nextPage = (listState.value?.page ?: 0) + 1
        val professionId = profession.value?.id
        // The current segment decides whether trainings or qualifications are loaded.
        if (viewModel.segment.value == ProfessionSegment.TRAININGS) {
          // Loading is set synchronously, before the coroutine starts, so rows bound right after
          // this one see LOADING and do not request the same page again.
          listLiveData.value = Resource.loading(null)
          // The load runs in viewModelScope, so it is tied to the view model's lifetime and not to
          // this row's view.
          viewModel.viewModelScope.launch {
            viewModel.loadTrainings(nextPage, professionId)
          }
        } else {
          listLiveData.value = Resource.loading(null)
          viewModel.viewModelScope.launch {
            viewModel.loadQualifications(nextPage, professionId)
          }
        }
      }
    }
  }
}
