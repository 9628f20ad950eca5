/*
 * Wraps the settings screen's layout as one object with a typed field for each control. The root
 * is a LinearLayout holding a toolbar, four switches, a download button and a version label. The
 * inflate overloads build the view tree and pass it to bind, which can also take a tree built
 * elsewhere. bind looks up six children in a fixed nested order and stops at the first one it
 * cannot find. Callers therefore get either a binding with every field set or an exception naming
 * one absent view.
 */
package com.garvito.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.garvito.app.R;

public final class ActivitySettingsBinding {

    @NonNull
    public final MaterialButton btnWarpDownload;

    @NonNull
    public final LinearLayout root;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialSwitch switchChat;

    @NonNull
    public final MaterialSwitch switchMessages;

    @NonNull
    public final MaterialSwitch switchMovies;

    @NonNull
    public final MaterialSwitch switchSeries;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvVersion;

    private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnWarpDownload, @NonNull LinearLayout root, @NonNull MaterialSwitch switchChat, @NonNull MaterialSwitch switchMessages, @NonNull MaterialSwitch switchMovies, @NonNull MaterialSwitch switchSeries, @NonNull MaterialToolbar toolbar, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.btnWarpDownload = btnWarpDownload;
        this.root = root;
        this.switchChat = switchChat;
        this.switchMessages = switchMessages;
        this.switchMovies = switchMovies;
        this.switchSeries = switchSeries;
        this.toolbar = toolbar;
        this.tvVersion = tvVersion;
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view) {
        // missingId always holds the ID of the lookup about to run, so the exception below names
        // the first absent view in the order button, chat, messages, movies, series, toolbar,
        // version; later absent views are never checked.
        int missingId = R.id.btnWarpDownload;
        MaterialButton btnWarpDownload = ViewBindings.findChildViewById(view, R.id.btnWarpDownload);
        if (btnWarpDownload != null) {
            // The cast happens right after the button lookup succeeds, so a root that is not a
            // LinearLayout throws ClassCastException before any switch is looked up; if the button
            // is absent, the missing-view error wins instead.
            LinearLayout root = (LinearLayout) view;
            missingId = R.id.switchChat;
            MaterialSwitch switchChat = ViewBindings.findChildViewById(view, R.id.switchChat);
            if (switchChat != null) {
                missingId = R.id.switchMessages;
                MaterialSwitch switchMessages = ViewBindings.findChildViewById(view, R.id.switchMessages);
                if (switchMessages != null) {
                    missingId = R.id.switchMovies;
                    MaterialSwitch switchMovies = ViewBindings.findChildViewById(view, R.id.switchMovies);
                    if (switchMovies != null) {
                        missingId = R.id.switchSeries;
                        MaterialSwitch switchSeries = ViewBindings.findChildViewById(view, R.id.switchSeries);
                        if (switchSeries != null) {
                            missingId = R.id.toolbar;
                            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbar != null) {
                                missingId = R.id.tvVersion;
                                TextView tvVersion = ViewBindings.findChildViewById(view, R.id.tvVersion);
                                if (tvVersion != null) {
                                    // The cast view fills both the private rootView and the public
                                    // root, so getRootLayout() and root return the same instance.
                                    return new ActivitySettingsBinding(root, btnWarpDownload, root, switchChat, switchMessages, switchMovies, switchSeries, toolbar, tvVersion);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every null branch of the nesting falls through to here; getResourceName converts the
        // saved integer ID to its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and attachToParent false, so the returned view has no parent
        // layout parameters and is not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, typed as View for code that needs only the
        // general type.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Supplying the parent with attachToRoot false lets its layout parameters apply without
        // adding the view. The following addView does the attaching and needs a non-null parent
        // whenever attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
