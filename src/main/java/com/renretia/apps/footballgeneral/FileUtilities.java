/*
 * Reads private files and streams into UTF-8 strings: readFromCacheFile opens a file by name and
 * hands the stream to readAll, which Downloader also uses on HTTP bodies.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The app's private cache files. */
public class FileUtilities {

    /** The whole cache file, or "" when it does not exist or cannot be read. */
    public static String readFromCacheFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            return readAll(in);
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            // A missing file is expected and stays silent; only real read errors are logged.
            Globals.log(e);
            return "";
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Bytes are gathered whole and decoded once at the end, so a UTF-8 character split across
        // two 8192-byte reads stays intact.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
