package com.qualavia.em.ui.announcements

import adapters.AnnouncementsAdapter
import android.content.Context
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import announcements.AnnouncementClickListener
import announcements.AnnouncementFilter
import announcements.AnnouncementsViewModel
import bindings.AnnouncementsBinding
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.staging.R
import constraints.ConstraintSetHelper
import kotlinx.coroutines.launch
import locale.LocaleHelper
import model.Announcement
import model.AnnouncementDateLabel
import model.AnnouncementListRow
import model.AnnouncementSection
import model.AnnouncementViewType
import sdk.pendo.io.Pendo
import java.time.Duration
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.HashMap

class AnnouncementsFragment : Fragment() {

    private val viewModel: AnnouncementsViewModel by activityViewModels()

    private var adapter: AnnouncementsAdapter? = null
    private var listener: AnnouncementClickListener? = null

    private var _binding: AnnouncementsBinding? = null
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = context as? AnnouncementClickListener
            ?: throw RuntimeException("$context must implement AnnouncementClickListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AnnouncementsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        val context = activity as Context
        val attributes = HashMap<String, Any>()
        attributes["sc_mobile_environment"] = context.getString(R.string.build_env)
        Pendo.track("Announcements_Page", attributes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.message.visibility = View.INVISIBLE

        binding.segmentAll.setOnClickListener {
            viewModel.filter.value = AnnouncementFilter.ALL
        }
        binding.segmentUnread.setOnClickListener {
            viewModel.filter.value = AnnouncementFilter.UNREAD
        }

        val language = viewModel.language.value ?: LocaleHelper.defaultLanguage()

        adapter = AnnouncementsAdapter(ArrayList(), language)

        with(binding.recycler) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@AnnouncementsFragment.adapter
        }

        binding.refresh.setColorSchemeResources(R.color.main_blue)
        binding.refresh.setOnRefreshListener {
            reloadAnnouncements()
        }

        viewModel.apply {
            language.observe(viewLifecycleOwner) {
                groupAnnouncementsBySection()
            }

            filter.observe(viewLifecycleOwner) {
                moveSegmentSelector(binding.segmentAll.takeIf { _ ->
                    it == AnnouncementFilter.ALL
                } ?: binding.segmentUnread)
                groupAnnouncementsBySection()
            }

            state.observe(viewLifecycleOwner) {
                binding.refresh.isRefreshing = false
                groupAnnouncementsBySection()
            }

            this.announcements.observe(viewLifecycleOwner) {
                groupAnnouncementsBySection()
            }
        }

        val currentLanguage = LocaleHelper.defaultLanguage()
        if (viewModel.language.value != currentLanguage) {
            viewModel.language.value = currentLanguage
            reloadAnnouncements()
        }
    }

    private fun reloadAnnouncements() {
        adapter?.apply {
            items.clear()
            refresh()
        }

        val viewModel = viewModel
        viewModel.announcements.value?.clear()
        viewModel.state.value = Resource.loading(null)
        viewModel.viewModelScope.launch {
            viewModel.loadAnnouncements()
        }
    }

    private fun moveSegmentSelector(to: View) {
        val constraintSet = ConstraintSetHelper()
        constraintSet.clone(binding.segmentsContainer)
        // Sides: 6 is start, 7 is end
        constraintSet.clear(binding.segmentSelector.id, 6)
        constraintSet.clear(binding.segmentSelector.id, 7)
        constraintSet.connect(binding.segmentSelector.id, 6, to.id, 6)
        constraintSet.connect(binding.segmentSelector.id, 7, to.id, 7)
        val transition: Transition = ChangeBounds()
        transition.setInterpolator(AccelerateDecelerateInterpolator())
        transition.setDuration(200L)
        TransitionManager.beginDelayedTransition(binding.segmentsContainer, transition)
        constraintSet.applyTo(binding.segmentsContainer)
    }

    private fun groupAnnouncementsBySection() {
        val allAnnouncements = ArrayList<Announcement>()
        val sections = ArrayList<AnnouncementSection>()
        val today = AnnouncementSection(R.string.today)
        val yesterday = AnnouncementSection(R.string.yesterday)
        val last7Days = AnnouncementSection(R.string.last_7_days)
        val last30Days = AnnouncementSection(R.string.last_30_days)
        val older = AnnouncementSection(R.string.older_30_days)

        viewModel.announcements.value?.let {
            allAnnouncements.addAll(it.takeIf { _ ->
                viewModel.filter.value == AnnouncementFilter.UNREAD
            }?.filter { announcement ->
                announcement.unread
            } ?: it)
        }

        val utcNow = LocalDateTime.now()

        for (announcement in allAnnouncements) {
            val dateTime = announcement.publishedAt
            if (dateTime == null) {
                older.items.add(announcement)
                continue
            }

            val duration = Duration.between(dateTime, utcNow)
            val minutes = duration.toMinutes()
            val hours = duration.toHours()
            val days = duration.toDays()

            when {
                minutes < 60 -> {
                    announcement.dateLabel = AnnouncementDateLabel.JUST_NOW
                    today.items.add(announcement)
                }
                hours < 24 -> {
                    announcement.dateLabel =
                        AnnouncementDateLabel.HOURS.takeIf { _ -> hours > 1 }
                            ?: AnnouncementDateLabel.AN_HOUR
                    today.items.add(announcement)
                }
                days == 1L -> {
                    announcement.dateLabel = AnnouncementDateLabel.DATE_TIME
                    yesterday.items.add(announcement)
                }
                days <= 7 -> {
                    announcement.dateLabel = AnnouncementDateLabel.DATE_TIME
                    last7Days.items.add(announcement)
                }
                days <= 30 -> {
                    announcement.dateLabel = AnnouncementDateLabel.DATE_TIME
                    last30Days.items.add(announcement)
                }
                else -> {
                    announcement.dateLabel = AnnouncementDateLabel.DATE_TIME
                    older.items.add(announcement)
                }
            }
        }

        sections.add(today)
        sections.add(yesterday)
        sections.add(last7Days)
        sections.add(last30Days)
        sections.add(older)

        if (sections.all { it.items.isEmpty() }) {
            val language = viewModel.language.value
            val context = LocaleHelper.localize(binding.message.context, language)
            if (context != null) {
                binding.message.text =
                    if (viewModel.filter.value == AnnouncementFilter.UNREAD) {
                        context.getString(R.string.no_unread_announcements)
                    } else {
                        context.getString(R.string.no_announcements)
                    }
            }

            binding.message.visibility = View.VISIBLE
        } else {
            binding.message.visibility = View.INVISIBLE
            adapter?.apply {
                this.sections = sections
                items.clear()
                for (section in this.sections) {
                    if (section.items.isNotEmpty()) {
                        items.add(
                            AnnouncementListRow(AnnouncementViewType.HEADER).apply {
                                title = section.titleRes
                            }
                        )
                        section.items.forEachIndexed { index, item ->
                            items.add(
                                AnnouncementListRow(AnnouncementViewType.ITEM).apply {
                                    announcement = item
                                    isFirst = index == 0
                                    isLast = index == section.items.size - 1
                                }
                            )
                        }
                        items.add(AnnouncementListRow(AnnouncementViewType.FOOTER))
                    }
                }
                refresh()
            }
        }
    }
}
