/*
 * Shows folders as groups of an expandable list, and each group has exactly one child row holding
 * a grid of that folder's videos. Group rows and grid cells both read the shared headerItems list
 * and the childItems map, which is keyed by folder path. Their delete handlers change these
 * collections, the database and the files on disk, then call notifyDataSetChanged. Local videos
 * get thumbnails decoded by ThumbAsyncTask off the UI thread, while online ones get them from
 * Picasso by link. Before each new load, a view's tag is cleared and its Picasso request
 * cancelled, and ThumbAsyncTask only draws when the view's tag still names it.
 */
package com.valbelix.videoregistratornew.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.dao.domain.entities.Folder;
import com.valbelix.videoregistratornew.dao.domain.entities.Video;
import com.valbelix.videoregistratornew.dao.services.DBService;
import com.valbelix.videoregistratornew.helpers.Converter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

public class VideoExpandListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group data, indexed by group position. Deletions remove entries by position, which shifts
     * every later group.
     */
    private List<Folder> headerItems;
    /**
     * Videos per folder, keyed by Folder.getFolderPath(). Most lookups here use the list without a
     * null check, so every folder in headerItems needs an entry. GridAdapter works on the same
     * list objects, and the video delete handler empties and refills this map in place.
     */
    private HashMap<String, List<Video>> childItems;
    private DBService dbService;
    /**
     * Used by the group header click listener, which expands or collapses the group itself.
     */
    private ExpandableListView expandableListView;

    public VideoExpandListAdapter(Context context, List<Folder> headerItems, HashMap<String, List<Video>> childItems, ExpandableListView expandableListView) {
        this.context = context;
        this.headerItems = headerItems;
        this.childItems = childItems;
        this.expandableListView = expandableListView;
        dbService = DBService.getService(context);
    }

    public List<Folder> getHeaderItems() {
        return headerItems;
    }

    public HashMap<String, List<Video>> getChildItems() {
        return childItems;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions, which change when a folder or video is removed.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row is reused if it is a ViewGroup; otherwise the grid layout is inflated.
        ViewGroup viewGroupChild = getViewGroupChild(convertView, parent);

        GridView gridView = (GridView) viewGroupChild.findViewById(R.id.gridview);
        String folderPath = headerItems.get(groupPosition).getFolderPath();
        LinearLayout linearLayout = (LinearLayout) viewGroupChild.findViewById(R.id.linearLayoutWithGridView);
        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.greyDark));

        // A new GridAdapter is built on every bind. Its constructor prunes missing local files
        // from the shared list, so the row count below reflects the pruned list.
        gridView.setAdapter(new GridAdapter(context, groupPosition));

        float itemHeightDP = 120;
        float dens = context.getResources().getDisplayMetrics().density;

        float offset = dens * itemHeightDP;
        float vspacing = gridView.getVerticalSpacing();

        // the grid shows four items per row
        float rows = (float) getChildItems().get(folderPath).size() / 4.0F;
        // Worked example at density 2 with 10 px spacing: offset is 240 px, five videos give 1.25
        // rows, ceil makes that 2, and the height is 2 * 250 = 500 px.
        int roundedRows = (int) Math.ceil(rows);
        int cnt = roundedRows;
        // An empty folder still gets the height of one row.
        if (roundedRows <= 0) cnt = 1;
        int gridH = Math.round(cnt * (offset + vspacing));
        // The grid gets a fixed height tall enough for all its rows instead of scrolling on its
        // own.
        gridView.getLayoutParams().height = gridH;

        return viewGroupChild;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        headerItems.get(groupPosition).getFolderPath();
        // Each group has exactly one child row, the grid, so getChildView is only asked for child
        // 0 of a group.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String folderPath = headerItems.get(groupPosition).getFolderPath();
        // Indexes the folder's video list, not the child rows, so callers pass a video index, as
        // GridAdapter.getItem and the group preview do.
        return  childItems.get(folderPath).get(childPosition);
    }

    /**
     * Linear search over every folder's videos that returns the first one with this id, or null
     * when none matches. The grid delete handler uses it to check that the video is still in the
     * data.
     */
    public Video getChildById(int id) {
        for (Folder f: headerItems
             ) {
            for (Video d: childItems.get(f.getFolderPath())
                 ) {
                if (d.getId() == id) {
                    return d;
                }
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return headerItems.size();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only inflates when there is no recycled row. Every listener and view below is rebound
        // each time, since a recycled row may have shown another folder.
        if(convertView == null){
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.folder_list_view_item, null);
        }

        final LinearLayout horizontalScrollView = (LinearLayout) convertView.findViewById(R.id.horizontalScrollView);
        // A click on the header toggles expansion directly through the list view.
        horizontalScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
            }
        });

        final Folder item = (Folder) getGroup(groupPosition);
        TextView cloud = (TextView) convertView.findViewById(R.id.cloudCount);
        cloud.setText(String.valueOf(item.countOfFiles()));

        // The folder name is split on single spaces: tokens 0 to 2 form the date, and tokens 3 and
        // 4 are joined with a colon as the time. A name such as "a b c 14 05" shows "a b c" and
        // "14:05". A name with fewer than five tokens throws ArrayIndexOutOfBoundsException.
        String dateFolder = item.getFolderName().split(" ")[0] + " " + item.getFolderName().split(" ")[1] + " " + item.getFolderName().split(" ")[2];
        String timeFolder = item.getFolderName().split(" ")[3] + ":" + item.getFolderName().split(" ")[4];
        TextView fTime = (TextView) convertView.findViewById(R.id.dateAndTimeFolderCreating);
        fTime.setText(timeFolder);
        TextView fName = (TextView) convertView.findViewById(R.id.matesFolderName);
        fName.setText(dateFolder);

        ImageView sync = (ImageView) convertView.findViewById(R.id.syncImage);
        // The icon is cleared when neither the synced nor the started flag is true.
        if (Converter.int2Bool(item.getIsSync())) {
            sync.setBackgroundResource(R.drawable.cloud_finish);
        } else {
            if (Converter.int2Bool(item.getIsStartSync())) {
                sync.setBackgroundResource(R.drawable.cloud_loading);
            } else {
                sync.setBackgroundResource(0);
            }
        }

        ImageView play = (ImageView) convertView.findViewById(R.id.playBtn);
        ImageView preview = (ImageView) convertView.findViewById(R.id.imageViewFolderFrame);
        final ImageView delete = (ImageView) convertView.findViewById(R.id.deleteFolderAllVideo);
        // Expanded groups show the open arrow on a flat dark background; collapsed ones show the
        // closed arrow over a selector drawable.
        if (isExpanded) {
            play.setBackgroundResource(R.drawable.arrow_on);
            horizontalScrollView.setBackgroundColor(context.getResources().getColor(R.color.greyDark));
        } else {
            play.setBackgroundResource(R.drawable.arrow_off);
            horizontalScrollView.setBackgroundResource(R.drawable.selector_gradient);
        }

        // Captured per bind, so the dialog below deletes the directory of the folder this row
        // showed when it was bound.
        final File directory = new File(item.getFolderPath());

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only folders whose sync flag is set may be deleted; the rest get an error toast.
                if (Converter.int2Bool(item.getIsSync())) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.folder_deletion)
                            .setMessage(R.string.folder_deletion_confirmation)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Database rows go first, then the files, then the directory.
                                    // java.io.File only deletes an empty directory, and the list
                                    // entry is removed last before refreshing. A directory that is
                                    // not on disk lists no files.
                                    dbService.deleteVideosByFolder(item.getFolderPath());
                                    File[] files = directory.listFiles();
                                    if (files != null) {
                                        for (File file : files) {
                                            file.delete();
                                        }
                                    }
                                    directory.delete();
                                    // Uses the groupPosition captured at bind time. The childItems
                                    // entry for the path is left in place.
                                    headerItems.remove(groupPosition);
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    Toast.makeText(context, R.string.error_folder_deletion, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Local folders preview their first video in the background, and one left with no video
        // shows no preview. Online folders load the thumbnail link instead, and their counter shows
        // synced videos rather than the file count. Loads still pending for the view's previous
        // folder are dropped.
        preview.setTag(null);
        Picasso.with(context).cancelRequest(preview);
        if (!item.isOnlineVideo()) {
            if (!childItems.get(item.getFolderPath()).isEmpty()) {
                new ThumbAsyncTask(convertView, (Video) getChild(groupPosition, 0), preview).execute();
            } else {
                preview.setImageDrawable(null);
            }
        } else {
            cloud.setText(String.valueOf(item.getSyncedVideos()));
            Picasso.with(context).load(item.getThumbnailLink()).placeholder(R.drawable.logo_preview)
                    .error(R.drawable.logo_preview)
                    .into(preview);
        }

        return convertView;
    }

    /**
     * Decodes a MINI_KIND frame off the UI thread, then scales and rounds it on the UI thread. A
     * null frame leaves the image view unchanged, as does a view rebound meanwhile (its tag then
     * names another task or none).
     */
    private class ThumbAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private View view;
        private Video item;
        private ImageView imageView;

        ThumbAsyncTask(View v, Video i, ImageView image) {
            view = v;
            item = i;
            imageView = image;
            // Tagging the view with this task marks it as the newest load for that view. A later
            // setTag(null) or a newer task replaces the tag, and onPostExecute then drops this
            // result.
            imageView.setTag(this);
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Bitmap doInBackground(String... params) {
            // The varargs are ignored, and the path comes from the video. createVideoThumbnail
            // returns null when it cannot decode the file.
            return ThumbnailUtils.createVideoThumbnail(item.getFileName(),
                    MediaStore.Video.Thumbnails.MINI_KIND);
        }

        @Override
        public void onPostExecute(Bitmap thumb) {
            if (thumb == null || imageView.getTag() != this) return;
            Bitmap thumbCrop;
            // Grid cells, whose image view has the videoThumb id, get a fixed 170 by 170 px
            // bitmap. The group preview is scaled to the frame container less 1 px each way, which
            // needs the frame laid out at least 2 px wide and high, since createScaledBitmap
            // rejects sizes below 1.
            if(imageView.getId() == R.id.videoThumb) {
                thumbCrop = Bitmap.createScaledBitmap(thumb, 170, 170, true);
            } else {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameContainer);
                thumbCrop = Bitmap.createScaledBitmap(thumb, frameLayout.getWidth()-1, frameLayout.getHeight()-1, true);
            }
            // Black border, 4 dp corners and a 2 dp stroke.
            Bitmap thumbRounded = VideoExpandListAdapter.getRoundedCornerBitmap(thumbCrop, Color.BLACK, 4, 2, context);
            imageView.setImageBitmap(thumbRounded);
            // The decoded frame is recycled only after the rounded copy has been drawn from it.
            thumb.recycle();
        }
    }

    /**
     * Adapter for one folder's grid that works directly on the list stored in childItems, so
     * removals here also change the data the outer adapter reads.
     */
    class GridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        List<Video> items;
        private int groupPos;

        public GridAdapter(Context context, int groupPosition) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            groupPos = groupPosition;
            items = childItems.get(headerItems.get(groupPosition).getFolderPath());
            // drop local videos whose files no longer exist
            for(int i = 0; i < items.size(); i++) {
                Video item = items.get(i);
                if(!items.get(i).isOnlineVideo() && !new File(item.getFileName()).exists()) {
                    items.remove(item);
                    // Stepping back rechecks the slot that the next video shifted into. With five
                    // videos and index 2 removed, the old index 3 is checked at i = 2.
                    i--;
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Video getItem(int position) {
            // Reads the same shared list through getChild, so positions match items.
            return (Video) getChild(groupPos, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageView thumbImageView;
            if(convertView == null){
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflator.inflate(R.layout.video_list_view_item, null);
            }
            thumbImageView = (ImageView) convertView.findViewById(R.id.videoThumb);

            final ImageView deleteVideo = (ImageView) convertView.findViewById(R.id.deleteImageFrame);

            final Video item = items.get(position);
            final RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.containerVideoFrame);
            // While delete mode is showing, a tap only leaves it. Otherwise the tap opens the file
            // with ACTION_VIEW and a MIME type guessed from its name.
            relativeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(deleteVideo.getVisibility() == View.VISIBLE){
                        deleteVideo.setVisibility(View.INVISIBLE);
                        relativeLayout.setAlpha(1);
                    } else {
                        // The path is rebuilt from the folder path and short name. If that file is
                        // gone, the tap does nothing.
                        File videoFile = new File(item.getFolderPath(), item.getShortFileName());
                       if (videoFile.exists()) {
                            Uri uri = Uri.fromFile(videoFile);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            String mimetype = URLConnection.guessContentTypeFromName(uri.toString());
                            intent.setDataAndType(uri, mimetype);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            relativeLayout.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view) {
                    deleteVideo.setVisibility(View.VISIBLE);
                    relativeLayout.setAlpha(0.5f);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            deleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs the video to still be in the data and its folder to be
                    // synced.
                    if (VideoExpandListAdapter.this.getChildById(item.getId()) != null &&
                            Converter.int2Bool(headerItems.get(groupPos).getIsSync())) {
                        dbService.deleteVideoById(item.getId());
                        File videoFile = new File(item.getFolderPath(), item.getShortFileName());
                        videoFile.delete();
                        // Clearing and refilling keeps the same map instance, so anything holding
                        // getChildItems() sees the data rebuilt from the database for the current
                        // user's folders.
                        childItems.clear();
                        int id = dbService.getCurrentUserId();
                        List<Folder> listFolders = dbService.getVideoFoldersForUser(id);
                        childItems.putAll(dbService.getVideosByFolders(listFolders));
                        // If the folder has no videos left, its database rows and directory are
                        // removed too, and the header at the position captured at bind time is
                        // dropped. java.io.File deletes a directory only when it is empty.
                        if (childItems.get(item.getFolderPath()) == null || childItems.get(item.getFolderPath()).size() == 0) {
                            File directory = new File(headerItems.get(groupPos).getFolderPath());
                            dbService.deleteVideosByFolder(headerItems.get(groupPos).getFolderPath());
                            directory.delete();
                            headerItems.remove(groupPos);
                        }
                        VideoExpandListAdapter.this.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.error_folder_deletion), Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Loads still pending for the cell's previous video are dropped.
            thumbImageView.setTag(null);
            Picasso.with(context).cancelRequest(thumbImageView);
            if (!item.isOnlineVideo()) {
                // The cell's image view has the videoThumb id, so the task takes its fixed 170 px
                // branch.
                new ThumbAsyncTask(convertView, item, thumbImageView).execute();
            } else {
                Picasso.with(context).load(item.getThumbnailLink())
                        .placeholder(R.drawable.logo_preview)
                        .error(R.drawable.logo_preview)
                        .into(thumbImageView);
            }
            return convertView;
        }
    }

    /**
     * Positions at or above the size are ignored. The map entry is removed first because its key
     * is read from the header that is removed next. Unlike the delete handlers, this does not call
     * notifyDataSetChanged.
     */
    public void removeGroupItem(int groupPosition) {
        if(groupPosition < headerItems.size()) {
            childItems.remove(headerItems.get(groupPosition).getFolderPath());
            headerItems.remove(groupPosition);
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only a ViewGroup is reused as a recycled child row; anything else leads to the grid layout
     * being inflated without a parent.
     */
    private ViewGroup getViewGroupChild(View convertView, ViewGroup view) {
        ViewGroup viewGroup;
        if(convertView instanceof ViewGroup) {
            viewGroup = (ViewGroup) convertView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            viewGroup = (ViewGroup) inflater.inflate(R.layout.vide0_file_element_grid, null);
        }
        return viewGroup;
    }

    // Returns rounded corner bitmap with specified round corner radius, stroke width and color
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int color, int cornerDips,
                                                int borderDips, Context context) {
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        // Dips are converted to pixels and truncated. At density 2, 4 dp corners become 8 px and a
        // 2 dp border becomes 4 px.
        final int borderSizePx = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context
                        .getResources().getDisplayMetrics());
        final int cornerSizePx = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context
                        .getResources().getDisplayMetrics());

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // prepare canvas for transfer
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawARGB(0, 0, 0, 0);
        // The opaque white rounded rectangle acts as a mask. With SRC_IN, the bitmap drawn next
        // keeps only the pixels that fall over it, so its corners are cut away.
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // draw bitmap
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // draw border
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSizePx);
        // The stroke is centered on the rectangle edge, so about half of it falls outside the
        // bitmap and is clipped.
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        return roundedBitmap;
    }
}
