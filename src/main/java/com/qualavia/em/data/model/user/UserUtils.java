/*
 * Empty final class; it declares no fields or methods.
 */
package com.qualavia.em.data.model.user;

public final class UserUtils {
}
