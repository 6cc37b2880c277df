/*
 * Contracts between the home screen's fragments and the activity that hosts them, plus the two
 * enums that pick a navigation target and a profession list.
 */
package app.home

// The host of the profession profile tab.
interface FragmentHost

// The host of the sign-out dialog.
interface LogoutDialogFragmentListener

// The host of the More tab: each entry of the tab asks it for one thing.
interface MoreFragmentListener {
    /**
     * The fragment only calls these methods; what each entry opens is up to the implementing host.
     */
    fun reLoginUser()
    fun callQualaviaService()
    fun goToVideoTutorialUrl()
    fun emailUs()
    fun navigateToCurriculum()
    fun navigateToResource()
    fun navigateToAlerts()
    fun navigateToAssignment()
    fun navigateToCalendar()
    fun navigateToTool()
    fun navigateToLogin()
    fun changeActionBarTitle(title: String)
    fun navigateToNotification(notification: Any?)
    fun switchAccessMode()
}

// Where the home screen goes after a change of language.
enum class NavigationTarget {
    E_LEARNING
}

// The profession profile's two lists.
enum class ProfessionSegment {
    TRAININGS,
    QUALIFICATIONS
}
