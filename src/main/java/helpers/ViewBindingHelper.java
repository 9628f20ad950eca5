package helpers;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Child lookups for the binding classes in com.garvito.app.databinding.
 */
public final class ViewBindingHelper {

    private ViewBindingHelper() {
    }

    /**
     * Returns the view with the given id found under one of rootView's children, or null when there
     * is none or rootView is no ViewGroup.
     */
    @Nullable
    public static View findChildViewById(@NonNull View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
