package com.zenronex.jakarta.android.utillities.utils

import com.sylatix.sonic.controller.SonicController

/**
 * A single controller is shared by the whole process, so every prepare and play goes through it.
 */
object MasterCardSonicUtils {
    val sonicController = SonicController()
}
