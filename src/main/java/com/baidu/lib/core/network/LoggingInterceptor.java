package com.baidu.lib.core.network;

import android.util.Log;

import b.a.d.s;
import b.ao;
import b.ap;
import b.ay;
import b.bb;
import b.bd;
import b.bg;

import java.io.IOException;

/**
 * Passes each request on unchanged. The debug check reads NetworkUtils.config, so setConfig must
 * have run first.
 */
final class LoggingInterceptor implements ao {

    @Override
    public bd a(ap chain) throws IOException {
        ay request = chain.a();

        bd response = chain.a(request);

        bb requestBody = request.d();
        if (requestBody != null) {
            requestBody.b();
        }

        bg responseBody = response.h();
        // Buffer bodies of unknown length into memory
        if (responseBody instanceof s && responseBody.b() < 0) {
            byte[] bytes = responseBody.e();
            long contentLength = bytes.length;
            // The bytes are rewrapped and the response rebuilt around them, so later readers get
            // this in-memory copy.
            responseBody = new BufferedResponseBody(responseBody, bytes);
            response = response.i().a(responseBody).a();
        }

        if (NetworkUtils.config.debug) {
            Log.d("NetworkUtils", "Response 1 response:          " + response);
            Log.d("NetworkUtils", "Response 1 response body:          " + response.h().toString());
            Log.d("NetworkUtils", "Response 1 cache response:    " + response.k());
            Log.d("NetworkUtils", "Response 1 network response:  " + response.j());
        }

        return response;
    }
}
