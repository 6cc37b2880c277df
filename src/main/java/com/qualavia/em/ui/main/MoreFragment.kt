/*
 * Shows the "More" screen: a list of buttons and labels backed by view binding, each click
 * forwarded to the host activity through MoreFragmentListener. onViewCreated wires the clicks,
 * then observes the activity-scoped HomeViewModel. Profile and language changes are rendered
 * through MoreBindingUpdater, resource state through ResourceStateHandler, and further language
 * observers rewrite every label from a localized context. The binding exists only between
 * onCreateView and onDestroyView, and the listener only between onAttach and onDetach. onResume
 * sends a "More_Page" event to Pendo.
 */
package com.qualavia.em.ui.main

import locale.LocaleUtils
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.qualavia.em.R
import databinding.MoreFragmentBinding
import app.home.HomeViewModel
import app.home.MoreClickListener
import app.home.MoreBindingUpdater
import app.home.MoreFragmentListener
import app.home.MoreProfileClickListener
import app.businessunit.ObserverFunctionWrapper
import app.observers.ResourceStateHandler
import sdk.pendo.io.Pendo
import java.util.HashMap

class MoreFragment: Fragment() {


    /**
     * Click lambdas use safe calls on this field, so a click that arrives after onDetach does
     * nothing.
     */
    var listener: MoreFragmentListener? = null

    //VIEW BINDING
    var binding: MoreFragmentBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement MoreFragmentListener makes attach fail with a
        // RuntimeException.
        if (context is MoreFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement moreFragmentInterfaceListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attaching to the container is left to the fragment manager, so false is passed here.
        binding = MoreFragmentBinding.inflate(inflater, container, false)
        // The binding was assigned on the previous line, so the non-null assertion holds.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*
        * On récupère le viewModel
        * */
        val moreViewModel: HomeViewModel by activityViewModels()

        // The binding is non-null here because onViewCreated runs after onCreateView and before
        // onDestroyView.
        binding!!.apply {
            val appVersion = "v2.5.0.0"
            // This text is set again from a string resource each time the language observer below
            // runs.
            accountsBtn.text = appVersion
            // Each click handler only forwards to the host, which performs the navigation or
            // action.
            accountsBtn.setOnClickListener {
                listener?.reLoginUser()
            }

            callServiceTv.setOnClickListener {
                listener?.callQualaviaService()
            }

            videoTutorialBtn.setOnClickListener {
                listener?.goToVideoTutorialUrl()
            }

            emailUsBtn.setOnClickListener {
                listener?.emailUs()
            }

            curriculumBtn.setOnClickListener {
                listener?.navigateToCurriculum()
            }

            resourcesBtn.setOnClickListener {
                listener?.navigateToResource()
            }

            alertsBtn.setOnClickListener {
                listener?.navigateToAlerts()
            }

            assignmentsBtn.setOnClickListener {
                listener?.navigateToAssignment()
            }

            calendarBtn.setOnClickListener {
                listener?.navigateToCalendar()
            }

            toolsBtn.setOnClickListener {
                listener?.navigateToTool()
            }

            LogoutBtn.setOnClickListener {
                listener?.navigateToLogin()
            }

            accessModeBtn.setOnClickListener {
                listener?.switchAccessMode()
            }
            // These five buttons share MoreClickListener and differ only in the integer passed, so
            // their behaviour is defined there.
            helpButton.setOnClickListener(MoreClickListener(this@MoreFragment, moreViewModel, 0))
            aboutButton.setOnClickListener(MoreClickListener(this@MoreFragment, moreViewModel, 1))
            privacyButton.setOnClickListener(MoreClickListener(this@MoreFragment, moreViewModel, 2))
            termsButton.setOnClickListener(MoreClickListener(this@MoreFragment, moreViewModel, 3))
            languageButton.setOnClickListener(MoreClickListener(this@MoreFragment, moreViewModel, 4))
            profileCard.setOnClickListener(MoreProfileClickListener(this@MoreFragment, 0))
        }
        // Both updaters are bound to this fragment and registered with viewLifecycleOwner, so they
        // stop receiving values when the view is destroyed.
        moreViewModel.profileInfo.observe(viewLifecycleOwner, ObserverFunctionWrapper(MoreBindingUpdater(this, 1), 0))
        moreViewModel.languageState.observe(viewLifecycleOwner, ObserverFunctionWrapper(MoreBindingUpdater(this, 0), 0))
        // The sign-out's loading and its failure.
        moreViewModel.resourceState.observe(viewLifecycleOwner, ObserverFunctionWrapper(ResourceStateHandler(6, this, moreViewModel), 0))

        /*
        * On observe le languageState
        * */
        moreViewModel.languageState.observe(viewLifecycleOwner) { language -> val more = LocaleUtils.localizedContext(requireContext(), language)
            // This prefix is put before the logout, help, service, video and email labels only.
            val visibleMarginString = "+"
            /*
            * On met à jour l'UI
            * */
            binding?.apply {
                // Strings are read through a context localized to the emitted language, not
                // through the fragment's own context, so the labels follow the selected language.
                curriculumBtn.text = more.getString(R.string.drawer_curriculum) ?: ""
                resourcesBtn.text = more.getString(R.string.drawer_resources) ?: ""
                alertsBtn.text = more.getString(R.string.more_alerts) ?: ""
                assignmentsBtn.text = more.getString(R.string.more_assignments) ?: ""
                calendarBtn.text = more.getString(R.string.more_calendar) ?: ""
                toolsBtn.text = more.getString(R.string.drawer_tools) ?: ""
                accountsBtn.text = more.getString(R.string.drawer_accounts) ?: ""
                // This label has no empty-string fallback, unlike its neighbours.
                accessModeBtn.text = more.getString(R.string.switch_access_mode)
                LogoutBtn.text = visibleMarginString + more.getString(R.string.more_logout) ?: ""
                versionTxt.text = more.getString(R.string.more_version) ?: ""
                curriculumTxt.text = more.getString(R.string.more_curriculum_domains) ?: ""
                resourcesTxt.text = more.getString(R.string.more_learning_expectations) ?: ""
                alertsTxt.text = more.getString(R.string.more_communication) ?: ""
                assignmentsTxt.text = more.getString(R.string.more_learning_tasks) ?: ""
                calendarTxt.text = more.getString(R.string.more_dates) ?: ""
                toolsTxt.text = more.getString(R.string.more_glossary) ?: ""
                getHelpTxt.text = visibleMarginString + more.getString(R.string.more_get_help) ?: ""
                callServiceTv.text =
                    visibleMarginString + more.getString(R.string.more_qualavia_service) ?: ""
                videoTutorialTxt.text =
                    visibleMarginString + more.getString(R.string.more_training_videos) ?: ""
                emailUsTxt.text = visibleMarginString + more.getString(R.string.more_email) ?: ""
            }
        }

        /*
        * On observe le resourceState
        * */
        moreViewModel.resourceState.observe(viewLifecycleOwner) {
            // Every resourceState emission resets the action bar title. The text comes from
            // requireContext rather than the localized context.
            requireContext().getString(R.string.more)?.let { it1 -> listener?.changeActionBarTitle(it1) }
        }

        /*
        * On observe le notificationState
        * */
        moreViewModel.notificationState.observe(viewLifecycleOwner) { it.let { notification ->
            listener?.navigateToNotification(notification) } }
    }

    /**
     * The binding is dropped because the view is gone, while the fragment instance may live on;
     * observers keyed to viewLifecycleOwner stop at the same time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the field keeps the fragment from holding the activity after it has detached.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // This cast throws if the fragment has no activity at resume time.
        val context = activity as Context
        val properties: MutableMap<String, Any> = HashMap()
        properties["sc_mobile_environment"] = context.getString(R.string.EM)
        // Each time the screen resumes, a "More_Page" event is sent with the sc_mobile_environment
        // property read from a string resource.
        Pendo.track("More_Page", properties)
    }

}
