/*
 * Realm-persisted record of one recording, video or audio. It holds the local path and folder,
 * coordinates, SOS, sync and send-to-mass-media flags, remote URL, creation time and duration. The
 * constructor gives each new instance a random UUID key, the current time and zero coordinates.
 * Name helpers derive folder and file names from the stored paths and combine them into a Drive
 * path under OKO.
 */
package com.valbelix.videoregistratornew.models;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.util.UUID;

public class OKOVideo extends RealmObject {
    @PrimaryKey
    private String uuid;
    @Index
    private String localFile;
    @Index
    private String localFolder;
    private Double latitude;
    private Double longitude;
    private boolean isSos;
    private boolean isSync;
    private String url;
    private long created_at;
    private boolean sendToMassMedia;
    private long duration;

    /**
     * Coordinates start at 0 rather than null because the getters unbox the Double fields to
     * double.
     */
    public OKOVideo() {
        setLatitude(0D);
        setLongitude(0D);
        setCreated_at(System.currentTimeMillis());
        setUuid(UUID.randomUUID().toString());
    }

    public boolean isSos() {
        return isSos;
    }

    public void setSos(boolean sos) {
        isSos = sos;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalFile() {
        // Null becomes an empty string so getFileName and isAudio can call string methods on it.
        return localFile == null ? "" : localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getLocalFolder() {
        return localFolder;
    }

    public void setLocalFolder(String localFolder) {
        this.localFolder = localFolder;
    }

    public String getFolderName() {
        // A null folder becomes new File(""), whose name is the empty string.
        File file = new File(localFolder == null ? "" : localFolder);
        return file.getName();
    }

    public String getFileName() {
        File file = new File(getLocalFile());
        return file.getName();
    }

    public String getFileNameForGoogleDrive() {
        final String folderName = getFolderName();
        // For example, folder /rec/DEL_trip and file /rec/DEL_trip/a.mp4 give "OKO/trip/a.mp4".
        // substring(4) drops exactly the four characters of DEL_, and a folder without that prefix
        // is used as is.
        final String nameWithoutPrefix = folderName.startsWith("DEL_") ? folderName.substring(4) : folderName;
        final String path = nameWithoutPrefix + "/" + getFileName();
        return "OKO/" + path;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isAudio() {
        // The suffix check is case-sensitive, so a.mp3 counts as audio but a.MP3 does not.
        return getLocalFile().endsWith("mp3");
    }

    public boolean isSendToMassMedia() {
        return sendToMassMedia;
    }

    public void setSendToMassMedia(boolean sendToMassMedia) {
        this.sendToMassMedia = sendToMassMedia;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
