/*
 * Describes one recording, local or on a remote drive, so that it can be shown in lists and passed
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so any field added to one must be added to the other at the
 * same position. Location and formatted date are not read from their own fields; they are derived
 * on demand, from the file name through StorageManager.getFileInfo and from the creation date
 * through StorageManager.FOLDER_NAME. Width, height and orientation are parsed from the file name
 * when the public constructor runs.
 */
package com.valbelix.videoregistratornew.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.helpers.StorageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveVideo implements Parcelable {

    private int id;
    private String uuid;
    private int userId;
    private String ownerName;
    private String fileName;
    private String creationDate;
    private String videoOnDriveLink;
    private String thumbnailLink;               //   для обложки
    private String location;
    private String formattedDate;
    private String videoDriveId;
    private int isStartSync;
    private int isSync;
    private boolean isOnlineVideo;
    private int videoWidth;
    private int videoHeight;
    private String videoOrientation;
    private boolean isSos;

    public DriveVideo(String fileName, String videoDriveId, String thumbnailLink){
        this.fileName = fileName;
        this.videoDriveId = videoDriveId;
        this.thumbnailLink = thumbnailLink;
        // Size and orientation are filled from the name right away; if the name doesn't match,
        // they stay at 0 and null.
        setVideoOrientationAndSize();
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; a mismatch shifts
     * every later field.
     */
    protected DriveVideo(Parcel in) {
        id = in.readInt();
        uuid = in.readString();
        userId = in.readInt();
        ownerName = in.readString();
        fileName = in.readString();
        creationDate = in.readString();
        videoOnDriveLink = in.readString();
        thumbnailLink = in.readString();
        location = in.readString();
        formattedDate = in.readString();
        videoDriveId = in.readString();
        isStartSync = in.readInt();
        isSync = in.readInt();
        // The boolean travels as a byte, with 1 for true and 0 for false.
        isOnlineVideo = in.readByte() != 0;
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        videoOrientation = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, including inside DriveVideoFolder's
     * typed list.
     */
    public static final Creator<DriveVideo> CREATOR = new Creator<DriveVideo>() {
        @Override
        public DriveVideo createFromParcel(Parcel in) {
            return new DriveVideo(in);
        }

        @Override
        public DriveVideo[] newArray(int size) {
            return new DriveVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uuid);
        dest.writeInt(userId);
        dest.writeString(ownerName);
        dest.writeString(fileName);
        dest.writeString(creationDate);
        dest.writeString(videoOnDriveLink);
        dest.writeString(thumbnailLink);
        dest.writeString(location);
        dest.writeString(formattedDate);
        dest.writeString(videoDriveId);
        dest.writeInt(isStartSync);
        dest.writeInt(isSync);
        // Written as a single byte so the parcel constructor can compare it against 0.
        dest.writeByte((byte) (isOnlineVideo ? 1 : 0));
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(videoOrientation);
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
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
     * Expects creationDate in the folder-name pattern yyyy-MM-dd_HH-mm-ss and returns it as
     * "dd.MM.yy / HH:mm" in the default locale; the formattedDate field is not used. Returns null
     * when creationDate is null or can't be parsed.
     */
    public String getFormattedDate() {
        String dateStr  = getCreationDate();
        if ( dateStr == null )
            return null;

        final SimpleDateFormat sdf = StorageManager.FOLDER_NAME;

        Date date = null;
        try {
            date = sdf.parse( dateStr );

            return new SimpleDateFormat( "dd.MM.yy / HH:mm", Locale.getDefault() ).format( date );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return null;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    /**
     * Ignores the location field and derives the coordinates from the file name each time; returns
     * null when the name doesn't fit the layout getFileInfo expects.
     */
    public Location getLocation() {

        StorageManager.VideoFileInfo fileInfo = StorageManager.getFileInfo(getFileName());
        if ( fileInfo != null )
            return fileInfo.getLocation();

        return null;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVideoDriveId() {
        return videoDriveId;
    }

    public void setVideoDriveId(String videoDriveId) {
        this.videoDriveId = videoDriveId;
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

    public String getShortFileName() {
        // Keeps only the last path segment, so a full path yields just the file name.
        File file = new File( fileName );
        return file.getName();
    }

    public boolean isOnlineVideo() {
        return isOnlineVideo;
    }

    public void setIsOnlineVideo(boolean isOnlineVideo) {
        this.isOnlineVideo = isOnlineVideo;
    }

    /**
     * A null name is treated as empty, which never matches, so the fields are left unchanged.
     */
    public void setVideoOrientationAndSize(){
        String name = getFileName();
        if (name == null){
            name = "";
        }

        // Expects two digits, then "_orientation_WIDTHxHEIGHT." before the extension; for example
        // "..._12_vertical_1280x720.mp4" gives orientation "vertical", width 1280 and height 720.
        Pattern sizePattern = Pattern.compile( "\\d{2}_(.*)_(.*)x(.*)\\." );
        Matcher matcher = sizePattern.matcher( name );

        if ( matcher.find() ) {
            this.setVideoOrientation(matcher.group(1));
            // parseInt throws NumberFormatException if the captured text between the underscore
            // and "x" isn't a plain integer.
            this.setVideoWidth(Integer.parseInt(matcher.group(2)));
            this.setVideoHeight(Integer.parseInt(matcher.group(3)));
        }
    }

    public void setVideoWidth(int videoWidth){
        this.videoWidth = videoWidth;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoOrientation() {
        return videoOrientation;
    }

    public void setVideoOrientation(String videoOrientation) {
        this.videoOrientation = videoOrientation;
    }

    public boolean isSos() {
        return isSos;
    }

    public void setSos(boolean sos) {
        isSos = sos;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public MediaType getMediaType(){
        // Names ending in "mp3" are audio and everything else is video; fileName must not be null
        // here.
        return fileName.endsWith("mp3") ? MediaType.AUDIO : MediaType.VIDEO;
    }
}
