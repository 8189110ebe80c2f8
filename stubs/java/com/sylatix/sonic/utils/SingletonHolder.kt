// Stand-in for SingletonHolder of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, as MixPanelFileHandling uses it.
package com.sylatix.sonic.utils

/**
 * Companion base for a class built once from one argument (e.g. a Context).
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    /** The one instance, built from [arg] on the first call. */
    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator(arg).also { instance = it }
    }
}
