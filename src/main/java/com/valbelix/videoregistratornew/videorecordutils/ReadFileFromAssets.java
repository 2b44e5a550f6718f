/*
 * Finds a per-device JSON settings file whose name contains the normalized device name, in the
 * "oko" assets folder or the public "OKO" external storage folder. It parses that file into
 * VideoSettings with Jackson. Both readers return null when no file matches or when reading or
 * parsing fails. getDeviceName supplies the name that both readers match against.
 */
package com.valbelix.videoregistratornew.videorecordutils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.map.ObjectMapper;

public class ReadFileFromAssets {

    public static VideoSettings readAssetsFile(Context context) {
        String deviceName = getDeviceName();
        String fileName;
        // Lower-cased, with spaces and hyphens turned into underscores, so "Maker Model-1" becomes
        // "maker_model_1"; file names must contain that form to match.
        deviceName = deviceName.toLowerCase().replace(" ", "_").replace("-", "_");
        AssetManager assetManager = context.getAssets();

        try {
            fileName = null;
            String[] files = assetManager.list("oko");
            for ( String file : files ) {
                // A case-sensitive substring match; the first match in listing order wins.
                if (file.contains(deviceName)) {
                    fileName = file;
                    break;
                }
            }
        } catch (IOException e) {
            // A listing error is treated the same as finding no matching file.
            fileName = null;
            e.printStackTrace();
        }


        if (fileName != null) {
            try {
                // list() returns names relative to the "oko" folder
                InputStream inputStream = assetManager.open("oko/" + fileName);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.readValue(buffer, VideoSettings.class);
                VideoSettings settings = objectMapper.readValue(buffer, VideoSettings.class);
                return settings;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Reached when no asset file matched or the listing failed.
        return null;
    }

    public static VideoSettings readPackageFile(Context context) {
        String deviceName = getDeviceName();
        String fileName;
        deviceName = deviceName.toLowerCase().replace(" ", "_").replace("-", "_");
        File dir = Environment.getExternalStoragePublicDirectory("OKO");
        // list() returns null when the folder is missing or cannot be read, which the check below
        // treats as no match.
        String[] files = dir.list();

        fileName = null;
        if (files != null) {
            for ( String file : files ) {
                if (file.contains(deviceName)) {
                    fileName = file;
                    break;
                }
            }
        }


        if (fileName != null) {
            try {
                File file = new File(dir, fileName);

                InputStream inputStream = new FileInputStream(file);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.readValue(buffer, VideoSettings.class);
                VideoSettings settings = objectMapper.readValue(buffer, VideoSettings.class);
                return settings;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Returns the manufacturer and model joined by a space, or only the model when it already
     * starts with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. Manufacturer "maker" with model "maker X1" gives "Maker
        // X1", but manufacturer "Maker" with model "maker X1" gives "Maker maker X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    private static String capitalize(String s) {
        // Null or empty input yields an empty string, and a string whose first letter is already
        // upper case comes back unchanged.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
