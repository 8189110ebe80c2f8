package listener

/**
 * Receives the text of a QR code the scanner found.
 */
interface ScanListener2 {
    /**
     * Gets only the code's text; the end of the scan comes separately through ScanListener.
     */
    fun onQrCodeScanned(qrCode: String)
}
