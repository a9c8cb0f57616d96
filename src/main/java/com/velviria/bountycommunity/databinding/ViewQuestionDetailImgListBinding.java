/*
 * Gives named access to six image slots of a question's picture grid. bind looks up the six ids in
 * order and hands the resulting array to the private constructor. The constructor copies each
 * element into its own field and does not keep the array.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

/**
 * The six image slots of a question's picture grid, merged into the host view.
 */
@SuppressWarnings("unused")
public final class ViewQuestionDetailImgListBinding implements ViewBinding {

    /**
     * The view the layout was merged into
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivImage1;

    @NonNull
    public final ImageView ivImage2;

    @NonNull
    public final ImageView ivImage3;

    @NonNull
    public final ImageView ivImage4;

    @NonNull
    public final ImageView ivImage5;

    @NonNull
    public final ImageView ivImage6;

    /**
     * Expects exactly six non-null views in slot order, and bind guarantees both. A shorter array
     * would throw ArrayIndexOutOfBoundsException.
     */
    private ViewQuestionDetailImgListBinding(@NonNull View rootView, @NonNull ImageView[] images) {
        this.rootView = rootView;
        this.ivImage1 = images[0];
        this.ivImage2 = images[1];
        this.ivImage3 = images[2];
        this.ivImage4 = images[3];
        this.ivImage5 = images[4];
        this.ivImage6 = images[5];
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Finds the six slots under rootView; the first one missing throws, naming its id.
     */
    @NonNull
    public static ViewQuestionDetailImgListBinding bind(@NonNull View rootView) {
        // The id array fixes the slot order: images[0] becomes ivImage1, and so on up to images[5]
        // as ivImage6.
        int[] ids = {R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4, R.id.ivImage5, R.id.ivImage6};
        ImageView[] images = new ImageView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            images[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // Stops at the first gap: if slots 2 and 4 were missing, only ivImage2's name would be
            // reported.
            if (images[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new ViewQuestionDetailImgListBinding(rootView, images);
    }
}
