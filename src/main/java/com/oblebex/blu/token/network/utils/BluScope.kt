package com.oblebex.blu.token.network.utils

/**
 * Marks an endpoint whose request NetworkConfiguration signs with the blu access token (Bearer AT).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BluScope
