package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for the child lookup of AndroidX's viewbinding library, which the registry here does not
 * serve; the binding classes in com.garvito.app.databinding call it.
 */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Returns the view with the given id found under one of rootView's children, or null when there
     * is none or rootView is no ViewGroup.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(@NonNull View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
