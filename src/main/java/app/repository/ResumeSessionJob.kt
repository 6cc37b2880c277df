/*
 * Clears all items of the ScanController target, cast to ItemDao, returning that result.
 */
package app.repository

import app.data.ItemDao
import app.scan.ScanController

class ResumeSessionJob(private val source: ScanController) {

    suspend fun execute(): Any? {
        return (source.target as ItemDao).clearAll()
    }

}
