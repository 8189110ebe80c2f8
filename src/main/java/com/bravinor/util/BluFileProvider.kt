/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.bravinor.util

import androidx.core.content.FileProvider

internal class BluFileProvider : FileProvider() {

    companion object

}
