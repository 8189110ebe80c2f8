package com.bravinor.camera

/**
 * The lens the blu camera view shoots with.
 */
enum class LensType {
    FRONT,
    BACK,
}
