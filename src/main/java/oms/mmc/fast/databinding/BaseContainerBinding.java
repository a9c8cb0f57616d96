/*
 * Binds the base_container layout, whose root is a FrameLayout that also serves as the
 * baseContainer field. Both inflate methods go through bind, which casts the root, so the layout's
 * root must be a FrameLayout.
 */
package oms.mmc.fast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import oms.mmc.fast.R;

/** View binding of layout base_container. */
public final class BaseContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout baseContainer;

    private BaseContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout baseContainer) {
        this.rootView = rootView;
        this.baseContainer = baseContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards lets bind receive the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.base_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseContainerBinding bind(@NonNull View rootView) {
        // The root and the container are the same view.
        FrameLayout baseContainer = (FrameLayout) rootView;
        return new BaseContainerBinding((FrameLayout) rootView, baseContainer);
    }
}
