/*
 * Empty singleton object; it declares no keys or other members.
 */
package com.zenronex.jakarta.android.utillities.constants

object BundleKeys
