/*
 * Shared extension helpers for screens: turning ApiException into error data, copying a content
 * Uri into memory, building DeviceParam from the device ID, version-aware reads of Intent and
 * Bundle extras, loading HTML into a WebView, opening a URL with a fallback, toolbar setup, and
 * compact number text. The RecyclerView show and hide helpers act only when the current visibility
 * calls for it. The hide helpers pass the end of the animation to CollapseAnimationListener or
 * FadeAnimationListener, which set the list to GONE before running the caller's endAction. No
 * state is kept between calls; getAndroidId reads the app-wide context from ContextProvider.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.library.model.DeviceParam
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.visible
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Gives null for any throwable that is not an ApiException, so callers must handle a missing
 * error.
 */
fun Throwable.getApiError(): ApiError? {
    return ((this as? ApiException)?.apiError)
}

/**
 * Gives an empty string both for non-ApiException throwables and for an ApiException without an
 * errorCode, so callers cannot tell these two cases apart.
 */
fun Throwable.getApiErrorMessage(): String {
    return ((this as? ApiException)?.apiError)?.errorCode ?: ""
}

/**
 * Copies the whole content into memory in 1024-byte chunks until read returns -1, then closes the
 * stream.
 */
fun readUriBytes(context: Context, uri: Uri): ByteArray {
    val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
    val byteBuffer = ByteArrayOutputStream()

    val bufferSize = 1024
    val buffer = ByteArray(bufferSize)

    var len: Int? = inputStream?.read(buffer)
    while (len != -1) {
        // Writes only the len bytes that this read filled. A last partial chunk of, say, 300 bytes
        // adds 300 bytes, not stale data from the previous chunk.
        byteBuffer.write(buffer, 0, len!!)
        len = inputStream?.read(buffer)
    }
    inputStream?.close()

    return byteBuffer.toByteArray()
}

fun getAndroidId(): String {
    // Reads the Android ID through the app-wide context from ContextProvider, so this works
    // without a caller-supplied Context.
    return Settings.Secure.getString(ContextProvider.getContext().contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * Pairs the device's Android ID with the given token, passed by name as notificationToken.
 */
fun createDeviceParam(token: String) = DeviceParam(getAndroidId(), notificationToken = token)

fun <T : Parcelable> Intent.getParcelableExtraCompat(key:String, clazz: Class<T>): T? {
    // Uses the typed overload from API 33, like the helpers below.
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        getParcelableExtra(key, clazz)
    } else {
        // Below API 33 the untyped overload is used: clazz is ignored there, and the result is
        // only inferred as T.
        getParcelableExtra(key)
    }
}

fun <T : Parcelable> Bundle.getParcelableArrayListCompat(key:String, clazz: Class<T>): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key, clazz)
    } else {
        getParcelableArrayList(key)
    }
}
fun <T : Parcelable> Bundle.getParcelableCompat(key:String, clazz: Class<T>): T? {
    return  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, clazz)
    } else {
        getParcelable(key)
    }
}

/**
 * The pre-33 branch casts Serializable? to T? without a check. A value of the wrong type fails
 * later at the caller's use, not here.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> Intent.getSerializableExtraCompat(key: String, clazz: Class<T>): T? {
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        getSerializableExtra(key, clazz)
    } else {
        getSerializableExtra(key) as T?
    }
}
/**
 * Content without the exact text "<html>" is wrapped in a doctype, a style block that loads the
 * Inter font from the app assets, and fixed font sizes. Content that contains it is loaded
 * unchanged. The check is case-sensitive: "<HTML>" or "<html lang=...>" still gets wrapped.
 */
fun WebView.loadHtmlContent(content: String) {
    this.loadDataWithBaseURL(null,
        if (!content.contains("<html>"))
            ("<!DOCTYPE html>" +
            "<style type=\"text/css\">" +
            "@font-face { font-family: 'InterRegular'; src: url('file:///android_asset/fonts/inter_regular.ttf'); }" +
            " body {   font-family: 'InterRegular', inter;   font-size: 12px; /* Base font size for the body */   margin: 0; padding: 0; } " +
                    "p { font-size: 12px; } " +
                    "h1 { font-size: 22px; } " +
                    "h2 { font-size: 15px; } " +
                    "h3 { font-size: 13px; } " +
                    "span, div { font-family: inherit; font-size: inherit; }" +
            "</style>" +
            "<html>" +
            "<body>" +
            content +
            "</body>" +
            "</html>")
        else content,
        "text/html", "UTF-8", null)
}

/**
 * Any exception from building or starting the VIEW intent, such as no app that handles the URL,
 * runs fallback instead. A null fallback means the failure is silently ignored.
 */
fun Context.openUrlOrElse(destinationUrl: String, fallback: (() -> Unit)?) {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(destinationUrl)
        startActivity(intent)
    } catch (exception: Exception) {
        fallback?.invoke()
    }
}

/**
 * Puts rawString into the rupiah format resource as it is; no number formatting happens here.
 */
fun Context.formatRupiah(rawString: String): String {
    return getString(R.string.label_rupiah_format, rawString)
}

fun AppBarLayout.bindCollapsingToolbar(
    toolbarCollapsedContent: MaterialToolbar,
    toolbarExpandedContent: FrameLayout
) {
        // Each call adds a new listener, so binding the same bar twice adds two listeners.
        addOnOffsetChangedListener(CollapsingContentListener(toolbarCollapsedContent, toolbarExpandedContent))
}

/**
 * Makes the toolbar the action bar with the title and a back arrow, on any activity (form
 * activities too). A close icon is set only when requested; a non-white background also switches
 * title and navigation icon to white.
 */
fun AppCompatActivity.setupToolbar(toolbar: MaterialToolbar, title: String, showCloseIcon: Boolean = false, backgroundColor: Int = this.getColor(R.color.colorWhite)) {
    if(showCloseIcon) {
        toolbar.setNavigationIcon(R.drawable.ic_close)
    }

    // Compares against the resolved white, so passing white explicitly behaves the same as the
    // default: the colours stay unchanged.
    if(backgroundColor != this.getColor(R.color.colorWhite)) {
        toolbar.setBackgroundColor(backgroundColor)
        toolbar.setTitleTextColor(this.getColor(R.color.colorWhite))
        toolbar.setNavigationIconTint(this.getColor(R.color.colorWhite))
    }

    // supportActionBar belongs to this toolbar only after setSupportActionBar, so the title and up
    // arrow must be set after it.
    setSupportActionBar(toolbar)
    supportActionBar?.title = title
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}

/**
 * [setupToolbar] for the screens that name their activity; a title colour, when given, replaces
 * the default one.
 */
fun setupActivityToolbar(activity: AppCompatActivity, toolbar: MaterialToolbar, title: String, titleColor: Int? = null) {
    activity.setupToolbar(toolbar, title)
    titleColor?.let { toolbar.setTitleTextColor(it) }
}

/**
 * Only the colours are applied here; the icon and title go to nucleoActivity.initToolbar. With no
 * nucleoActivity, only the colour changes take effect.
 */
fun NucleoFragment.setupFragmentToolbar(toolbar: MaterialToolbar,
                                        title: String,
                                        showCloseIcon: Boolean = false,
                                        backgroundColor: Int = requireContext().getColorCompat(
                                            R.color.colorWhite)) {
    // Apply background color if it's not the default
    if (backgroundColor != ContextCompat.getColor(requireContext(), R.color.colorWhite)) {
        toolbar.setBackgroundColor(backgroundColor)
        toolbar.setTitleTextColor(toolbar.context.getColorCompat(R.color.colorWhite))
        toolbar.setNavigationIconTint(toolbar.context.getColorCompat(R.color.colorWhite))
    }

    // Let the host activity set up the toolbar
    nucleoActivity?.initToolbar(toolbar, title, showCloseIcon)
}

fun RecyclerView.showWithExpandAnimation() {
    // Makes the list visible before it animates. Because a view Animation only transforms drawing,
    // the layout takes its full height at once.
    if (visibility != View.VISIBLE) {
        visible()
        // X stays at 1 while Y scales from 0 to 1, pivoting on the top-left corner, so the list
        // grows downward from its top edge over 200 ms.
        val scaleAnimation = ScaleAnimation(1f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        scaleAnimation.apply {
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {

                }
                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        startAnimation(scaleAnimation)
    }
}

fun RecyclerView.showWithFadeAnimation() {
    if (visibility != View.VISIBLE) {
        // Alpha is set to 0 before the list becomes VISIBLE, so the list does not flash at its old
        // alpha for a frame.
        alpha = 0f
        visibility = View.VISIBLE
        val fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            // 20 ms is about one to two frames at 60 Hz, where each frame is about 16.7 ms.
            duration = 20
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@showWithFadeAnimation.visible()
                }
            })
        }
        fadeInAnimator.start()
    }
}

/**
 * The reverse of showWithExpandAnimation: a shown list shrinks up to its top edge over 200 ms,
 * is hidden (GONE) and then endAction runs. A list already hidden is left alone.
 */
fun RecyclerView.hideWithCollapseAnimation(endAction: () -> Unit = CollapseAnimationEndAction()) {
    if (visibility == View.VISIBLE) {
        // Y scales from 1 to 0 around the top edge. The layout space is freed only when the
        // listener sets GONE at the end.
        val scaleAnimation = ScaleAnimation(1f, 1f, 1f, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        scaleAnimation.duration = 200
        scaleAnimation.setAnimationListener(CollapseAnimationListener(this, endAction))
        startAnimation(scaleAnimation)
    }
}

/**
 * The reverse of showWithFadeAnimation: a shown list fades out, is hidden (GONE) and then
 * endAction runs. A list already hidden is left alone.
 */
fun RecyclerView.hideWithFadeAnimation(endAction: () -> Unit = FadeAnimationEndAction()) {
    if (visibility == View.VISIBLE) {
        // Leaves alpha at 0 after the list is hidden. showWithFadeAnimation resets alpha, but
        // showWithExpandAnimation does not touch it.
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 20
            interpolator = AccelerateDecelerateInterpolator()
            addListener(FadeAnimationListener(this@hideWithFadeAnimation, endAction))
        }.start()
    }
}

/**
 * Below 10000, numbers are grouped with '.': 9999 gives "9.999" and -20000 gives "-20.000". From
 * 10000 up, the value is divided by 1000: 10000 gives "10K", 12345 gives 12.345 and prints as
 * "12,3K" (one decimal), and 1234567 gives "1.234,6K".
 */
fun Int.formatCompactNumber(): String {
    // The grouping and decimal separators are fixed here regardless of locale; the default locale
    // supplies only the other symbols.
    val symbols = DecimalFormatSymbols(Locale.getDefault()).apply {
        groupingSeparator = '.'
        decimalSeparator = ','
    }
    return when {
        this >= 10000 -> {
            val value = this.toFloat() / 1000
            // The one-decimal pattern is chosen only when the thousands value has a fraction, so a
            // whole value such as 20000 prints "20K", not "20,0K".
            val pattern = if (value % 1.0 != 0.0) {
                "#,###.#" // Show 1 decimal place if not a whole number
            } else {
                "#,###"   // Show no decimal if it's a whole number
            }
            val formatter = DecimalFormat(pattern, symbols)
            formatter.format(value) + "K"
        }
        else -> {
            val formatter = DecimalFormat("#,###", symbols)
            formatter.format(this)
        }
    }
}
