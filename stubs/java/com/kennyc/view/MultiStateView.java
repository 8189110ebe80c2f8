package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for com.kennyc.view.MultiStateView (the multistateview library, which no registry
 * serves): a FrameLayout that shows one of its content, loading, error and empty views at a time. A
 * child added from XML or with addView becomes the content view; the other views come from
 * setViewForState or from the layout attributes msv_loadingView, msv_errorView, msv_emptyView
 * (layout references) and msv_viewState (content=0, error=1, empty=2, loading=3), read by name.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState { CONTENT, ERROR, EMPTY, LOADING }

    private final Map<ViewState, View> views = new EnumMap<>(ViewState.class);
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "msv_loadingView":
                    setViewForState(attrs.getAttributeResourceValue(i, 0), ViewState.LOADING);
                    break;
                case "msv_errorView":
                    setViewForState(attrs.getAttributeResourceValue(i, 0), ViewState.ERROR);
                    break;
                case "msv_emptyView":
                    setViewForState(attrs.getAttributeResourceValue(i, 0), ViewState.EMPTY);
                    break;
                case "msv_viewState":
                    viewState = ViewState.values()[attrs.getAttributeIntValue(i, 0)];
                    break;
                default: break;
            }
        }
        updateVisibility();
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        updateVisibility();
    }

    /** The view of the given state, or null when that state has none. */
    public View getView(ViewState state) {
        return views.get(state);
    }

    /** Inflates layoutRes as the view of state, replacing the one it had. */
    public void setViewForState(int layoutRes, ViewState state) {
        if (layoutRes == 0) return;
        View old = views.remove(state);
        if (old != null) removeView(old);
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        views.put(state, view);
        super.addView(view, -1, view.getLayoutParams());
        updateVisibility();
    }

    /** A child that is not one of the state views is the content view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!views.containsValue(child)) {
            View old = views.put(ViewState.CONTENT, child);
            if (old != null) removeView(old);
        }
        super.addView(child, index, params);
        updateVisibility();
    }

    private void updateVisibility() {
        for (Map.Entry<ViewState, View> e : views.entrySet()) {
            e.getValue().setVisibility(e.getKey() == viewState ? View.VISIBLE : View.GONE);
        }
    }
}
