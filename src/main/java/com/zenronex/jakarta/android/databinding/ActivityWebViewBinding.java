/*
 * Binds the web view screen: inflate inflates activity_web_view with no parent, binds the included
 * toolbar through LayoutToolbarWebviewBinding, then requires the WebView, and wraps all three with
 * the LinearLayout root. There is no bind method and no overload that attaches to a parent.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenronex.jakarta.R;

public final class ActivityWebViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LayoutToolbarWebviewBinding toolbar;
    @NonNull
    public final WebView webView;

    public ActivityWebViewBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LayoutToolbarWebviewBinding toolbar,
            @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_web_view, null, false);
        // id follows the view being sought, starting at the toolbar, so the final throw names
        // whichever view stopped the chain.
        int id = R.id.toolbar;
        View toolbarWebViewView = ViewBindings.findChildViewById(root, id);

        if (toolbarWebViewView != null) {
            LayoutToolbarWebviewBinding toolbar = LayoutToolbarWebviewBinding.bind(toolbarWebViewView);
            int weId = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(root, weId);

            if (webView != null) {
                return new ActivityWebViewBinding((LinearLayout) root, toolbar, (WebView) webView);
            }
            // Example: the toolbar is found but webView is absent, so id becomes R.id.webView and
            // the message names that resource.
            id = weId;
        }

        throw new NullPointerException(
                        "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
