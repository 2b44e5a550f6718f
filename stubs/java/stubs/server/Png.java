// Stand-in for the avatar and thumbnail images the real backend and Google Drive serve, because
// neither can be had here: draws small solid PNG pictures so image loaders get real image bytes.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes an RGB PNG of one colour with a lighter centre square, the colour taken from a seed
 * string so each user / file gets its own.
 */
final class Png {

    private Png() {
    }

    static byte[] make(String seed, int width, int height) {
        int h = seed.hashCode();
        int r = 64 + ((h >> 16) & 0x7f);
        int g = 64 + ((h >> 8) & 0x7f);
        int b = 64 + (h & 0x7f);

        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                boolean centre = x > width / 3 && x < width * 2 / 3 && y > height / 3 && y < height * 2 / 3;
                raw[p++] = (byte) (centre ? 255 - (255 - r) / 3 : r);
                raw[p++] = (byte) (centre ? 255 - (255 - g) / 3 : g);
                raw[p++] = (byte) (centre ? 255 - (255 - b) / 3 : b);
            }
        }

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});

            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.writeByte(8);  // bit depth
            d.writeByte(2);  // colour type: RGB
            d.writeByte(0);  // compression
            d.writeByte(0);  // filter
            d.writeByte(0);  // interlace
            chunk(out, "IHDR", ihdr.toByteArray());

            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                z.write(buf, 0, n);
            }
            deflater.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
