/*
 * Holds every parameter a recording needs and converts them to a CamcorderProfile for
 * MediaRecorder. Instances come from JSON (Jackson for device files, Gson for saved preferences),
 * from a Parcel, or from the camera's QUALITY_HIGH profile when nothing is saved. getCurrent and
 * saveAsCurrent keep one current copy as Gson JSON under the "settings" key in the default shared
 * preferences. Formats and codecs are stored as strings, which toProfile and getFileExt map back
 * to platform constants, with unknown values falling to MPEG_4, MPEG_4_SP or AAC.
 */
package com.valbelix.videoregistratornew.videorecordutils;

import android.content.SharedPreferences;
import android.media.CamcorderProfile;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.OutputFormat;
import android.media.MediaRecorder.VideoEncoder;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.valbelix.videoregistratornew.ThisApplication;

// класс для хранения всех параметров, необходимых для видеозаписи
public class VideoSettings implements Parcelable{
    private String phone; // телефон камеры
    /**
     * Anything other than "THREE_GPP" is treated as MPEG_4 by toProfile and getFileExt.
     */
    private String fileFormat; // MPEG_4 or THREE_GPP
    private int videoBitRate; // битрейт видео
    /**
     * Frame size in pixels, copied unchanged into the profile by toProfile.
     */
    private int videoFrameHeight; // высота кадра
    private int videoFrameWidth; // ширина кадра
    /**
     * Either "horizontal" or "vertical"; getCurrent defaults it to "vertical".
     */
    private String videoFrameOrientation; // ориентация кадра
    private int audioBitRate; // битрейт аудио
    private int videoFrameRate; // частота кадров
    /**
     * Exactly "H264" selects H.264; any other value, including the "MPEG-4_AC" written by
     * getCurrent, selects MPEG-4 SP.
     */
    private String pvideoCodec; // кодек видео
    /**
     * Exactly "AMR_NB" selects AMR-NB; anything else selects AAC.
     */
    private String audioCodec; // кодек аудио
    /**
     * Milliseconds, used as the recorder's maximum duration unless VideoManager was given its own;
     * defaults to 30000.
     */
    private int duration; // длительность сегмента
    /**
     * Only stored, parceled and printed; toProfile does not use it.
     */
    private String file_size; // размер файла

    /**
     * Takes the values in the same order as the fields are declared, with duration in
     * milliseconds.
     */
    public VideoSettings(String phone,String fileFormat, int videoBitRate, int videoFrameHeight,
                         int videoFrameWidth, String videoFrameOrientation, int audioBitRate,
                         int videoFrameRate, String pvideoCodec, String audioCodec,int duration, String file_size) {

        this.phone = phone;
        this.fileFormat = fileFormat;
        this.videoBitRate = videoBitRate;
        this.videoFrameHeight = videoFrameHeight;
        this.videoFrameWidth = videoFrameWidth;
        this.videoFrameOrientation = videoFrameOrientation;
        this.audioBitRate = audioBitRate;
        this.videoFrameRate = videoFrameRate;
        this.pvideoCodec = pvideoCodec;
        this.audioCodec = audioCodec;
        this.duration = duration;
        this.file_size = file_size;
    }


    /**
     * Creates an empty object for getCurrent to fill, and lets Jackson's readValue create an
     * instance before setting its properties; every string field stays null until set.
     */
    public VideoSettings() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the values.
     */
    public VideoSettings(Parcel parcel){
        this.phone = parcel.readString();
        this.fileFormat = parcel.readString();
        this.videoBitRate = parcel.readInt();
        this.videoFrameHeight = parcel.readInt();
        this.videoFrameWidth = parcel.readInt();
        this.videoFrameOrientation = parcel.readString();
        this.audioBitRate = parcel.readInt();
        this.videoFrameRate = parcel.readInt();
        this.pvideoCodec = parcel.readString();
        this.audioCodec = parcel.readString();
        this.duration = parcel.readInt();
        this.file_size = parcel.readString();
    }

    /**
     * Lets a Parcel rebuild instances through the parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public VideoSettings createFromParcel(Parcel in) {
            return new VideoSettings(in);
        }

        @Override
        public VideoSettings[] newArray(int size) {
            return new VideoSettings[size];
        }
    };

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public void setVideoFrameHeight(int videoFrameHeight) {
        this.videoFrameHeight = videoFrameHeight;
    }

    public void setVideoFrameWidth(int videoFrameWidth) {
        this.videoFrameWidth = videoFrameWidth;
    }

    public void setVideoFrameOrientation(String videoFrameOrientation) {
        this.videoFrameOrientation = videoFrameOrientation;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    /**
     * Writes the same field that getVideoCodec and getPvideoCodec both return.
     */
    public void setVideoCodec(String pvideoCodec) {
        this.pvideoCodec = pvideoCodec;
    }

    public String getVideoCodec(){
        return this.pvideoCodec;
    }



    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setDuration(int duration) { this.duration = duration; }

    public void setFile_size(String file_size) { this.file_size = file_size; }

    public String getPhone() {
        return phone;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public int getVideoBitRate(){
        return videoBitRate;
    }

    public int getVideoFrameHeight(){
        return videoFrameHeight;
    }

    public int getVideoFrameWidth(){
        return videoFrameWidth;
    }

    public String getVideoFrameOrientation() {
        return videoFrameOrientation;
    }

    public int getAudioBitRate(){
        return audioBitRate;
    }

    public int getVideoFrameRate(){
        return videoFrameRate;
    }

    public String getPvideoCodec(){
        return pvideoCodec;
    }

    public String getAudioCodec(){
        return audioCodec;
    }

    public int getDuration() { return duration; }

    public String getFile_size() { return file_size; }

    @Override
    public String toString() {
        return "VideoSettings{" +
                "Phone='" + phone + '\'' +
                ", fileFormat='" + fileFormat + '\'' +
                ", videoBitRate=" + videoBitRate +
                ", videoFrameHeight=" + videoFrameHeight +
                ", videoFrameWidth=" + videoFrameWidth +
                ", videoFrameOrientation='" + videoFrameOrientation + '\'' +
                ", audioBitRate=" + audioBitRate +
                ", videoFrameRate=" + videoFrameRate +
                ", pvideoCodec='" + pvideoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                ", duration=" + duration +
                ", file_size='" + file_size + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(phone);
        parcel.writeString(fileFormat);
        parcel.writeInt(videoBitRate);
        parcel.writeInt(videoFrameHeight);
        parcel.writeInt(videoFrameWidth);
        parcel.writeString(videoFrameOrientation);
        parcel.writeInt(audioBitRate);
        parcel.writeInt(videoFrameRate);
        parcel.writeString(pvideoCodec);
        parcel.writeString(audioCodec);
        parcel.writeInt(duration);
        parcel.writeString(file_size);
    }

    public CamcorderProfile toProfile() {
        // Starts from the QUALITY_LOW profile of the first back camera and overwrites format, bit
        // rates, frame rate, size and codecs. Duration, audio sample rate and channels keep the
        // profile's values. A null format or codec string throws.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);

        // FILE TYPE MPEG_4 или GPP3
        if (getFileFormat().equals("THREE_GPP")) {
            // Only the exact string "THREE_GPP" picks 3GP; every other non-null value falls to
            // MPEG-4 below.
            profile.fileFormat = OutputFormat.THREE_GPP;
        } else {
            profile.fileFormat = OutputFormat.MPEG_4;
        }
        //битрейт
        profile.videoBitRate =  getVideoBitRate();
        // Bit rates are copied unchecked, in bits per second as CamcorderProfile expects.
        profile.audioBitRate = getAudioBitRate();
        profile.videoFrameRate = getVideoFrameRate();
        // ширина высота фрейма

        profile.videoFrameWidth = getVideoFrameWidth();
        // Settings built by getCurrent carry the QUALITY_HIGH size, so it replaces this
        // QUALITY_LOW base size.
        profile.videoFrameHeight = getVideoFrameHeight();

        // кодеки
        if (getPvideoCodec().equals("H264")) {
            profile.videoCodec = VideoEncoder.H264;
        } else {
            profile.videoCodec = VideoEncoder.MPEG_4_SP;
        }

        if (getAudioCodec().equals("AMR_NB")) {
            profile.audioCodec = AudioEncoder.AMR_NB;
        } else {
            profile.audioCodec = AudioEncoder.AAC;
        }

        return profile;
    }


    //сохраняет настройки
    public void saveAsCurrent() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getCurrent already sees this JSON.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance()).edit();
        Gson gson = new Gson();
        // Gson stores fields under their Java names, such as pvideoCodec and file_size, so
        // renaming a field makes earlier saved values read back as defaults.
        String json = gson.toJson(this, VideoSettings.class);
        editor.putString("settings", json);
        editor.apply();
    }

    //возвращает сохранённые настройки, а если их нет - создаёт и сохраняет настройки из профиля камеры
    public static VideoSettings getCurrent() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
        // A null default means nothing has been saved yet.
        String settings = defaultSharedPreferences.getString("settings", null);

        if (settings != null) {
            Gson gson = new Gson();
            // Each call parses a new object, so edits to it persist only through saveAsCurrent.
            return gson.fromJson(settings, VideoSettings.class);
        } else {
            // The first-run defaults come from the QUALITY_HIGH profile of the first back-facing
            // camera.
            CamcorderProfile prof = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            VideoSettings videoSettings = new VideoSettings();

            if (prof.audioCodec == AudioEncoder.AAC) {
                videoSettings.setAudioCodec("AAC");
            } else {
                // Every non-AAC encoder is recorded as "AMR_NB".
                videoSettings.setAudioCodec("AMR_NB");
            }
            if (prof.videoCodec == VideoEncoder.H264) {
                videoSettings.setVideoCodec("H264");
            } else {
                // Every encoder other than H.264 is stored under this one name.
                videoSettings.setVideoCodec("MPEG-4_AC");
            }
            if (prof.fileFormat == OutputFormat.THREE_GPP) {
                videoSettings.setFileFormat("THREE_GPP");
            } else {
                // Every format other than 3GP is stored as MPEG_4.
                videoSettings.setFileFormat("MPEG_4");
            }
            videoSettings.setAudioBitRate(prof.audioBitRate);
            videoSettings.setVideoBitRate(prof.videoBitRate);
            videoSettings.setVideoFrameWidth(prof.videoFrameWidth);
            videoSettings.setVideoFrameHeight(prof.videoFrameHeight);
            videoSettings.setVideoFrameRate(prof.videoFrameRate);
            videoSettings.setVideoFrameOrientation("vertical");
            // 30000 ms caps each segment at 30 s; phone and file_size stay null.
            videoSettings.setDuration(30000);
            // Saved so that later calls read these values back instead of rebuilding them.
            videoSettings.saveAsCurrent();
            return videoSettings;
        }
    }
    //возвращает расширение файла из формата
    public String getFileExt(){
        // A null fileFormat makes the switch throw NullPointerException; unknown values get
        // ".mp4".
        switch (fileFormat){
            case "THREE_GPP":
                return ".3gp";
            case "MPEG_4":
            default:
                return ".mp4";
        }
    }
}
