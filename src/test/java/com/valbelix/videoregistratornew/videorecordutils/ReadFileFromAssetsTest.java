/*
 * Checks how the device name is built from the build's manufacturer and model, and that the assets
 * give that name's video preset, or null when none matches.
 */
package com.valbelix.videoregistratornew.videorecordutils;

import com.valbelix.videoregistratornew.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ReadFileFromAssetsTest {
    @Test
    public void findsThePresetOfThisDevice() {
        // Under Robolectric's default build the name is plain "Robolectric", which the assets hold
        // a preset for.
        assertEquals("Robolectric", ReadFileFromAssets.getDeviceName());

        VideoSettings preset = ReadFileFromAssets.readAssetsFile(TestServer.context());

        assertEquals("Robolectric", preset.getPhone());
        assertEquals(".mp4", preset.getFileExt());
        assertEquals(640, preset.getVideoFrameWidth());
        assertEquals(480, preset.getVideoFrameHeight());
        assertEquals(15, preset.getVideoFrameRate());
        assertEquals("H264", preset.getVideoCodec());
        assertEquals(30000, preset.getDuration());
    }

    @Test
    public void anotherDeviceHasItsOwnNameAndNoPreset() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        // The manufacturer is capitalised and put before the model.
        assertEquals("Samsung SM-G960F", ReadFileFromAssets.getDeviceName());
        assertNull(ReadFileFromAssets.readAssetsFile(TestServer.context()));

        ShadowBuild.setModel("samsung Galaxy");
        // A model that already begins with the manufacturer is not prefixed twice: "samsung
        // Galaxy" becomes "Samsung Galaxy".
        assertEquals("Samsung Galaxy", ReadFileFromAssets.getDeviceName());
    }
}
