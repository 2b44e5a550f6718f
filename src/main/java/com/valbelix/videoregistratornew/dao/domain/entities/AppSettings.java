/*
 * Plain mutable holder for one user's recording and storage settings: save locations, the cloud
 * volume, the chunk length and two on/off options. It does no validation. The two options are ints
 * rather than booleans, so callers must agree on which values mean on and off. The serial-version
 * accessors follow the bean pattern but keep no state.
 */
package com.valbelix.videoregistratornew.dao.domain.entities;

public class AppSettings {

    private int id;

    private int userId; // id user

    private long cloudVolume;

    private String sdCardSavePath;

    private String memoryPhoneSavePath;

    private int videoChunkSecondSize;

    /**
     * Stored as an int flag, not a boolean. The same holds for isSaveToSdCard.
     */
    private int isSmallResolution;

    private int isSaveToSdCard;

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

    public long getCloudVolume() {
        return cloudVolume;
    }

    public void setCloudVolume(long cloudVolume) {
        this.cloudVolume = cloudVolume;
    }

    public String getSdCardSavePath() {
        return sdCardSavePath;
    }

    public void setSdCardSavePath(String sdCardSavePath) {
        this.sdCardSavePath = sdCardSavePath;
    }

    public String getMemoryPhoneSavePath() {
        return memoryPhoneSavePath;
    }

    public void setMemoryPhoneSavePath(String memoryPhoneSavePath) {
        this.memoryPhoneSavePath = memoryPhoneSavePath;
    }

    /**
     * The getter is named like a boolean but returns the raw int, so callers compare it against a
     * number.
     */
    public int isSmallResolution() {
        return isSmallResolution;
    }

    public void setIsSmallResolution(int isSmallResolution) {
        this.isSmallResolution = isSmallResolution;
    }

    public int isSaveToSdCard() {
        return isSaveToSdCard;
    }

    public void setIsSaveToSdCard(int isSaveToSdCard) {
        this.isSaveToSdCard = isSaveToSdCard;
    }

    public int getVideoChunkSecondSize() {
        return videoChunkSecondSize;
    }

    public void setVideoChunkSecondSize(int videoChunkSecondSize) {
        this.videoChunkSecondSize = videoChunkSecondSize;
    }

    /**
     * Lists the fields in a different order from their declaration. Path strings are wrapped in
     * single quotes, and a null path prints as 'null'.
     */
    @Override
    public String toString() {
        return "AppSettings{" +
                "id=" + id +
                ", userId=" + userId +
                ", isSmallResolution=" + isSmallResolution +
                ", cloudVolume=" + cloudVolume +
                ", isSaveToSdCard=" + isSaveToSdCard +
                ", sdCardSavePath='" + sdCardSavePath + '\'' +
                ", memoryPhoneSavePath='" + memoryPhoneSavePath + '\'' +
                ", videoChunkSecondSize=" + videoChunkSecondSize +
                '}';
    }

    /**
     * Always returns 1 regardless of the setter below, which discards its argument.
     */
    public long getSerialVersionUID() {
        return 1L;
    }

    public void setSerialVersionUID(long serialVersionUID) {
    }
}
