/*
 * Declares Gson type tokens for the stored session values. Each subclass captures its full generic
 * type, such as ArrayList<Country>, which a plain class reference would lose.
 */
package com.qualavia.em.data.local

import com.google.gson.reflect.TypeToken
import com.qualavia.em.data.model.shared.Country
import com.qualavia.em.data.model.shared.EmAppConfig
import com.qualavia.em.data.model.user.NotificationToken
import com.qualavia.em.data.model.user.User

// Named subclasses keep the stored types for Gson at runtime, as ErrorBodyType does.
class CountriesTypeToken : TypeToken<ArrayList<Country>>()

class EmAppConfigTypeToken : TypeToken<EmAppConfig>()

class NotificationTokenTypeToken : TypeToken<NotificationToken>()

class UserTypeToken : TypeToken<User>()
