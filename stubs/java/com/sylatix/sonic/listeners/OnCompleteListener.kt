// Stand-in for OnCompleteListener of the Mastercard sonic SDK (com.sylatix.sonic), which the tree
// holds only in part and no registry serves, as MasterCardSonicUtils implements it.
package com.sylatix.sonic.listeners

/**
 * Told once [com.sylatix.sonic.controller.SonicController.play] has finished the sound and the
 * animation.
 */
interface OnCompleteListener {
    /** [statusCode] is one of the SonicController STATUS_ codes. */
    fun a(statusCode: Int)
}
