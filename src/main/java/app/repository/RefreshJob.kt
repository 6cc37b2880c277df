package app.repository

import app.units.UserRepository

class RefreshJob(private val source: UserRepository) {

    suspend fun execute() {
        // Only flushes preferences; nothing is read back or reloaded here.
        source.preferences.flush()
    }

}
