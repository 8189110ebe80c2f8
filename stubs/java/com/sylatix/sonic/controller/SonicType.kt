// Stand-in for SonicType of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds only
// in part and no registry serves, as MasterCardSonicUtils and the analytics use it.
package com.sylatix.sonic.controller

/**
 * What a play shows: the sound with the animation, or only one of them.
 */
enum class SonicType {
    SOUND_AND_ANIMATION,
    SOUND_ONLY,
    ANIMATION_ONLY,
}
