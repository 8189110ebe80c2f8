/*
 * Declares the splash screen's HTTP calls as a Retrofit interface, each returning an RxJava Single
 * that emits the whole Retrofit Response, so callers can check status and headers before
 * unwrapping the BaseResponse body.
 */
package com.zenronex.jakarta.android.feature.splash.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.splash.data.model.response.AuthenticateAnonResponse
import com.zenronex.jakarta.android.feature.splash.data.model.response.IntroResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST

interface SplashApiClient {
    @POST("users/anon/sessions")
    fun authenticateAnonSession(): Single<Response<BaseResponse<AuthenticateAnonResponse>>>

    @GET("contens/apps/intro")
    fun getAppIntro(): Single<Response<BaseResponse<IntroResponse>>>
}
