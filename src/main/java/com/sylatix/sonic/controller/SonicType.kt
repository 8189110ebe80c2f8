package com.sylatix.sonic.controller

/**
 * What a play shows: the sound with the animation, or only one of them.
 */
enum class SonicType {
    SOUND_AND_ANIMATION,
    SOUND_ONLY,
    ANIMATION_ONLY,
}
