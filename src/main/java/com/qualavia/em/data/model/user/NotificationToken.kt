/*
 * Holds a token string and an isSent flag that starts false.
 */
package com.qualavia.em.data.model.user

import androidx.annotation.Keep

@Keep
class NotificationToken(var fcmToken: String? = null) {

    var isSent = false
}
