/*
 * version and storeUrl read minVersion and updateUrl, and all of them stay null until assigned.
 */
package version

// The minimum app version that the server accepts and where to get a newer one.
class VersionDetails(val kind: Int) {
    var minVersion: String? = null
    var updateUrl: String? = null
    val version: String? get() = minVersion
    val storeUrl: String? get() = updateUrl
}
