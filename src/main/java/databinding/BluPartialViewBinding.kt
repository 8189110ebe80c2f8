package databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.bravinor.webview.BluPartialWebView

/**
 * Binding of the blu SDK's `blu_partial_view` layout, built by BluPartialView from its views.
 */
class BluPartialViewBinding(private val rootView: RelativeLayout, val bluPartialWebView: BluPartialWebView) : ViewBinding {
    /**
     * Returns the RelativeLayout given at construction, so callers get the root without a cast
     * from View.
     */
    override fun getRoot(): RelativeLayout = rootView
}
