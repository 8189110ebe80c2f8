package com.zenronex.jakarta.android.library.model

import androidx.annotation.DrawableRes
import com.zenronex.jakarta.android.utillities.enums.StatusType
import java.io.Serializable

/**
 * A data class that represents information about a status
 * @param imgIcon An optional resource ID for an image to display next to the status information
 * @param title A title describing the status information
 * @param description A more detailed description of the status information
 * @param positiveButtonText The text to display on the positive button of the status information
 * @param negativeButtonText The text to display on the negative button of the status information
 * @param positiveListenerCode The code to use for the positive listener of the status information
 * @param negativeListenerCode The code to use for the negative listener of the status information
 * @param statusType The type of status to display
 */
data class StatusInformation(
    @DrawableRes val imgIcon: Int = 0,
    val title: String = "",
    val description: String = "",
    val positiveButtonText: String = "",
    val negativeButtonText: String = "",
    val positiveListenerCode: String = "",
    val negativeListenerCode: String = "",
    val statusType: StatusType = StatusType.SUCCESS,
): Serializable
