/*
 * An OkHttp interceptor that passes each request on unchanged and then works on the response. A
 * response body of unknown length is read fully into memory and rewrapped. When
 * NetworkUtils.config.debug is set, the response is also logged.
 */
package com.baidu.lib.core.network;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import java.io.IOException;

final class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The call proceeds first; everything below only inspects or rewraps the response it
        // returns.
        Response response = chain.proceed(request);

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            requestBody.contentLength();
        }

        ResponseBody responseBody = response.body();
        // Buffer bodies of unknown length into memory
        if (responseBody instanceof RealResponseBody && responseBody.contentLength() < 0) {
            // A negative contentLength means the length is unknown, so the whole body is read
            // here, wrapped together with its bytes, and the response is rebuilt around the new
            // body.
            byte[] bytes = responseBody.bytes();
            responseBody = new BufferedResponseBody(responseBody, bytes);
            response = response.newBuilder().body(responseBody).build();
        }

        // config is static and set by NetworkUtils.setConfig, which must have run before any
        // request reaches this interceptor.
        if (NetworkUtils.config.debug) {
            Log.d("NetworkUtils", "Response 1 response:          " + response);
            Log.d("NetworkUtils", "Response 1 response body:          " + response.body().toString());
            Log.d("NetworkUtils", "Response 1 cache response:    " + response.cacheResponse());
            Log.d("NetworkUtils", "Response 1 network response:  " + response.networkResponse());
        }

        return response;
    }
}
