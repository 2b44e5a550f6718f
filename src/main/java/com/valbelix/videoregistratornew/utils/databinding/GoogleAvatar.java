/*
 * Shows a placeholder at once, then, for a non-empty id, asks the API for the user's image URL in
 * the background. It loads that image circle-cropped with Glide over the same placeholder. A
 * failed call, a missing body or field, or a detached view leaves the placeholder in place.
 */
package com.valbelix.videoregistratornew.utils.databinding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.GlideApp;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleAvatar {
    @BindingAdapter("imageGoogleIdAndDrawable")
    public static void bindAvatarToImageView(ImageView view, String id, Drawable drawable) {
        if (drawable == null) {
            view.setImageResource(R.drawable.avatar_placeholder);
            // Reassigned so the later Glide request uses the same placeholder image the view shows
            // now.
            drawable = view.getResources().getDrawable(R.drawable.avatar_placeholder, null);
        } else {
            view.setImageDrawable(drawable);
        }

        if (id == null || id.equals("")) {
            return;
        }

        // This copy is needed because drawable is reassigned above, so the anonymous callback
        // cannot capture it.
        Drawable placeholder = drawable;
        Call<JsonObject> request = ApiClient.getService().getUserImage(id);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body or an absent url field throws here and is swallowed by the catch
                    // below, keeping the placeholder.
                    String imageUrl = response.body().get("url").getAsString() + "?sz=256";
                    // The response may arrive after the view has left the window; loading is
                    // skipped then.
                    if (view != null && view.isAttachedToWindow()) {
                        GlideApp
                                .with(view.getContext())
                                .load(imageUrl)
                                .placeholder(placeholder)
                                .apply(RequestOptions.circleCropTransform())
                                .into(view);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
