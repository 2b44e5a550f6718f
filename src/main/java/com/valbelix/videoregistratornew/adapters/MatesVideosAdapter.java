/*
 * List adapter for DriveVideoFolder rows: each ViewHolder binds a folder's owner, date, item count
 * and preview image, and exposes actions that start a download through
 * DownloadVideosFromGoogleDriveService or open VideoDetailActivity with the folder. The preview
 * depends on the folder: audio gets an icon, offline video a fixed preview, and online video a
 * Picasso thumbnail load.
 */
package com.valbelix.videoregistratornew.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.VideoDetailActivity;
import com.valbelix.videoregistratornew.databinding.RowMatesVideoBinding;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.service.DownloadVideosFromGoogleDriveService;
import com.squareup.picasso.Picasso;

public class MatesVideosAdapter extends BaseListAdapter<DriveVideoFolder> {
    private LayoutInflater mInflater;

    public MatesVideosAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public DataHolder<DriveVideoFolder> getItemHolder(ViewGroup parent) {
        // attachToRoot is false because the list adds the row view itself; the parent is passed
        // only for layout params.
        View view = mInflater.inflate(R.layout.row_mates_video, parent, false);
        return new ViewHolder(view, this);
    }

    public static class ViewHolder extends DataHolder<DriveVideoFolder> {
        private Context context;
        private RowMatesVideoBinding binding;
        /**
         * The folder last passed to showData; downloadVideos and openVideoDetails act on it, so
         * they need showData to have run first.
         */
        private DriveVideoFolder folder;

        ViewHolder(View itemView, MatesVideosAdapter adapter) {
            super(itemView, adapter);
            binding = (RowMatesVideoBinding) DataBindingUtil.bind(itemView);
            // Makes this holder visible to the row layout, whose expressions can call its public
            // methods.
            binding.setHolder(this);
            this.context = itemView.getContext();
        }

        @Override
        public void showData(DataItem<DriveVideoFolder> item, int position) {
            folder = item.model.get();
            binding.setMateVideo(folder);
            // A load still pending for the row's previous folder must not overwrite this one's
            // image.
            Picasso.with(context).cancelRequest(binding.imageViewFolderFrame);
            // Non-video folders get the audio icon; video folders get a thumbnail only when
            // isOnlineVideo holds, otherwise the fixed preview.
            if (folder.isVideo()) {
                if (folder.isOnlineVideo()) {
                    String thumbLink = folder.getThumbnailLink();
                    setVideoImage(context, thumbLink);
                } else {
                    binding.imageViewFolderFrame.setImageResource(R.drawable.video_preview);
                }
            } else {
                binding.imageViewFolderFrame.setImageResource(R.drawable.icon_aud);
            }
            binding.videoOwner.setText(folder.getOwnerName());
            binding.dateAndTimeFolderCreating.setText(folder.getFormattedDate());
            // Shows how many entries the folder's video list holds, e.g. a folder with 3 videos
            // shows 3.
            binding.cloudCount.setText(String.valueOf(folder.getVideosList().size()));
        }

        private void setVideoImage(Context context, String thumbLink) {
            // A null link skips Picasso and sets the preview directly, since the earlier cancel
            // already cleared any pending load.
            if (thumbLink != null) {
                Picasso.with(context)
                        .load(thumbLink)
                        .fit()
                        .placeholder(R.drawable.video_preview)
                        .error(R.drawable.video_preview)
                        .into(binding.imageViewFolderFrame);
            } else {
                binding.imageViewFolderFrame.setImageResource(R.drawable.video_preview);
            }
        }

        public void downloadVideos() {
            DownloadVideosFromGoogleDriveService.start(context, folder);
            // Resets the row's swipe layout once the service has been asked to start.
            binding.swipeLayout.reset();
            Toast.makeText(context, R.string.download_started, Toast.LENGTH_LONG).show();
        }

        public void openVideoDetails() {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            // The folder is sent whole as the MATES_FOLDER_ITEM extra, so putExtra needs it to be
            // Parcelable or Serializable.
            intent.putExtra("MATES_FOLDER_ITEM", folder);
            context.startActivity(intent);
        }
    }
}
