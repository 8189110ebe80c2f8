/*
 * Upload kinds with fixed integer codes; the codes are not consecutive.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class AssetUploadType(val type: Int) {
    USER_AVATAR(1),
    REPORT(9)
}
