/*
 * Describes a folder of recordings by its path, together with sync counters and online-display
 * data. The name and file count are computed from the file system on each call rather than stored,
 * so they reflect the folder's current state. Both calls need folderPath to be set first, because
 * new File(null) throws a NullPointerException.
 */
package com.valbelix.videoregistratornew.dao.domain.entities;

import java.io.File;

public class Folder {

    private String folderPath; // path folder
    private boolean isOnlineVideo;
    private String thumbnailLink;
    private int syncedVideos;

    private int isStartSync;

    private int isSync;

    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Returns the last path segment, so "/sdcard/OKO/s1" gives "s1".
     */
    public String getFolderName() {
        return new File(folderPath).getName();
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getIsStartSync() {
        return isStartSync;
    }

    public void setIsStartSync(int isStartSync) {
        this.isStartSync = isStartSync;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    /**
     * Counts direct entries, including subdirectories. It returns 0 when the path is missing, and
     * also when listFiles returns null, as it does for a non-directory or an I/O error.
     */
    public int countOfFiles() {
        File file = new File(folderPath);
        if (!file.exists())
            return 0;
        if (file.listFiles() == null)
            return 0;
        return file.listFiles().length;
    }

    public boolean isOnlineVideo() {
        return isOnlineVideo;
    }

    public void setIsOnlineVideo(boolean onlineVideo) {
        isOnlineVideo = onlineVideo;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    public void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public int getSyncedVideos() {
        return syncedVideos;
    }

    public void setSyncedVideos(int syncedVideos) {
        this.syncedVideos = syncedVideos;
    }

    public long getSerialVersionUID() {
        return 1L;
    }

    public void setSerialVersionUID(long serialVersionUID) {
    }
}
