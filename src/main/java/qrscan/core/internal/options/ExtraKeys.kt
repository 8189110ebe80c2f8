package qrscan.core.internal.options

/**
 * Keys of the scanner's options bundle; the adapter writes the same strings.
 */
enum class ExtraKeys(val key: String) {
    /**
     * Only these strings are matched, so renaming one splits it from what the adapter writes.
     */
    PAGE_TITLE("page_title"),
    SHOW_GALLERY_PICKER("show_gallery_picker"),
    SHOW_FLASH("show_flash")
}
