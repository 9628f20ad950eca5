package com.garvito.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.garvito.app.R;

/**
 * Typed view references for the activity_main layout. bind() either returns a complete binding or
 * throws, so callers never check these fields for null.
 */
public final class ActivityMainBinding {

    @NonNull
    public final FloatingActionButton fabSettings;

    @NonNull
    public final LinearProgressIndicator progressBar;

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final WebView webView;

    private ActivityMainBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton floatingActionButton, @NonNull LinearProgressIndicator linearProgressIndicator, @NonNull CoordinatorLayout coordinatorLayout2, @NonNull WebView webView) {
        this.rootView = coordinatorLayout;
        this.fabSettings = floatingActionButton;
        this.progressBar = linearProgressIndicator;
        this.root = coordinatorLayout2;
        this.webView = webView;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // missingId always holds the id being looked up, so the exception below names the first
        // child that was not found.
        int missingId = R.id.fabSettings;
        FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(view, R.id.fabSettings);
        if (floatingActionButton != null) {
            missingId = R.id.progressBar;
            LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(view, R.id.progressBar);
            if (linearProgressIndicator != null) {
                // The passed view itself is cast, not searched for, so bind() only accepts the
                // layout's CoordinatorLayout root; another type throws ClassCastException.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                missingId = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    // The root is passed twice, so rootView and root are the same object.
                    return new ActivityMainBinding(coordinatorLayout, floatingActionButton, linearProgressIndicator, coordinatorLayout, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public CoordinatorLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false still lets the parent supply layout params. The view is
        // added by hand below, so viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
