/*
 * release and versionInfo both read details, so one assignment updates both. All three are null
 * until details is set.
 */
package update

import version.VersionDetails

// The update details of the remote config. The start reads them as release, the update dialog as versionInfo.
class UpdateInfo {
    var details: VersionDetails? = null
    val release: VersionDetails? get() = details
    val versionInfo: VersionDetails? get() = details
}
