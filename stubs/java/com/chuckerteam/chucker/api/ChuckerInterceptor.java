package com.chuckerteam.chucker.api;

import android.content.Context;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for ChuckerInterceptor of Chucker (com.chuckerteam.chucker), an HTTP inspector whose
 * dependencies no registry serves: it passes every request through, recording nothing.
 */
public class ChuckerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {
        /**
         * The context is ignored here, unlike Chucker's builder, which uses it to store and show
         * the captured calls.
         */
        public Builder(Context context) {}

        public ChuckerInterceptor build() {
            return new ChuckerInterceptor();
        }
    }
}
