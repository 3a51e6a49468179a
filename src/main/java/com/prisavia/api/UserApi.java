/*
 * Declares the Retrofit service that loads the current user's profile.
 */
package com.prisavia.api;

import com.prisavia.model.CommonResponse;
import com.prisavia.model.UserInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 用户信息接口，会话失效时返回 401
 */
public interface UserApi {
    /**
     * The data holds the session, the VIP expiry and the balance as a UserInfo.
     */
    @GET("user/info")
    Observable<CommonResponse<UserInfo>> getUserInfo();
}
