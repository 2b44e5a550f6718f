/*
 * Sets a view's layout height or width, either from a pixel float or from a string such as "48dp"
 * converted to pixels with the screen density. Each method edits the view's existing layout
 * params, which must already be present.
 */
package com.valbelix.videoregistratornew.utils.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BindingAdapter;

public class LayoutHeight {

    @BindingAdapter("setLayoutHeight")
    public static void setLayoutHeight(View v, float height) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = Math.round(height);
        v.setLayoutParams(layoutParams);
    }

    @BindingAdapter("setLayoutHeightStr")
    public static void setLayoutHeightStr(View v, String height) {
        // Drops the last two characters, so "48dp" gives 48, which at density 2.0 becomes 96 px.
        // Shorter or non-numeric strings throw.
        int h = Integer.valueOf(height.substring(0, height.length() - 2));

        float scale = v.getResources().getDisplayMetrics().density;

        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = Math.round(h * scale);

        v.setLayoutParams(layoutParams);
    }

    @BindingAdapter("setLayoutWidthStr")
    public static void setLayoutWidthStr(View v, String width) {
        int w = Integer.valueOf(width.substring(0, width.length() - 2));

        float scale = v.getResources().getDisplayMetrics().density;

        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = Math.round(w * scale);

        v.setLayoutParams(layoutParams);
    }

}
