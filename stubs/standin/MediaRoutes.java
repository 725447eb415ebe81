/*
 * Stand-in server (see StandInServer): the files that it serves: pictures made on request
 * (/img/NAME.png, a solid picture whose colour comes from NAME), the user's invitation QR code
 * (/img/qrcode-ID.png: a real QR code, made with zxing, of the invitation link of user ID, as
 * StandInServer.inviteUrl gives it), uploaded pictures (/upload/...), lesson videos (/video/...)
 * and the app package (/apk/download/app-debug.apk).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class MediaRoutes {
    /** Uploaded files by their path. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    public MediaRoutes(final StandInServer s) {
        s.on("GET /img/*", req -> new StandInServer.Binary("image/png", req.path.startsWith("/img/qrcode-")
                ? qrcode(s.inviteUrl(Integer.parseInt(req.path.replaceAll("\\D", ""))))
                : png(120, 80, 0xFF000000 | req.path.hashCode() & 0x7F7F7F | 0x404040)));
        s.on("GET /upload/*", req -> {
            byte[] b = uploads.get(req.path);
            return new StandInServer.Binary("image/jpeg", b == null ? new byte[0] : b);
        });
        s.on("GET /system/getQrcode", req -> {
            JsonObject list = new JsonObject();
            list.addProperty("qrcode", s.url() + "/img/qrcode-" + req.user().id + ".png");
            return StandInServer.ok(list);
        });
        s.on("GET /video/*", req -> new StandInServer.Binary("video/mp4", filler(req.path, 64 * 1024)));
        s.on("GET /apk/download/app-debug.apk", req ->
                new StandInServer.Binary("application/vnd.android.package-archive", filler(req.path, 32 * 1024)));
    }

    /** Keeps an uploaded file and gives the path that serves it. */
    public String keep(String name, byte[] bytes) {
        String path = "/upload/" + name;
        uploads.put(path, bytes);
        return path;
    }

    private static byte[] filler(String seed, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (seed.charAt(i % seed.length()) + i);
        return b;
    }

    /** The QR code of the text as a black-on-white PNG. */
    static byte[] qrcode(String text) throws WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
    }

    /** A solid w x h PNG of the ARGB colour. */
    public static byte[] png(int w, int h, int argb) {
        return png(w, h, (x, y) -> argb);
    }

    /** A w x h PNG whose pixel (x, y) has the ARGB colour argbAt gives. */
    static byte[] png(int w, int h, IntBinaryOperator argbAt) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int argb = argbAt.applyAsInt(x, y);
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
                raw.write(argb >>> 24);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 6)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
