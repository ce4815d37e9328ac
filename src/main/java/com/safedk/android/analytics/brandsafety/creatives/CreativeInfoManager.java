/*
 * Records what SDKs send and receive over the network, and what they load into web views. Input
 * streams are wrapped in a CreativeInfoStream only when the first Content-Type value looks
 * textual, so binary responses pass through untouched. Output streams are wrapped in a filter that
 * copies every written byte into memory and logs the whole copy when the stream is closed. The
 * record methods only log a line and keep no state.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.CreativeInfoStream;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Records the creative info that SDKs send and receive.
 */
public class CreativeInfoManager {
    private static final String TAG = "SafeDKCreatives";

    /**
     * @return a CreativeInfoStream over the stream when the response is textual, so its content
     * gets recorded; the stream itself otherwise
     */
    public static InputStream followInputStream(String sdk, String url, InputStream in, Map<String, List<String>> headers) {
        // The header key is matched without regard to case, and only the first value of a matching
        // header is checked. An empty value list is skipped.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                String type = header.getValue().get(0).toLowerCase();
                // For example, "application/json; charset=utf-8" matches through contains("json"),
                // and "TEXT/HTML" matches after lowercasing, while "image/png" does not match.
                if (type.startsWith("text/") || type.contains("json") || type.contains("xml")
                        || type.contains("javascript")) {
                    return new CreativeInfoStream(in, sdk, url);
                }
            }
        }
        // The stream is returned unwrapped when no Content-Type header exists or none looks
        // textual.
        return in;
    }

    /**
     * @return a stream that passes the bytes on and records what was sent once it is closed
     */
    public static OutputStream followOutputStream(final String sdk, final String url, OutputStream out) {
        return new FilterOutputStream(out) {
            // Holds every byte written, in memory, until close.
            private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

            @Override
            public void write(int b) throws IOException {
                // The byte goes to the wrapped stream first, so if that write throws, the byte is
                // not recorded.
                out.write(b);
                sent.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writes straight to out, because FilterOutputStream's own array write would loop
                // through write(int) one byte at a time.
                out.write(b, off, len);
                sent.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                // super.close flushes and closes the wrapped stream before anything is logged, so
                // a close that throws skips the log.
                super.close();
                // toString decodes the recorded bytes with the platform default charset.
                Logger.d(TAG, sdk + " sent to " + url + ": " + sent.toString());
            }
        };
    }

    public static void recordResponse(String sdk, String url) {
        Logger.d(TAG, sdk + " got a response from " + url);
    }

    public static void recordLoadedData(String data, String webViewName, String sdk) {
        // Only the length is logged, and data must not be null.
        Logger.d(TAG, sdk + " loaded " + data.length() + " characters into " + webViewName);
    }
}
