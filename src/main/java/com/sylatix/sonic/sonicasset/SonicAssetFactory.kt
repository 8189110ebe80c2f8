package com.sylatix.sonic.sonicasset

/**
 * Has only an empty companion object.
 */
internal class SonicAssetFactory {
    companion object
}
