/*
 * Receives the text of one profile field and records it, with kind selecting the field. Every kind
 * first flags the view model as edited by setting isDirty true and isClean false, keeping the two
 * flags opposite. Kinds 2 to 11 then copy the trimmed text into the matching property of the
 * details object. Kind 1 behaves like kind 0 and stores no text. Any kind not listed, such as 12
 * or -1, writes the unit field.
 */
package app.profile

class ProfileFieldWatcher(
    val viewModel: ProfileViewModel,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            // Changes that only mark the form as edited
            0 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
            }

            1 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
            }

            2 -> {
                viewModel.isDirty.value = true
                // If details is still null, the edit is only flagged and the text is dropped.
                // Trimming stores "  Ann " as "Ann", while the input itself keeps the spaces.
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.firstName = text.trim() }
            }

            3 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.lastName = text.trim() }
            }

            4 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.middleName = text.trim() }
            }

            5 -> {
                viewModel.isDirty.value = true
                // Birthday is stored as the trimmed text exactly as given; no date parsing happens
                // here.
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.birthday = text.trim() }
            }

            6 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.phone = text.trim() }
            }

            7 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.email = text.trim() }
            }

            8 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.address = text.trim() }
            }

            9 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.address2 = text.trim() }
            }

            10 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.city = text.trim() }
            }

            11 -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.postalCode = text.trim() }
            }

            else -> {
                viewModel.isDirty.value = true
                viewModel.isClean.value = false
                (viewModel.details.value)?.let { it.unit = text.trim() }
            }
        }
    }
}
