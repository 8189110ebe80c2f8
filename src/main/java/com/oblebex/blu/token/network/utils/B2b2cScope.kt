package com.oblebex.blu.token.network.utils

/**
 * Marks an endpoint whose request NetworkConfiguration signs with the OAuth token kept in the secure storage.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class B2b2cScope
