package com.valbelix.videoregistratornew.utils.databinding;

import android.view.View;

import androidx.databinding.BindingAdapter;

public class BooleanVisibility {

    /**
     * true shows the view, false removes it from the layout (GONE).
     */
    @BindingAdapter("visibility")
    public static void bindVisibilityToBooolean(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
