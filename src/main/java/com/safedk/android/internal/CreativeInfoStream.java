/*
 * Wraps a response stream and copies every byte a caller reads into an in-memory buffer.
 * recordCreativeInfo logs that buffer with the SDK and URL given at construction. Bytes passed
 * over with skip go straight to the wrapped stream and are never kept.
 */
package com.safedk.android.internal;

import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes a response stream on and keeps the bytes read from it, so they can be recorded as the
 * creative of the SDK that read them.
 */
public class CreativeInfoStream extends FilterInputStream {
    private final String sdk;
    private final String url;
    private final ByteArrayOutputStream kept = new ByteArrayOutputStream();

    public CreativeInfoStream(InputStream in, String sdk, String url) {
        super(in);
        this.sdk = sdk;
        this.url = url;
    }

    @Override
    public int read() throws IOException {
        // -1 marks the end of the stream and is not a data byte, so it is not kept.
        int b = super.read();
        if (b != -1) {
            kept.write(b);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // count can be -1 at the end of the stream or 0 when len is 0. Only a positive count adds
        // bytes, and only the bytes actually filled from off onward.
        int count = super.read(b, off, len);
        if (count > 0) {
            kept.write(b, off, count);
        }
        return count;
    }

    /**
     * Records what was read so far as the creative received from the url.
     */
    public void recordCreativeInfo() {
        // Logs everything read so far, so a second call logs the earlier bytes again, followed by
        // any newer ones.
        Logger.d("SafeDKCreatives", "creative of " + sdk + " from " + url + ": " + kept.toString());
    }
}
