/*
 * Decides where recordings are stored, builds and parses the file names that carry each
 * recording's capture time, coordinates and frame geometry, and reports free space and clears the
 * save folder. A single lazily created instance holds the app-specific "video" directory as the
 * current save path, and deleteAll empties that path. The static helpers resolve user-configured
 * folders through a chain of fallbacks. getNewVideoFileName and getNewAudioFileName write names
 * that getFileInfo reads back into a VideoFileInfo, so both sides must keep the same layout.
 */
package com.valbelix.videoregistratornew.helpers;

import android.content.Context;
import android.location.Location;
import android.os.Environment;
import android.os.StatFs;

import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.dao.domain.entities.AppSettings;
import com.valbelix.videoregistratornew.dao.services.DBService;
import com.valbelix.videoregistratornew.service.UserLocationService;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageManager {
    private Context context;
    private String userFolderSavePath;
    /**
     * Regex for folder names as FOLDER_NAME formats them: four-digit year, two-digit month, day,
     * hour, minute and second, joined as yyyy-MM-dd_HH-mm-ss.
     */
    public static final String FOLDER_PATTERN = "\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}";
    /**
     * One shared formatter, also used by VideoFileInfo, DriveVideo and DriveVideoFolder to turn
     * creation dates into text and back, so its pattern is a contract across those classes.
     */
    public static final SimpleDateFormat FOLDER_NAME = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    private DBService dbService;
    /**
     * The singleton; the constructor assigns it, and getInstance creates it on first use.
     */
    private static StorageManager instance;

    private StorageManager(Context context) {
        this.context = context;
        this.dbService = DBService.getService(this.context);
        // The initial save path is the app-specific external "video" directory, so the first call
        // to getExternalFilesDir must find external storage available.
        this.userFolderSavePath = context.getExternalFilesDir("video").getAbsolutePath();
        instance = this;
    }

    /**
     * Builds the instance lazily from the application object, so no Activity context is ever held
     * here.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager(ThisApplication.getInstance());
        }
        return instance;
    }

    public String getUserFolderSavePath() {
        return userFolderSavePath;
    }

    public void setUserFolderSavePath(String userFolderSavePath) {
        this.userFolderSavePath = userFolderSavePath;
    }

    /**
     * Returns the same app-specific "video" path the constructor used, without touching
     * userFolderSavePath.
     */
    public String reloadAppSettings() {
        return context.getExternalFilesDir("video").getAbsolutePath();
    }

    /**
     * Fallback order: the configured SD card path if it already is a folder, else that path once
     * created, else the external storage root if it is mounted, else the public "OKO" directory.
     */
    public static String getUserSdCardSavePathFromSettings(AppSettings settings) {
        String userFolderSavePath = Environment.getExternalStoragePublicDirectory("OKO").getAbsolutePath();

        if (isFolderExist(settings.getSdCardSavePath())) {
            userFolderSavePath = settings.getSdCardSavePath();
        } else if (createFolderIfNotExist(settings.getSdCardSavePath())) {
            userFolderSavePath = settings.getSdCardSavePath();
        } else if (isExternalStorageAvailable()) {
            userFolderSavePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return userFolderSavePath;
    }

    /**
     * Same chain as the SD card variant but with no external-root step: the configured phone
     * memory path, created if needed, or else the public "OKO" directory.
     */
    public static String getUserPhoneMemorySavePathFromSettings(AppSettings settings) {
        String userFolderSavePath = Environment.getExternalStoragePublicDirectory("OKO").getAbsolutePath();

        if (isFolderExist(settings.getMemoryPhoneSavePath())) {
            userFolderSavePath = settings.getMemoryPhoneSavePath();
        } else if (createFolderIfNotExist(settings.getMemoryPhoneSavePath())) {
            userFolderSavePath = settings.getMemoryPhoneSavePath();
        }

        return userFolderSavePath;
    }

    public static String getNewVideoFolderName() {
        // The pattern has no letters, so upper-casing leaves the digits and separators as they
        // are; the result matches FOLDER_PATTERN.
        return FOLDER_NAME.format(new Date()).toUpperCase();
    }

    /**
     * @return String format:  1429714403lt0,0ln0,0h1280x720.mp4
     */
    public String getNewVideoFileName() {
        String ext;
        VideoSettings settings = VideoSettings.getCurrent();
        // Any file format other than "MPEG_4" gets the .3gp extension.
        if ( settings.getFileFormat().equals( "MPEG_4" ) ){
            ext = ".mp4";
        }else{
            ext = ".3gp";
        }
        Calendar calendar = GregorianCalendar.getInstance();
        // The name needs a last known location; its coordinates are embedded in the name.
        Location loc = UserLocationService.getLastLocation();
        String coordinatesStr = "lt" + String.valueOf( loc.getLatitude() )
                + "ln" + String.valueOf( loc.getLongitude() );
        // Dots become commas so the name has a single dot before the extension; for example,
        // latitude 55.75 and longitude 37.6 give "lt55,75ln37,6", which getFileInfo turns back
        // into doubles.
        coordinatesStr = coordinatesStr.replace( '.', ',' );
        String orientation;
        // Only "vertical" maps to "v"; every other orientation value is written as "h".
        if ( settings.getVideoFrameOrientation().equals("vertical") )
            orientation = "v";
        else
            orientation = "h";

        // Seconds since the epoch come first, then coordinates, orientation letter and width x
        // height; for example 1429714403, lat 0.0, lon 0.0, vertical, 1280x720, MPEG_4 gives
        // "1429714403lt0,0ln0,0v1280x720.mp4".
        String fileName = String.valueOf( calendar.getTimeInMillis() / 1000 )
        + coordinatesStr + orientation + settings.getVideoFrameWidth() + "x" + settings.getVideoFrameHeight() + ext;
        return fileName;
    }

    /**
     * @return String format:  1429714403lt0,0ln0,0.mp3
     */
    public String getNewAudioFileName() {
        // Audio names carry only time and coordinates, which is the shorter layout getFileInfo
        // expects for names ending in "mp3".
        String ext = ".mp3";
        VideoSettings.getCurrent();

        Calendar calendar = GregorianCalendar.getInstance();
        Location loc = UserLocationService.getLastLocation();
        String coordinatesStr = "lt" + String.valueOf( loc.getLatitude() )
                + "ln" + String.valueOf( loc.getLongitude() );
        coordinatesStr = coordinatesStr.replace( '.', ',' );

        String fileName = String.valueOf( calendar.getTimeInMillis() / 1000 )
                + coordinatesStr  + ext;
        return fileName;
    }

    // Checks if external storage is available for read and write
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * True only for an existing directory; an existing plain file at that path gives false.
     */
    public static boolean isFolderExist( String folderPathStr ){
        File folderPath = new File(folderPathStr);
        return ( folderPath.exists() && folderPath.isDirectory() );
    }

    /**
     * Returns true when something already exists at the path, whether or not it is a directory, or
     * when mkdirs created the folder and any missing parents; false only when creation failed.
     */
    public static boolean createFolderIfNotExist( String folderPathStr ) {

        File folderPath = new File( folderPathStr );
        if ( ! folderPath.exists() ) {
            if ( folderPath.mkdirs() )
                return true;
        } else {
            return true;
        }
        return false;
    }

    public static long getInternalFreeSpace() {
        StatFs stat = new StatFs( Environment.getDataDirectory().getAbsolutePath() );
        // Both factors are widened to long before multiplying, so large volumes don't overflow
        // int.
        long bytesAvailable = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();
        // Integer division by 1048576 gives whole mebibytes, rounded down; for example 2000 free
        // blocks of 4096 bytes is 8192000 bytes, which becomes 7.
        return bytesAvailable / 1048576;
    }

    public static long getExternalFreeSpace() {
        StatFs stat = new StatFs( Environment.getExternalStorageDirectory().getAbsolutePath() );
        long bytesAvailable = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();

        return bytesAvailable / 1048576;
    }

    /**
     * Parses a name built by getNewVideoFileName or getNewAudioFileName; returns null when the
     * expected layout isn't found anywhere in the name. find() is used, so a directory prefix or
     * extension around the pattern is allowed.
     */
    public static VideoFileInfo getFileInfo( String fileName ){
        Pattern fileNamePattern;
        // Any name ending in "mp3" is parsed with the audio layout, which has no orientation or
        // size, so width, height and orientation stay at their defaults.
        if (fileName.endsWith("mp3")) {
            fileNamePattern = Pattern.compile("(\\d+)lt(-?[\\d]+,[\\d]+)ln(-?[\\d]+,[\\d]+)");
            Matcher patternMatcher = fileNamePattern.matcher(fileName);

            if (!patternMatcher.find()) {
                return null;
            } else {
                VideoFileInfo fileInfo = new VideoFileInfo();
                fileInfo.setTimeStamp(Long.parseLong(patternMatcher.group(1)));
                // Commas are turned back into dots before parsing; for example "-12,5" becomes
                // -12.5. Each coordinate needs digits on both sides of the comma, which
                // String.valueOf of a double always produces.
                final double lat = Double.parseDouble(patternMatcher.group(2).replace(',', '.'));
                final double lon = Double.parseDouble(patternMatcher.group(3).replace(',', '.'));
                // An anonymous Location subclass with an empty provider sets the coordinates in
                // its instance initializer; the lat and lon locals are final so the initializer
                // can read them.
                fileInfo.setLocation(new Location("") {{
                    setLatitude(lat);
                    setLongitude(lon);
                }});
                return fileInfo;
            }
        } else {
            // Groups: 1 seconds, 2 latitude, 3 longitude, 4 one orientation character, 5 width, 6
            // height.
            fileNamePattern = Pattern.compile( "(\\d+)lt(-?[\\d]+,[\\d]+)ln(-?[\\d]+,[\\d]+)([\\w]{1})([\\d]+)x([\\d]+)" );
            Matcher patternMatcher = fileNamePattern.matcher(fileName);

            if (!patternMatcher.find()) {
                return null;
            } else {
                VideoFileInfo fileInfo = new VideoFileInfo();
                fileInfo.setTimeStamp(Long.parseLong(patternMatcher.group(1)));
                final double lat = Double.parseDouble(patternMatcher.group(2).replace(',', '.'));
                final double lon = Double.parseDouble(patternMatcher.group(3).replace(',', '.'));
                fileInfo.setLocation(new Location("") {{
                    setLatitude(lat);
                    setLongitude(lon);
                }});
                // Only "v" means vertical; any other character is read as horizontal, which
                // mirrors how the name is written.
                if (patternMatcher.group(4).equals("v")) {
                    fileInfo.setOrientation("vertical");
                } else {
                    fileInfo.setOrientation("horizontal");
                }
                fileInfo.setWidth(Integer.parseInt(patternMatcher.group(5)));
                fileInfo.setHeight(Integer.parseInt(patternMatcher.group(6)));
                return fileInfo;
            }
        }
    }

    /**
     * Deletes everything inside the current save folder but keeps the folder itself.
     */
    public void deleteAll() {
        File saveFolder = new File(getUserFolderSavePath());
        if (saveFolder.exists()) {
            File[] filesList = saveFolder.listFiles();
            for (File f : filesList) {
                deleteRecursive(f);
            }
        }
    }

    /**
     * Children are removed first because File.delete fails on a directory that still has entries;
     * a failed delete is not reported.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Metadata recovered from a recording's file name; timeStamp is in seconds, not milliseconds.
     */
    public static class VideoFileInfo {
        Location location;
        int width, height;
        long timeStamp;
        String orientation;

        public Location getLocation() {
            return location;
        }

        public void setLocation( Location location ) {
            this.location = location;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth( int width ) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight( int height ) {
            this.height = height;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation( String orientation ) {
            this.orientation = orientation;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp( long timeStamp ) {
            this.timeStamp = timeStamp;
        }

        public String getFormattedDate() {
            DateFormat sdf = StorageManager.FOLDER_NAME;
            Calendar calendar = GregorianCalendar.getInstance();
            // Seconds are multiplied by 1000 to get the milliseconds Calendar expects, and the
            // result is formatted in the folder-name pattern yyyy-MM-dd_HH-mm-ss.
            calendar.setTimeInMillis(timeStamp * 1000);
            return sdf.format(calendar.getTime());
        }
    }
}
