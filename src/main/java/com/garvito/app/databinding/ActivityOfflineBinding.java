/*
 * Wraps the offline screen's layout, a ConstraintLayout holding an icon, a title, a message and a
 * retry button, as one object with a typed field for each view. Either inflate overload builds the
 * view tree and hands it to bind; bind can also be called directly on an existing tree. bind
 * checks the children in a fixed order and stops at the first one it cannot find, so callers get
 * either a binding with every field non-null or an exception.
 */
package com.garvito.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garvito.app.R;

public final class ActivityOfflineBinding {

    @NonNull
    public final MaterialButton btnRetry;

    @NonNull
    public final ImageView ivOfflineIcon;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView tvOfflineMessage;

    @NonNull
    public final TextView tvOfflineTitle;

    private ActivityOfflineBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnRetry, @NonNull ImageView ivOfflineIcon, @NonNull ConstraintLayout root, @NonNull TextView tvOfflineMessage, @NonNull TextView tvOfflineTitle) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.ivOfflineIcon = ivOfflineIcon;
        this.root = root;
        this.tvOfflineMessage = tvOfflineMessage;
        this.tvOfflineTitle = tvOfflineTitle;
    }

    @NonNull
    public static ActivityOfflineBinding bind(@NonNull View view) {
        // Lookups run in the order button, icon, message, title, and missingId is moved forward
        // before each one; if both the message and the title are absent, only the message's ID is
        // reported, because the nesting stops at the first null.
        int missingId = R.id.btnRetry;
        MaterialButton btnRetry = ViewBindings.findChildViewById(view, R.id.btnRetry);
        if (btnRetry != null) {
            missingId = R.id.ivOfflineIcon;
            ImageView ivOfflineIcon = ViewBindings.findChildViewById(view, R.id.ivOfflineIcon);
            if (ivOfflineIcon != null) {
                // The cast comes after the button and icon lookups, so a root that is not a
                // ConstraintLayout still gets the missing-view error if one of those two is
                // absent, and a ClassCastException otherwise.
                ConstraintLayout root = (ConstraintLayout) view;
                missingId = R.id.tvOfflineMessage;
                TextView tvOfflineMessage = ViewBindings.findChildViewById(view, R.id.tvOfflineMessage);
                if (tvOfflineMessage != null) {
                    missingId = R.id.tvOfflineTitle;
                    TextView tvOfflineTitle = ViewBindings.findChildViewById(view, R.id.tvOfflineTitle);
                    if (tvOfflineTitle != null) {
                        // The cast root is passed twice, filling both rootView and the public root
                        // field with the same instance.
                        return new ActivityOfflineBinding(root, btnRetry, ivOfflineIcon, root, tvOfflineMessage, tvOfflineTitle);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored integer ID
        // into the resource's full name so the message identifies the view rather than a bare
        // number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ActivityOfflineBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent and no attaching, the new view gets no parent layout parameters and stays
        // detached until the caller adds it somewhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    public static ActivityOfflineBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only for layout parameters here; attaching is left to the explicit
        // addView, which requires a non-null parent when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_offline, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
