/*
 * Describes one recorded file: its local folder and full path, the owner id, sync flags, creation
 * value and Drive links. The derived names come from path segments computed on each call, so
 * folderPath and fileName must be set before any of them is used. The two Drive helpers build
 * different strings: one is a slash path under OKO with any DEL_ prefix removed, and the other is
 * a space-joined folder title that keeps the prefix.
 */
package com.valbelix.videoregistratornew.dao.domain.entities;

import java.io.File;

public class Video {

    private int id;

    private int userId; // id user

    private String folderPath; // path folder

    /**
     * Holds the full path. getShortFileName strips it down to the final segment.
     */
    private String fileName; // full name with folderPath

    private boolean isOnlineVideo;

    private String thumbnailLink;

    private int isStartSync;

    private int isSync;

    private int creationDate;
    private String videoOnDriveLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFolderName() {
        return new File(folderPath).getName();
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getShortFileName() {
        return new File(fileName).getName();
    }

    /**
     * For example, folder "/x/DEL_s1" and file "/x/DEL_s1/a.mp4" give "OKO/s1/a.mp4". substring(4)
     * removes exactly the four characters of "DEL_".
     */
    public String getFileNameForGoogleDrive() {
        String folderName = getFolderName();
        return "OKO/" + (folderName.startsWith("DEL_") ?
                folderName.substring(4) : folderName) + "/" + getShortFileName();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public int getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(int creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isOnlineVideo() {
        return isOnlineVideo;
    }

    public void setIsOnlineVideo(boolean onlineVideo) {
        isOnlineVideo = onlineVideo;
    }

    public String getVideoOnDriveLink() {
        return videoOnDriveLink;
    }

    public void setVideoOnDriveLink(String videoOnDriveLink) {
        this.videoOnDriveLink = videoOnDriveLink;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    public void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    /**
     * Joins with a space and does not strip DEL_, so folder "/x/DEL_s1" gives "OKO DEL_s1".
     */
    public String getFolderNameForGoogleDrive() {
        return "OKO " + getFolderName();
    }

    /**
     * Constant 1. The matching setter ignores its argument.
     */
    public long getSerialVersionUID() {
        return 1L;
    }

    public void setSerialVersionUID(long serialVersionUID) {
    }
}
