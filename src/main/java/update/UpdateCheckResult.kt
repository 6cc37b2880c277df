package update

import com.qualavia.em.data.model.user.User

// What the start learns of the user: the session user kept on this device.
typealias UpdateCheckResult = User
