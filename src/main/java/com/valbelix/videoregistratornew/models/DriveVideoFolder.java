/*
 * Groups recordings under one named folder, with its owner, sync counters, creation date and
 * sharing details, and passes the group between Android components as a Parcelable. The parcel
 * constructor reads fields in the same order writeToParcel writes them, and the list of DriveVideo
 * objects is nested through DriveVideo.CREATOR. The media type travels as its enum name, and
 * getMediaType falls back to VIDEO when it is null. The creation date uses the
 * StorageManager.FOLDER_NAME pattern and is reformatted for display on demand.
 */
package com.valbelix.videoregistratornew.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.helpers.StorageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DriveVideoFolder implements Parcelable {

    private int id;
    private int userId;
    private String ownerName;
    private String folderName;
    private int isStartSync;
    private int isSync;
    private String creationDate;
    private boolean isOnlineVideo;
    private String videoOnDriveLink;
    private String thumbnailLink;
    private String formattedDate;
    private List<DriveVideo> videosList;
    private int syncedVideos;
    private String folderPath;
    private String ownerEmail;

    private String driveID;
    private String shareLink;
    private boolean isSharedByLink;

    public DriveVideoFolder() {
    }

    /**
     * Field initializers, including mediaType = VIDEO, run before this body, so the values read
     * here replace those defaults.
     */
    protected DriveVideoFolder(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        ownerName = in.readString();
        folderName = in.readString();
        isStartSync = in.readInt();
        isSync = in.readInt();
        creationDate = in.readString();
        isOnlineVideo = in.readByte() != 0;
        videoOnDriveLink = in.readString();
        thumbnailLink = in.readString();
        formattedDate = in.readString();
        // Each element is rebuilt with DriveVideo.CREATOR; a list written as null comes back as
        // null.
        videosList = in.createTypedArrayList(DriveVideo.CREATOR);
        syncedVideos = in.readInt();
        folderPath = in.readString();
        ownerEmail = in.readString();
        // The enum name written by writeToParcel is converted back through MediaType.fromString.
        mediaType = MediaType.fromString( in.readString() );
        driveID = in.readString();
        isSharedByLink = in.readByte() != 0;
    }

    public static final Creator<DriveVideoFolder> CREATOR = new Creator<DriveVideoFolder>() {
        @Override
        public DriveVideoFolder createFromParcel(Parcel in) {
            return new DriveVideoFolder(in);
        }

        @Override
        public DriveVideoFolder[] newArray(int size) {
            return new DriveVideoFolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must stay aligned with the parcel constructor, field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(ownerName);
        dest.writeString(folderName);
        dest.writeInt(isStartSync);
        dest.writeInt(isSync);
        dest.writeString(creationDate);
        dest.writeByte((byte) (isOnlineVideo ? 1 : 0));
        dest.writeString(videoOnDriveLink);
        dest.writeString(thumbnailLink);
        dest.writeString(formattedDate);
        dest.writeTypedList(videosList);
        dest.writeInt(syncedVideos);
        dest.writeString(folderPath);
        dest.writeString(ownerEmail);
        // Sent as the enum constant's name so the reading side can map it back to a MediaType.
        dest.writeString(mediaType.name());
        dest.writeString(driveID);
        dest.writeByte((byte) (isSharedByLink ? 1 : 0));
    }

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

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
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

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isOnlineVideo() {
        return isOnlineVideo;
    }

    public void setIsOnlineVideo(boolean isOnlineVideo) {
        this.isOnlineVideo = isOnlineVideo;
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
     * Unlike DriveVideo, returns an empty string instead of null when creationDate is missing or
     * doesn't match the yyyy-MM-dd_HH-mm-ss pattern; otherwise formats it as "dd.MM.yy / HH:mm" in
     * the default locale.
     */
    public String getFormattedDate() {
        String dateStr;
        final SimpleDateFormat sdf = StorageManager.FOLDER_NAME;
        final SimpleDateFormat dateStrFrm = new SimpleDateFormat( "dd.MM.yy / HH:mm", Locale.getDefault() );

        Date date = null;
        dateStr = getCreationDate();
        if ( dateStr == null )
            return "";

        try {
            date = sdf.parse( dateStr );
        } catch ( ParseException e ) {
            e.printStackTrace();
        }
        if ( date == null )
            return "";

        return dateStrFrm.format( date );
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public List<DriveVideo> getVideosList() {
        return videosList;
    }

    public void setVideosList(List<DriveVideo> videosList) {
        this.videosList = videosList;
    }

    public int getSyncedVideos() {
        return syncedVideos;
    }

    public void setSyncedVideos(int syncedVideos) {
        this.syncedVideos = syncedVideos;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    /**
     * Defaults to VIDEO, so a folder built with the no-argument constructor counts as a video
     * folder until set otherwise.
     */
    private MediaType mediaType = MediaType.VIDEO;

    public void setMediaType( MediaType mediaType ){
        this.mediaType = mediaType;
    }

    /**
     * Compares the raw field, so a null mediaType gives false here even though getMediaType
     * reports VIDEO.
     */
    public boolean isVideo(){ return mediaType == MediaType.VIDEO; }

    public MediaType getMediaType(){ return mediaType == null ? MediaType.VIDEO : mediaType; }

    public String getDriveID() {
        return driveID;
    }

    /**
     * Returns this so calls can be chained with setShareLink and setSharedByLink.
     */
    public DriveVideoFolder setDriveID(String driveID) {
        this.driveID = driveID;
        return this;
    }

    public String getShareLink() {
        return shareLink;
    }

    public DriveVideoFolder setShareLink(String shareLink) {
        this.shareLink = shareLink;
        return this;
    }

    private static final long serialVersionUID = 1L;
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
    /**
     * The argument is discarded; the constant stays 1.
     */
    public void setSerialVersionUID(long sui) {
    }

    public boolean isSharedByLink() {
        return isSharedByLink;
    }

    public DriveVideoFolder setSharedByLink(boolean sharedByLink) {
        isSharedByLink = sharedByLink;
        return this;
    }
}
