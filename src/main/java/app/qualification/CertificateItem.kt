/*
 * A mutable certificate model and its row kinds. The read-only getters are other names for the
 * same fields.
 */
package app.qualification

// A qualification or a training certificate of the user.
class CertificateItem {
    var id: Int? = null
    var name: String = ""
    var firm: String = ""
    var expiration: String = ""
    var url: String? = null
    var status: ResourceType? = null

    /**
     * Reads and writes url, so fileUrl, proofFileUrl and url always agree.
     */
    var fileUrl: String?
        get() = url
        set(value) {
            url = value
        }
    val title: String get() = name
    val author: String get() = firm
    val detail: String get() = expiration
    val proofFileUrl: String? get() = url
    val type: ResourceType? get() = status
}

// What a certificate row shows: its state, or its kind.
enum class ResourceType {
    VALIDATED,
    EXPIRED,
    EXAM,
    CERTIFICATION,
    TRAINING
}

typealias ListState<T> = model.ListState<T>
