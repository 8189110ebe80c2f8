package scan

/**
 * Told when one scan has ended, with or without a code, so the next frame can be scanned.
 */
interface ScanListener {
    /**
     * Called whether or not a code was found; the tests expect one call per image.
     */
    fun onScanFinished()
}
