/*
 * Shows recorded folders as swipeable rows, each with a thumbnail, creation date, file count and a
 * cloud icon for the sync flag. getItemHolder inflates a row and wraps it in a ViewHolder, whose
 * showData fills the row from its folder. When a row leaves the window, the adapter copies the
 * row's swipe offset back into its item, so showData can restore it when that item is bound again.
 * The holder is set on the binding so the layout can call its public actions. share and
 * deactivateShare change the folder's link access on Google Drive in a background task, then
 * update the model and rebind the row on the main thread.
 */
package com.valbelix.videoregistratornew.adapters;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.Permission;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.SendToMassmediaActivity;
import com.valbelix.videoregistratornew.activity.VideoDetailActivity;
import com.valbelix.videoregistratornew.databinding.RowMyVideosBinding;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyVideosAdapter extends BaseListAdapter<DriveVideoFolder> {

    /**
     * Built from the constructor's context and used for every row this adapter inflates.
     */
    private LayoutInflater mInflater;

    public MyVideosAdapter(Context context){
        super();

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public DataHolder<DriveVideoFolder> getItemHolder(final ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_my_videos, parent, false);

        return new ViewHolder(view, this);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(holder instanceof ViewHolder){
            ViewHolder myHolder = (ViewHolder)holder;
            // Both checks are needed: a holder being removed can report NO_POSITION (-1), and
            // after the list shrinks its position can point past the end; either would make
            // items.get throw.
            if (holder.getAdapterPosition()!=RecyclerView.NO_POSITION && holder.getAdapterPosition()<items.size())
                items.get(holder.getAdapterPosition()).setOffset(myHolder.binding.swipeLayout.getOffset());
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Binds one folder row and carries out its actions, keeping the folder and position from the
     * latest bind.
     */
    public static class ViewHolder extends DataHolder<DriveVideoFolder> {
        private RowMyVideosBinding binding;
        private Context context;
        DriveVideoFolder folder;
        MyVideosAdapter adapter;
        private int position;

        ViewHolder(View view, MyVideosAdapter adapter) {
            super(view, adapter);

            binding = DataBindingUtil.bind(view);
            // Lets expressions in row_my_videos call this holder's methods, such as open, share
            // and copyLink.
            binding.setHolder(this);

            context = view.getContext();

            this.adapter = adapter;
        }

        @Override
        public void showData(DataItem<DriveVideoFolder> item, int position) {
            // This is the position at bind time. The share actions take it when tapped and pass it
            // to notifyItemChanged to rebind that row.
            this.position = position;

            folder = item.model.get();

            binding.setMyVideo(folder);
            // Restores the offset saved on detach; without it a recycled row could keep the swipe
            // state of the item it showed before.
            binding.swipeLayout.setOffset(item.getOffset());

            // A load still pending for the row's previous folder must not overwrite this one's
            // image.
            Picasso.with(context).cancelRequest(binding.imageViewFolderFrame);
            // There are three cases: an online video gets its remote thumbnail, a local video gets
            // a frame decoded from its first file, and anything else gets the audio icon.
            if (folder.isVideo()){
                if (folder.isOnlineVideo()){
                    String thumbnailLink = folder.getThumbnailLink();
                    setVideoImage(context, thumbnailLink);
                } else {
                    // The folder must hold at least one video here; get(0) on an empty list
                    // throws.
                    getDbVideoThumbnail(folder.getVideosList().get(0).getFileName());
                }

            } else {
                binding.imageViewFolderFrame.setImageResource(R.drawable.icon_aud);
            }
            binding.dateAndTimeFolderCreating.setText(folder.getFormattedDate());
            binding.cloudCount.setText(String.valueOf(folder.getVideosList().size()));

            // Only the value 1 shows the finished cloud; any other value shows the loading cloud.
            if (folder.getIsSync() == 1) {
                binding.syncImage.setBackgroundResource(R.drawable.cloud_finish);
            } else {
                binding.syncImage.setBackgroundResource(R.drawable.cloud_loading);
            }
        }

        /**
         * A null link sets the placeholder directly. Otherwise Picasso loads the image cropped to
         * 200 by 200 and shows the placeholder both while loading and on error.
         */
        private void setVideoImage(Context context, String thumbnailLink) {
            if (thumbnailLink != null) {
                Picasso.with(context).load(thumbnailLink).resize(200, 200).centerCrop().placeholder(R.drawable.video_preview)
                        .error(R.drawable.video_preview).into(binding.imageViewFolderFrame);
            } else {
                binding.imageViewFolderFrame.setImageResource(R.drawable.video_preview);
            }
        }

        /**
         * ThumbnailUtils decodes a MINI_KIND frame from the file on the calling thread, which is
         * the bind path here. A null result means no frame could be made, and the placeholder is
         * shown.
         */
        private void getDbVideoThumbnail(String videoPath) {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb != null) {
                // Scaled to a fixed 170 by 170 with filtering, so the frame's aspect ratio is not
                // kept.
                Bitmap resized = Bitmap.createScaledBitmap(thumb, 170, 170, true);
                binding.imageViewFolderFrame.setImageBitmap(resized);
                thumb.recycle();
            } else {
                binding.imageViewFolderFrame.setImageResource(R.drawable.video_preview);
            }
        }

        /**
         * Passes the bound folder itself under the key MY_FOLDER_ITEM, so the folder type has to
         * fit one of putExtra's Parcelable or Serializable overloads.
         */
        public void open(){
            Intent intent = new Intent(itemView.getContext(), VideoDetailActivity.class);
            intent.putExtra("MY_FOLDER_ITEM", binding.getMyVideo());
            itemView.getContext().startActivity(intent);
        }

        /**
         * Makes the folder readable by anyone with its link. In the background it marks the Drive
         * file with is_shared_by_link=1 and then adds an anyone/reader permission; any exception
         * makes the task return false. On success the main thread copies the share link, sets the
         * model flag and rebinds the row. On failure it only closes the dialog.
         */
        public void share(){
            // The folder and position of the tapped row: the holder may be rebound to another
            // folder before the task ends.
            final DriveVideoFolder video = binding.getMyVideo();
            final int videoPosition = position;
            // Stays open for the whole task and is dismissed in onPostExecute on both outcomes.
            final ProgressDialog progressDialog = new ProgressDialog(itemView.getContext());
            progressDialog.setMessage(context.getString(R.string.sharing));
            progressDialog.show();

            new AsyncTask<Void, Void, Boolean>(){
                @Override
                protected Boolean doInBackground(Void[] params) {
                    try{
                        Drive driveService = GoogleServiceHelper.getDriveService();
                        Permission permission = new Permission();
                        permission.setType("anyone");
                        permission.setRole("reader");
                        File fileMetadata = new File();
                        HashMap<String, String> appProperties = new HashMap<>();
                        appProperties.put("is_shared_by_link", "1");
                        fileMetadata.setAppProperties(appProperties);

                        // The metadata object carries only appProperties, so this update writes
                        // just that property.
                        driveService.files().update(video.getDriveID(), fileMetadata).execute();

                        driveService.permissions().create(video.getDriveID(), permission)
                                .execute();
                    } catch (Exception e) {
                        return false;
                    }

                    return true;
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    progressDialog.dismiss();
                    if (!isSuccess){
                        return;
                    }

                    ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Link", video.getShareLink());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(itemView.getContext(), R.string.link_sharing_on, Toast.LENGTH_LONG).show();

                    // The model flag changes only after both Drive calls succeed, so the rebind
                    // below shows the new state.
                    video.setSharedByLink(true);

                    adapter.notifyItemChanged(videoPosition);
                }
            }.execute();
        }

        /**
         * Copies the link from the model without contacting Drive; it does not check whether
         * sharing is on.
         */
        public void copyLink(){
            ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Link", binding.getMyVideo().getShareLink());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(itemView.getContext(), R.string.link_copied_to_clipboard, Toast.LENGTH_LONG).show();
        }

        public void sendToMassMedia(){
            Intent intent = new Intent(context, SendToMassmediaActivity.class);
            // Only the Drive ID is passed, under the key folder_id, not the folder object.
            intent.putExtra("folder_id", folder.getDriveID());
            context.startActivity(intent);
            // Closes the swiped row so it is not left open when the user comes back.
            binding.swipeLayout.reset();
        }

        /**
         * Reverses share. It reads the file's permissions, deletes every anyone/reader entry, and
         * then writes is_shared_by_link=0. Permissions of any other type or role are kept.
         */
        public void deactivateShare(){
            // Unlike in share, the Drive service is fetched on the calling thread before the task
            // starts.
            final Drive service = GoogleServiceHelper.getDriveService();
            // The folder and position of the tapped row, as in share().
            final DriveVideoFolder video = binding.getMyVideo();
            final int videoPosition = position;

            final ProgressDialog progressDialog = new ProgressDialog(itemView.getContext());
            progressDialog.setMessage(context.getString(R.string.removing_share));
            progressDialog.show();

            new AsyncTask<Void, Void, Boolean>(){
                @Override
                protected Boolean doInBackground(Void[] params) {
                    try {
                        File file = service.files().get(video.getDriveID())
                                .setFields("id, permissions")
                                .execute();

                        List<Permission> permissions = file.getPermissions();
                        for (Permission permission : permissions) {
                            if (permission.getType().equals("anyone") && permission.getRole().equals("reader")) {
                                service.permissions().delete(video.getDriveID(), permission.getId()).execute();
                            }
                        }

                        // A fresh File is used so the update sends only the property, not the
                        // permissions just read.
                        file = new File();
                        HashMap<String, String> appProperties = new HashMap<>();
                        appProperties.put("is_shared_by_link", "0");
                        file.setAppProperties(appProperties);

                        service.files().update(video.getDriveID(), file).execute();
                    } catch (IOException e) {
                        return false;
                    }

                    return true;
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    progressDialog.dismiss();
                    if (!isSuccess){
                        return;
                    }

                    video.setSharedByLink(false);
                    Toast.makeText(itemView.getContext(), R.string.link_sharing_off, Toast.LENGTH_LONG).show();
                    adapter.notifyItemChanged(videoPosition);
                }
            }.execute();

        }
    }

}
