// Stand-in for LensType of the blu web SDK (com.bravinor), which the tree does not hold and no
// registry serves, as BluCameraView uses it.
package com.bravinor.camera

/**
 * The lens the blu camera view shoots with.
 */
enum class LensType {
    FRONT,
    BACK,
}
