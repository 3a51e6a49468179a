/*
 * Application class that runs once per process start. It stores the application context in a
 * static field, then sets up logging, Fresco image loading, AliSecTool, player authorisation and
 * Umeng statistics. It also registers the default header and footer factories that
 * SmartRefreshLayout uses for every refresh layout.
 */
package com.prisavia.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prisavia.util.AliSecTool;
import com.prisavia.video.helper.CNCMediaPlayerManager;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.commonsdk.UMConfigure;

public class MyApp extends MultiDexApplication {
    /**
     * Null until onCreate runs; afterwards it holds the application context, not an Activity, so
     * code that keeps it does not hold on to a screen.
     */
    public static Context INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup, because the header and footer factories below read INSTANCE
        // when they are invoked.
        this.INSTANCE = this.getApplicationContext();

        //初始化日志打印
        Logger.init("AGX")
                .hideThreadInfo()
                .logLevel(LogLevel.FULL)
                .methodOffset(2);

        //初始化Fresco
        Fresco.initialize(this);

        //初始化AliSecTool
        AliSecTool.init();

        //播放器授权
        CNCMediaPlayerManager.requestAuth(this);

        //SmartRefresh默认创建头部和尾部的方法
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Built with the application context rather than the context passed in by the
                // layout.
                return new ClassicsHeader(INSTANCE);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Every layout that receives a default footer has auto load-more turned off, so
                // reaching the bottom does not load more by itself.
                layout.setEnableAutoLoadmore(false);
                return new ClassicsFooter(INSTANCE);
            }
        });

        //初始化友盟统计
        UMConfigure.init(this.INSTANCE,
                                "YOUR_UMENG_APP_KEY",
                                    "huawei",
                                    UMConfigure.DEVICE_TYPE_PHONE,
                                    null);

    }
}
