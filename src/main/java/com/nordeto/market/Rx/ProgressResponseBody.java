/*
 * Passes the wrapped body's source through a counting source that is built once and then cached,
 * so every caller of source() shares one running total. Each read reports the total so far, a
 * percentage of the declared length, and whether the end was reached. Content type and length come
 * straight from the wrapped body.
 */
package com.nordeto.market.Rx;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports to the listener how much of it has been read.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListenerKlik {
        void update(long bytesRead, float percent, boolean done);
    }

    private final ResponseBody responseBody;
    private final ProgressListenerKlik progressListener;
    /**
     * Built lazily in source(). Reusing it keeps the byte count in a single forwarding source.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListenerKlik progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() gives -1 once the body is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long length = contentLength();
                // Example: 512 of 2048 bytes gives 25.0. When the length is unknown (-1) or 0,
                // percent stays 0 until the end of the body and then jumps to 100.
                float percent = length > 0 ? 100f * totalBytesRead / length : (bytesRead == -1 ? 100f : 0f);
                progressListener.update(totalBytesRead, percent, bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
