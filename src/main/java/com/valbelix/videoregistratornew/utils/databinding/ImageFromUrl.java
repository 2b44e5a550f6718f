/*
 * Shows a placeholder immediately and, when a URL is given, loads that image circle-cropped into
 * the view with Glide.
 */
package com.valbelix.videoregistratornew.utils.databinding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.valbelix.videoregistratornew.GlideApp;
import com.valbelix.videoregistratornew.R;

public class ImageFromUrl {

    @BindingAdapter({"imageUrl", "placeholder"})
    public static void bindAvatarToImageView(ImageView view, String imageUrl, Drawable placeholder) {
        // A null placeholder falls back to avatar_placeholder, so the view drops its previous
        // image before any load starts.
        if (placeholder == null) {
            placeholder = view.getResources().getDrawable(R.drawable.avatar_placeholder, null);
        }
        view.setImageDrawable(placeholder);

        // A null or empty URL stops here, leaving only the placeholder shown.
        if (imageUrl == null || imageUrl.equals("")) {
            return;
        }

        GlideApp
                .with(view.getContext())
                .load(imageUrl)
                .placeholder(placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(view);
    }
}
