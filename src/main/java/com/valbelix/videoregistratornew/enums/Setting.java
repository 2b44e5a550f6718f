/*
 * Three constants, each naming a change to the resolution, the save path or the storage memory
 * type.
 */
package com.valbelix.videoregistratornew.enums;

public enum  Setting {
    RESOLUTION_CHANGED,
    SAVE_FILE_PATH_CHANGED,
    TYPE_OF_MEMORY_TO_SAVE_CHANGED
}
