package com.valbelix.videoregistratornew.helpers;

/**
 * Flags are stored as ints in the database: 0 is false, anything else is true.
 */
public class Converter {

    public static boolean int2Bool(int value) {
        return value != 0;
    }

    public static int bool2Int(boolean value) {
        return value ? 1 : 0;
    }
}
