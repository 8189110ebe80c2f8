// Stand-in for ImagePicker of the image picker library (com.github.dhaval2404.imagepicker), which no
// registry the build uses serves: the builder hands over a plain system intent that picks one image,
// and a failed pick reports its error text in the result intent.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker {
    companion object {
        /** The result code of a pick that failed. */
        const val RESULT_ERROR = 64

        private const val EXTRA_ERROR = "extra.error"

        fun with(activity: Activity): Builder = Builder(activity)

        /** The error text of a failed pick's result intent. */
        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"
    }

    class Builder(private val activity: Activity) {
        /** Hands the intent that picks one image to [onResult], which starts it. */
        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        }
    }
}
