// Stand-in for the B2b2cScope endpoint annotation of the blu token SDK (com.oblebex.blu.token),
// which the tree holds only in part and no registry serves, as NetworkApi and NetworkConfiguration
// use it.
package com.oblebex.blu.token.network.utils

/**
 * Marks an endpoint whose request NetworkConfiguration signs with the OAuth token kept in the secure storage.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class B2b2cScope
