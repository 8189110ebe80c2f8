// Stand-in for OnPrepareListener of the Mastercard sonic SDK (com.sylatix.sonic), which the tree
// holds only in part and no registry serves, as MasterCardSonicUtils implements it.
package com.sylatix.sonic.listeners

/**
 * Told once [com.sylatix.sonic.controller.SonicController.prepare] has loaded the assets.
 */
interface OnPrepareListener {
    /** [statusCode] is one of the SonicController STATUS_ codes. */
    fun a(statusCode: Int)
}
