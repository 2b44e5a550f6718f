/*
 * Downloads every non-trashed file inside one Google Drive folder. onHandleIntent runs on the
 * IntentService worker thread and first lists the folder's children page by page into a list. It
 * then enqueues one system DownloadManager request per file into a subfolder of the public
 * Downloads directory named after the folder. start is the entry point and passes the folder under
 * the "folder" extra that onHandleIntent reads back.
 */
package com.valbelix.videoregistratornew.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.models.DriveVideo;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadVideosFromGoogleDriveService extends IntentService {

    private static final String TAG = "DownloadVideos";

    public DownloadVideosFromGoogleDriveService() {
        super("DownloadVideosFromGoogleDriveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        final DriveVideoFolder folder = intent.getParcelableExtra("folder");
        // For a folder id abc the final query is trashed = false and ('abc' in parents ), which
        // matches direct children only.
        final String parentQuery = String.format("'%s' in parents ", folder.getDriveID());
        String pageToken = null;
        FileList driveFileList;
        final List<DriveVideo> driveVideos = new ArrayList<>();
        // The first request carries a null page token, meaning the first page; the loop repeats
        // until the response has no next page token.
        do {
            try {
                // The requested field list includes nextPageToken, which the loop needs in order
                // to fetch later pages.
                driveFileList = GoogleServiceHelper.getDriveService().files()
                        .list()
                        .setQ("trashed = false and ("+parentQuery+")")
                        .setSpaces("drive")

                        .setFields("nextPageToken, files(id, name, parents, sharingUser, owners), files/thumbnailLink, files/mimeType")
                        .setPageToken(pageToken)
                        .setOrderBy("name")
                        .execute();
            } catch (IOException e) {
                // An IOException on any page ends the run, so no downloads are queued.
                e.printStackTrace();
                return;
            }

            if (driveFileList != null && driveFileList.getFiles() != null) {
                for (File file : driveFileList.getFiles()) {
                    Log.i(TAG, "My folder file_____getName=" + file.getName() + " getId = " + file.getId() + " getSharingUser = " + file.getSharingUser() + " getOwners = " + file.getOwners() + " getThumbnailLink = " + file.getThumbnailLink());
                    driveVideos.add(new DriveVideo(file.getName(), file.getId(), file.getThumbnailLink()));
                }

                pageToken = driveFileList.getNextPageToken();
            } else {
                Log.e(TAG, "Problem while retrieving Files");
                return;
            }
        } while (pageToken != null);

        final java.io.File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final java.io.File videoFolder = new java.io.File(downloadFolder, folder.getFolderName());
        // mkdirs also creates any missing parent directories.
        if (!videoFolder.exists()) videoFolder.mkdirs();

        for (DriveVideo driveVideo : driveVideos) {
            // alt=media asks Drive for the file's content rather than its metadata.
            final String driveVideoUrl = ApiClient.getServerUrl() + "drive/v3/files/" + driveVideo.getVideoDriveId() + "?alt=media";
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(driveVideoUrl));
            // DownloadManager makes the request itself, so the stored OAuth token is sent along as
            // a Bearer header.
            request.addRequestHeader("Authorization","Bearer " + Util.getGoogleOAuthTokenFromPrefs());
            // The destination is relative to public Downloads and matches videoFolder, for example
            // Downloads/trip/a.mp4.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoFolder.getName() + java.io.File.separator + driveVideo.getFileName());
            request.setTitle(driveVideo.getFileName());
            // Downloads continue in the system download service after onHandleIntent returns.
            manager.enqueue(request);
        }
    }

    public static void start(Context context, DriveVideoFolder driveVideoFolder) {
        final Intent intent = new Intent(context, DownloadVideosFromGoogleDriveService.class);
        intent.putExtra("folder", driveVideoFolder);
        context.startService(intent);
    }
}
