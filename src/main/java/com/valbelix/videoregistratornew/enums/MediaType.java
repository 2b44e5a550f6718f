/*
 * Two media kinds; fromString matches text without regard to case and returns VIDEO for any value
 * that matches neither.
 */
package com.valbelix.videoregistratornew.enums;

public enum  MediaType {
    AUDIO, VIDEO;

    public static MediaType fromString(String value) {
        switch (value.toLowerCase()) {
            case "audio":
                return AUDIO;
            case "video":
                return VIDEO;
        }

        return VIDEO;
    }
}
