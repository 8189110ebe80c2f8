// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served): Barcode, one
// code found in an image.
package com.google.mlkit.vision.barcode

class Barcode(val rawValue: String?) {
    companion object {
        const val FORMAT_QR_CODE = 256
    }
}
