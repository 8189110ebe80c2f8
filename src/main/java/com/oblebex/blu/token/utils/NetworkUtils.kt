/*
 * Declares a singleton object that has no members.
 */
package com.oblebex.blu.token.utils

object NetworkUtils
