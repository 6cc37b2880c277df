/*
 * Builds a User from the response's nested user model, then copies the response's token,
 * temporary-password flag and session onto it.
 */
package app.mapping

import com.qualavia.em.data.model.user.User
import com.qualavia.libraries.network.models.auth.LoginResponseNetworkModel

object LoginResponseMapper {

    fun toUser(networkLoginResponse: LoginResponseNetworkModel): User {
        val user = User(networkLoginResponse.user)
        user.token = networkLoginResponse.token
        user.isTemporaryPassword = networkLoginResponse.isTemporaryPassword
        user.setSession(networkLoginResponse.userSession)
        return user
    }
}
