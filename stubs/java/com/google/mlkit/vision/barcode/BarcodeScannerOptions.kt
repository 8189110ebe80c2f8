// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served):
// BarcodeScannerOptions, the formats a scanner looks for.
package com.google.mlkit.vision.barcode

class BarcodeScannerOptions private constructor(val barcodeFormats: Int) {
    class Builder {
        private var formats = 0

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) =
            apply { formats = moreFormats.fold(format) { all, f -> all or f } }

        fun build() = BarcodeScannerOptions(formats)
    }
}
