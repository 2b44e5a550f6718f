/*
 * Wraps one on-device SQLite database behind a single shared service, turning each Java call into
 * a named statement run through ABatis with a map of named parameters. The map keys are the
 * parameter names those statements expect, so a renamed key silently breaks its statement.
 * Single-row reads come back as beans, which may be null, and are handled per method. Counts and
 * flags come back in an IntWrap. Three groups of operations cover users, per-user application
 * settings and recorded video files grouped by folder.
 */
package com.valbelix.videoregistratornew.dao.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.dao.domain.entities.AppSettings;
import com.valbelix.videoregistratornew.dao.domain.entities.Folder;
import com.valbelix.videoregistratornew.dao.domain.entities.User;
import com.valbelix.videoregistratornew.dao.domain.entities.Video;
import com.valbelix.videoregistratornew.dao.domain.wrappers.IntWrap;
import com.valbelix.videoregistratornew.helpers.Converter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton; the constructor itself stores the new object in the static field that
 * getService checks.
 */
public class DBService {
    private final static String DATABASE_NAME = "video_monitoring";
    private static DBService instance;

    private ABatis abatis;
    private SQLiteDatabase database;
    private Context context;

    private DBService(Context context) {
        abatis = new ABatis(context, DATABASE_NAME);
        this.context = context;

        instance = this;
    }

    /**
     * The first call decides which Context backs the service; later calls return the stored
     * instance and ignore their argument.
     */
    public static DBService getService(Context context) {
        DBService instance = DBService.instance;
        if (instance == null) {
            // No assignment to the static field is needed here because the constructor sets it.
            instance = new DBService(context);
        }
        return instance;
    }

    /**
     * Uses the application object as the Context, so it can be called without one.
     */
    public static DBService getService() {
        return getService(ThisApplication.getInstance());
    }

    /////////////////////////////////////////////////////////////////////////////////////////// Генеральные настройки

    //Проверка, был ли данный юзер уже заходил сюда
    public boolean isUserExist(long userUid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userUid);

        // A null bean means the statement returned no row, which is treated as the user not
        // existing.
        IntWrap result = abatis.executeForBean("isUserExist", map, IntWrap.class);
        if (result == null) {
            return false;
        } else {
            return Converter.int2Bool(result.getValue());
        }
    }

    //Вставка данных об ID юзера
    public void insertUser(User user) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());

        abatis.execute("insertUser", map);
    }

    public User getUserByUserUid(long uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        return abatis.executeForBean("getUserByUserUid", map, User.class);
    }

    public int getLastInsertUserId() {
        // Runs without parameters and calls getValue directly, so a missing row fails with a
        // NullPointerException.
        IntWrap result = abatis.executeForBean("getLastInsertUserId", null, IntWrap.class);

        return result.getValue();
    }

    public int getCurrentUserId() {
        // Reads the id stored in default shared preferences under GOOGLE_USER_ID; 0 is returned
        // when nothing has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance()).getInt("GOOGLE_USER_ID", 0);
    }

    public void insertAppSettings(AppSettings appSettings) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", appSettings.getUserId());
        map.put("is_small_resolution", appSettings.isSmallResolution());
        map.put("cloud_volume", appSettings.getCloudVolume());
        map.put("is_save_to_sd_card", appSettings.isSaveToSdCard());
        map.put("sd_card_save_path", appSettings.getSdCardSavePath());
        map.put("memory_phone_save_path", appSettings.getMemoryPhoneSavePath());
        map.put("video_chunk_second_size", appSettings.getVideoChunkSecondSize());

        abatis.execute("insertAppSettings", map);
    }

    public AppSettings getAppSettingsForUser(int userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);

        return abatis.executeForBean("getAppSettingsForUser", map, AppSettings.class);
    }

    public void updateAppSettings(AppSettings appSettings) {
        Map<String, Object> map = new HashMap<>();
        // Carries the same keys as insertAppSettings plus "id", so the settings object must have
        // been read from the database first.
        map.put("id", appSettings.getId());
        map.put("user_id", appSettings.getUserId());
        map.put("is_small_resolution", appSettings.isSmallResolution());
        map.put("cloud_volume", appSettings.getCloudVolume());
        map.put("is_save_to_sd_card", appSettings.isSaveToSdCard());
        map.put("sd_card_save_path", appSettings.getSdCardSavePath());
        map.put("memory_phone_save_path", appSettings.getMemoryPhoneSavePath());
        map.put("video_chunk_second_size", appSettings.getVideoChunkSecondSize());

        abatis.execute("updateAppSettings", map);
    }

    /////////////////////////////////////////////////////////////////////////////////////////// Операции с файлами

    public void insertVideo(Video video) {
        // Videos are unique by file name: a second insert with an existing name is silently
        // skipped, even if its folder or flags differ.
        if (getVideoByFileName(video.getFileName()) != null) {
            return;
        }

        Date cd = new Date();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", video.getUserId());
        map.put("folder_path", video.getFolderPath());
        map.put("file_name", video.getFileName());
        map.put("is_start_sync", video.getIsStartSync());
        map.put("is_sync", video.getIsSync());
        // The creation date is always the moment of insertion, in epoch milliseconds.
        map.put("creation_date", cd.getTime());

        abatis.execute("insertVideo", map);
    }

    public List<Video> getVideosByUserId(int user_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);

        return abatis.executeForBeanList("getVideosByUserId", map, Video.class);
    }

    public Video getVideoByFileName(String filename) {
        Map<String, Object> map = new HashMap<>();
        map.put("file_name", filename);

        return abatis.executeForBean("getVideoByFileName", map, Video.class);
    }

    public List<Video> getVideosByFolder(String folderPath) {
        Map<String, Object> map = new HashMap<>();
        map.put("folder_path", folderPath);

        return abatis.executeForBeanList("getVideosByFolder", map, Video.class);
    }

    public int getSyncVideosCountByFolder(String folderPath) {
        Map<String, Object> map = new HashMap<>();
        map.put("folder_path", folderPath);

        // A missing result is reported as 0 synced videos rather than as null.
        IntWrap intWrap = abatis.executeForBean("getSyncVideosCountByFolder", map, IntWrap.class);
        if (intWrap != null) {
            return intWrap.getValue();
        } else {
            return 0;
        }
    }

    public List<Folder> getVideoFoldersForUser(int user_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);

        return abatis.executeForBeanList("getVideoFoldersForUser", map, Folder.class);
    }

    /**
     * Runs one getVideosByFolder query per folder and keys each list by its folder path. An empty
     * list gives an empty map, and a repeated path simply overwrites its earlier entry.
     */
    public HashMap<String, List<Video>> getVideosByFolders(List<Folder> folders) {
        HashMap<String, List<Video>> map = new HashMap<>();
        for (Folder folder : folders) {
            map.put(folder.getFolderPath(), getVideosByFolder(folder.getFolderPath()));
        }
        return map;
    }

    public void setVideoIsSyncFlag(int videoId, boolean isSync) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", videoId);
        // Flags are stored as integers via Converter.bool2Int, matching the Converter.int2Bool
        // used when reading them back.
        map.put("is_sync", Converter.bool2Int(isSync));

        abatis.execute("setVideoIsSyncFlag", map);
    }

    public void setVideoIsStartSyncFlag(int videoId, boolean isStartSync) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", videoId);
        map.put("is_start_sync", Converter.bool2Int(isStartSync));

        abatis.execute("setVideoIsStartSyncFlag", map);
    }

    public void deleteVideoById(int videoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", videoId);

        abatis.execute("deleteVideoById", map);
    }

    /**
     * Removes every video row with this folder path in one statement.
     */
    public void deleteVideosByFolder(String folderPath) {
        Map<String, Object> map = new HashMap<>();
        map.put("folder_path", folderPath);

        abatis.execute("deleteVideosByFolder", map);
    }
}
