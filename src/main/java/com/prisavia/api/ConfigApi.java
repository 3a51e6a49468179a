/*
 * Declares the Retrofit service that loads the home-page configuration, which holds the banners
 * and the mall link, in a single call.
 */
package com.prisavia.api;

import com.prisavia.model.BannerResponseBean;
import com.prisavia.model.CommonResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页配置接口：轮播图和商城地址
 */
public interface ConfigApi {
    /**
     * The type string goes into the query unchanged.
     */
    @GET("config/home")
    Observable<CommonResponse<BannerResponseBean>> getBannerAndMallURL(@Query("type") String type);
}
