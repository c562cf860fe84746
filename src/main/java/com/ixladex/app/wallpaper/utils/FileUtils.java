/*
 * Saves a remote image into the shared Pictures folder, then asks the media scanner to index it. A
 * caller runs downloadFile off the main thread, since it blocks on the network, and passes the
 * returned File to scanPhoto.
 */
package com.ixladex.app.wallpaper.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /**
     * Writes the URL's body to a file, named as the URL's last segment, in the public Pictures
     * folder; throws when the server does not answer 200.
     */
    public static File downloadFile(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request; any status other than 200 ends here, before any
            // file is made.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // For example, a URL ending in /png/a.png gives Pictures/a.png; an existing file with
            // that name is overwritten.
            File file = new File(dir, Uri.parse(url).getLastPathSegment());
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // out is closed first, and the outer finally still disconnects when reading or
                // writing throws.
                out.close();
                in.close();
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    public static void scanPhoto(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
