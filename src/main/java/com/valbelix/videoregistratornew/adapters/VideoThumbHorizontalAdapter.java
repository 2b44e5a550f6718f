/*
 * Binds a horizontal RecyclerView strip of DriveVideo thumbnails in which one position is
 * highlighted. Items with a thumbnail link load through Picasso as a 52 dp center-cropped square.
 * Other items are decoded from the local file during binding, and if that fails a placeholder icon
 * chosen by media type is shown. select() moves the highlight by rebinding the old and new
 * positions, and a null data set counts as empty.
 */
package com.valbelix.videoregistratornew.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.databinding.RowDetailVideoPreviewBinding;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.models.DriveVideo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoThumbHorizontalAdapter extends RecyclerView.Adapter<VideoThumbHorizontalAdapter.ImagesViewHolder> {
    private Context mContext;
    private List<DriveVideo> mDataSet;
    private final float mDensity;
    /**
     * Starts at 0, so the first item is highlighted before any select call.
     */
    private int selected = 0;

    public VideoThumbHorizontalAdapter(Context context, List<DriveVideo> dataSet) {
        mContext = context;
        mDataSet = dataSet;
        // Cached for dp to px conversion; at density 3 the 52 dp thumbnail is 156 px.
        mDensity = mContext.getResources().getDisplayMetrics().density;
    }

    @Override
    public ImagesViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.row_detail_video_preview, parent, false);
        return new ImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImagesViewHolder holder, final int position) {
        if (mDataSet == null) {
            return;
        }
        // Selection is set on every bind because holders are reused across positions.
        holder.setSelected((position == selected));
        DriveVideo item = mDataSet.get(position);
        String thumbUrl = item.getThumbnailLink();
        if(thumbUrl != null) {
            holder.binding.setHasThumb(true);
            Picasso.with(mContext).load(thumbUrl)
                    .resize(Math.round(52 * mDensity), Math.round(52 * mDensity))
                    .centerCrop()
                    .placeholder(R.drawable.video_preview)
                    .error(R.drawable.video_preview)
                    .into(holder.binding.videoThumb);
        } else {
            // Local files without a link get a MINI_KIND frame decoded during binding. The
            // original is recycled once the scaled copy exists. A load still pending for the
            // holder's previous item is cancelled first, so it cannot overwrite this item's cell.
            Picasso.with(mContext).cancelRequest(holder.binding.videoThumb);
            // Decoding runs on the thread calling onBindViewHolder, which is the UI thread.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(item.getFileName(),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            if(thumb != null) {
                holder.binding.setHasThumb(true);
                Bitmap thumbCrop = Bitmap.createScaledBitmap(thumb, Math.round(52 * mDensity), Math.round(52 * mDensity), true);
                holder.binding.videoThumb.setImageBitmap(thumbCrop);
                thumb.recycle();
            } else {
                holder.binding.setHasThumb(false);
                MediaType mt = item.getMediaType();
                // Audio items get the audio selector icon, and everything else gets the video
                // placeholder.
                holder.binding.holder.setImageResource((mt == MediaType.AUDIO)  ? R.drawable.selector_audio_icon : R.drawable.video_preview);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDataSet != null)
            return mDataSet.size();
        return 0;
    }

    public DriveVideo getItem(int position) {
        if (mDataSet != null) {
            // A position outside the list throws; the result is null only when there is no data
            // set.
            return mDataSet.get(position);
        }
        return null;
    }

    /**
     * Rebinds both rows: select(3) from 0 refreshes positions 3 and 0. The position is not
     * range-checked.
     */
    public void select(int position) {
        int oldpos = selected;
        selected = position;
        notifyItemChanged(selected);
        notifyItemChanged(oldpos);
    }

    public class ImagesViewHolder extends RecyclerView.ViewHolder {
        RowDetailVideoPreviewBinding binding;
        private ImageView mImageView;

        public ImagesViewHolder(final View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            mImageView = binding.videoThumb;
        }

        public RowDetailVideoPreviewBinding getBinding() {
            return binding;
        }

        public void setSelected(boolean v) {
            binding.setIsSelected(v);
            // Setting the row view's own selected state also lets its state-list drawables react.
            this.itemView.setSelected(v);
        }
    }
}
