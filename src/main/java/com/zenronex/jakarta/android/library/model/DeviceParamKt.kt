/*
 * Maps a DeviceParam to the membership DeviceRequest, passing its four fields positionally in
 * declaration order.
 */
@file:JvmName("DeviceParamKt")

package com.zenronex.jakarta.android.library.model

import com.zenronex.jakarta.android.feature.membership.data.model.request.DeviceRequest

fun DeviceParam.toDeviceRequest() = DeviceRequest(this.deviceId,this.devicePlatformId,this.notificationChannelId,this.notificationToken)
