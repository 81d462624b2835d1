package com.baidu.lib.core.network;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * A body already read into memory. It keeps the content type of the body it replaces.
 */
final class BufferedResponseBody extends ResponseBody {
    private final MediaType contentType;
    private final byte[] bytes;

    BufferedResponseBody(ResponseBody original, byte[] bytes) {
        this.contentType = original.contentType();
        this.bytes = bytes;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public BufferedSource source() {
        return new Buffer().write(bytes);
    }
}
