package com.renretia.apps.footballgeneral;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the feed's packages: one HTTP GET to the feed server of the feed_url setting, naming
 * the handler, the key, the package id and the extras. Apps preset my, handler and pro.
 */
public class Downloader {

    /**
     * These stay empty until the app presets them, and an empty value is sent as an empty query
     * parameter.
     */
    protected String my = "";
    protected String handler = "";
    protected boolean pro;

    /** The body of the feed's answer; an unreachable host throws UnknownHostException. */
    public String getFromServer(Context context, String packageId, String extras) throws IOException {
        return getFromSpecificHandler(context, handler, my, packageId, extras);
    }

    public String getFromSpecificHandler(Context context, String handler, String my, String packageId,
                                         String extras) throws IOException {
        // Only handler, my and packageId are URL-encoded. extras goes in as it is and must start
        // with '&', e.g. "&comp=1&round=3".
        URL url = new URL(context.getString(R.string.feed_url) + "?handler=" + encode(handler)
                + "&my=" + encode(my) + "&p=" + encode(packageId) + (pro ? "&pro=1" : "") + extras);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Both timeouts are in milliseconds: 15 s to connect and 30 s to read. If either runs out,
        // a SocketTimeoutException is thrown.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            return FileUtilities.readAll(in);
        } finally {
            // Runs after the stream is closed, even when reading throws.
            connection.disconnect();
        }
    }

    static String encode(String value) {
        // Encodes as UTF-8, and a space becomes '+'.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The current round of the league, as the feed gives it. */
    public int getSchedulePosition(Context context) throws IOException {
        // An answer that is not a whole number throws NumberFormatException, not IOException. trim
        // drops surrounding whitespace such as a trailing newline.
        return Integer.parseInt(getFromServer(context, "position", "").trim());
    }

    public static boolean fileExists(Context context, String fileName) {
        return context.getFileStreamPath(fileName).exists();
    }

    public String readFromCacheFile(Context context, String fileName) {
        return FileUtilities.readFromCacheFile(context, fileName);
    }

    public void writeToCacheFile(Context context, String fileName, String value) throws IOException {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        }
    }
}
