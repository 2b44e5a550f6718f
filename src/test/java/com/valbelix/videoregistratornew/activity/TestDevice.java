/*
 * Adds a back camera and its recording profiles to Robolectric's device so that recording screens
 * can run in tests.
 */
package com.valbelix.videoregistratornew.activity;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.OutputFormat;
import android.media.MediaRecorder.VideoEncoder;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's back camera and its recording profiles, which Robolectric's device lacks; its
 * camera offers preview sizes 320x240 and 640x480 and one fixed frame rate, 15 fps.
 */
final class TestDevice {
    private TestDevice() {
    }

    /**
     * Registers camera id 0 as facing back, then gives that camera low, 480p and high profiles.
     * The high profile is the only one with the MPEG_4 output format.
     */
    static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        profile(CamcorderProfile.QUALITY_LOW, OutputFormat.THREE_GPP, VideoEncoder.MPEG_4_SP, 192000, 320, 240, AudioEncoder.AMR_NB, 12200);
        profile(CamcorderProfile.QUALITY_480P, OutputFormat.THREE_GPP, VideoEncoder.MPEG_4_SP, 2000000, 640, 480, AudioEncoder.AAC, 96000);
        profile(CamcorderProfile.QUALITY_HIGH, OutputFormat.MPEG_4, VideoEncoder.H264, 6000000, 1280, 720, AudioEncoder.AAC, 128000);
    }

    /**
     * Every profile uses the same fixed values for the fields not passed in: a duration of 30, a
     * video frame rate of 30, 44100 Hz audio and one audio channel.
     */
    private static void profile(int quality, int format, int videoCodec, int videoBitRate, int width, int height,
                                int audioCodec, int audioBitRate) {
        ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(30, quality, format,
                videoCodec, videoBitRate, 30, width, height, audioCodec, audioBitRate, 44100, 1));
    }
}
