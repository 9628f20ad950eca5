/*
 * Wraps the main screen's layout as one object with a typed field for each view it needs: a
 * CoordinatorLayout root holding a web view, a linear progress indicator and a floating settings
 * button. The inflate overloads create the layout and then pass it to bind. Callers that already
 * have the view can call bind directly. bind looks up each required child and throws as soon as
 * one cannot be found.
 */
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

    private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton fabSettings, @NonNull LinearProgressIndicator progressBar, @NonNull CoordinatorLayout root, @NonNull WebView webView) {
        this.rootView = rootView;
        this.fabSettings = fabSettings;
        this.progressBar = progressBar;
        this.root = root;
        this.webView = webView;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // missingId is advanced just before each lookup, so when a lookup returns null it still
        // holds that view's ID; for example, a found button but absent progress bar leaves
        // R.id.progressBar for the error message.
        int missingId = R.id.fabSettings;
        FloatingActionButton fabSettings = ViewBindings.findChildViewById(view, R.id.fabSettings);
        if (fabSettings != null) {
            missingId = R.id.progressBar;
            LinearProgressIndicator progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                // The cast runs before the web view lookup, so a root of another type throws
                // ClassCastException instead of the missing-view error.
                CoordinatorLayout root = (CoordinatorLayout) view;
                missingId = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    return new ActivityMainBinding(root, fabSettings, progressBar, root, webView);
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
        // Passing the parent with attachToRoot false applies its layout parameters to the new view
        // without adding it. The addView below does the attaching, so the parent must be non-null
        // whenever attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
