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

/**
 * Typed view references for the activity_settings layout. One button, four switches, the toolbar
 * and the version label are all required, and bind() throws if any one is absent.
 */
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

    private ActivitySettingsBinding(@NonNull LinearLayout linearLayout, @NonNull MaterialButton materialButton, @NonNull LinearLayout linearLayout2, @NonNull MaterialSwitch materialSwitch, @NonNull MaterialSwitch materialSwitch2, @NonNull MaterialSwitch materialSwitch3, @NonNull MaterialSwitch materialSwitch4, @NonNull MaterialToolbar materialToolbar, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.btnWarpDownload = materialButton;
        this.root = linearLayout2;
        this.switchChat = materialSwitch;
        this.switchMessages = materialSwitch2;
        this.switchMovies = materialSwitch3;
        this.switchSeries = materialSwitch4;
        this.toolbar = materialToolbar;
        this.tvVersion = textView;
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view) {
        // missingId is updated before each lookup, so the message always names the first child
        // that failed. The order is btnWarpDownload, switchChat, switchMessages, switchMovies,
        // switchSeries, toolbar, tvVersion.
        int missingId = R.id.btnWarpDownload;
        MaterialButton materialButton = ViewBindings.findChildViewById(view, R.id.btnWarpDownload);
        if (materialButton != null) {
            // The root cast happens right after the first child is found. A root that is not a
            // LinearLayout therefore throws ClassCastException before any switch is looked up.
            LinearLayout linearLayout = (LinearLayout) view;
            missingId = R.id.switchChat;
            MaterialSwitch materialSwitch = ViewBindings.findChildViewById(view, R.id.switchChat);
            if (materialSwitch != null) {
                missingId = R.id.switchMessages;
                MaterialSwitch materialSwitch2 = ViewBindings.findChildViewById(view, R.id.switchMessages);
                if (materialSwitch2 != null) {
                    missingId = R.id.switchMovies;
                    MaterialSwitch materialSwitch3 = ViewBindings.findChildViewById(view, R.id.switchMovies);
                    if (materialSwitch3 != null) {
                        missingId = R.id.switchSeries;
                        MaterialSwitch materialSwitch4 = ViewBindings.findChildViewById(view, R.id.switchSeries);
                        if (materialSwitch4 != null) {
                            missingId = R.id.toolbar;
                            MaterialToolbar materialToolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (materialToolbar != null) {
                                missingId = R.id.tvVersion;
                                TextView textView = ViewBindings.findChildViewById(view, R.id.tvVersion);
                                if (textView != null) {
                                    // linearLayout fills both the private rootView and the public
                                    // root, so getRootLayout() and root return the same instance.
                                    return new ActivitySettingsBinding(linearLayout, materialButton, linearLayout, materialSwitch, materialSwitch2, materialSwitch3, materialSwitch4, materialToolbar, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * getRoot() delegates here, so both accessors return the same LinearLayout.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup is only used for layout params during inflation. When attachToParent is true
        // it must be non-null, because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.activity_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
