/*
 * Lets this package refer to session.SessionManager by the same short name.
 */
package com.qualavia.em.data.local

typealias SessionManager = session.SessionManager
