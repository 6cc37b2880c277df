package app.holder

import Z0.d_2
import f6.l_2
import p6.A_2

/**
 * Holds a name, a lock object and an instance that is assigned once and then read from several threads.
 */
class NamedLockHolder(
  val name: String,
  @Suppress("UNUSED_PARAMETER") factory: l_2,
  @Suppress("UNUSED_PARAMETER") scope: A_2,
) {
  val lock = Any()
  /**
   * Volatile so a value written on one thread is seen by readers on others.
   */
  @Volatile
  var cache: d_2? = null
}
