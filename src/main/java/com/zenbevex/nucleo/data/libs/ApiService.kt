/*
 * Wraps Retrofit setup in a single factory call: the caller supplies the OkHttp client and base
 * URL, so every request runs on that client, and each call builds a new Retrofit instance.
 */
package com.zenbevex.nucleo.data.libs

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds a Retrofit proxy for serviceClass that returns RxJava2 types and parses bodies with Gson.
 */
object ApiService {
    fun <T> createService(
        serviceClass: Class<T>,
        okhttpClient: OkHttpClient, baseURl: String
    ): T {

        GsonBuilder().create()

        // baseUrl throws IllegalArgumentException when the string is not a valid HTTP URL or its
        // path does not end in '/'.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseURl)
            .client(okhttpClient)
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .addConverterFactory(
                GsonConverterFactory.create()
            )
            .build()

        return retrofit.create(serviceClass)
    }
}
