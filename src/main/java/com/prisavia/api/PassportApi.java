/*
 * Declares the Retrofit service for the login flow. A verification code is requested first, then
 * login sends it with the mobile number, and logout ends the session.
 */
package com.prisavia.api;

import com.prisavia.model.CommonResponse;
import com.prisavia.model.UserInfo;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录相关接口
 */
public interface PassportApi {
    /** 发送验证码，body: {"mobile","afs":{"sessionId"}} */
    @POST("passport/code")
    Observable<CommonResponse> send(@Body RequestBody body);

    /** body: {"mobile","code"} */
    @POST("passport/login")
    Observable<CommonResponse<UserInfo>> login(@Body RequestBody body);

    /**
     * Sends a POST with no body, and the response envelope carries untyped data.
     */
    @POST("passport/logout")
    Observable<CommonResponse> logout();
}
