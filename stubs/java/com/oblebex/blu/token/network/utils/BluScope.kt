// Stand-in for the BluScope endpoint annotation of the blu token SDK (com.oblebex.blu.token), which
// the tree holds only in part and no registry serves, as NetworkApi and NetworkConfiguration use it.
package com.oblebex.blu.token.network.utils

/**
 * Marks an endpoint whose request NetworkConfiguration signs with the blu access token (Bearer AT).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BluScope
