/*
 * Keeps the signed-in user's session token and profile in one process-wide instance. The session
 * is also saved in private SharedPreferences, so it survives a restart, while the profile must be
 * fetched again. Two static launchers open the login screens, and onLogin records a successful
 * login. The updateLoginInfo and refreshStatus4Mine variants fetch the profile on an IO thread and
 * handle the result on the main thread. onLogout wipes local state and notifies the server.
 * Profile updates and logout post a LoginEvent on the default EventBus so screens can redraw, and
 * login state depends only on whether a session string is held.
 */
package com.prisavia.login;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.prisavia.R;
import com.prisavia.api.PassportApi;
import com.prisavia.api.UserApi;
import com.prisavia.app.MyApp;
import com.prisavia.event.LoginEvent;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.UserInfo;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

public class UserManager {
    private static final String KEY_SESSION = "session";
    private static final String PREF_FILE = "usermanager";
    /**
     * The instance is built when the class is first loaded, and its constructor reads
     * MyApp.INSTANCE, so the application object has to exist before UserManager is first used.
     */
    private static final UserManager sInstance = new UserManager();

    /**
     * Null until onLogin or a successful profile fetch sets it; it is held only in memory and
     * never saved.
     */
    private UserInfo userInfo;
    private String session;
    private String cookie;
    private UserManager(){
        String session = MyApp.INSTANCE
                .getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getString(KEY_SESSION, null);
        // An empty stored string counts as no session, so session stays null and isLogined reports
        // false.
        if(!TextUtils.isEmpty(session)){
            this.session = session;
        }
    }

    public static void login(Context context){
        Intent intent = new Intent(context, LoginWelcomeActivity.class);
        // An application context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added; an
        // activity context starts the screen in its own task.
        if(context instanceof Application){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same launch rule as login, but it opens LoginActivity directly.
     */
    public static void phoneLogin(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        if(context instanceof Application){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void onLogin(UserInfo userInfo, boolean saveToCache){
        // With saveToCache true, a null or blank session such as "  " returns before any state
        // changes; with false the check is skipped and the given session becomes current as it is.
        if(saveToCache) {
            if (userInfo.getSession() == null || userInfo.getSession().trim().length() == 0) {
                return;
            }
        }
        sInstance.userInfo = userInfo;
        sInstance.session = userInfo.getSession();

        SharedPreferences sp = MyApp.INSTANCE
                .getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // apply writes in the background, but the fields above are already set, so getSession and
        // isLogined see the new value at once; no LoginEvent is posted here.
        sp.edit().putString(KEY_SESSION, userInfo.getSession()).apply();
    }

    public static void onUpdateInfoOnly(UserInfo userInfo){
        // A null profile is ignored: the old one stays and no event is posted.
        if(userInfo == null) return;
        sInstance.userInfo = userInfo;
        EventBus.getDefault().post(new LoginEvent());
    }

    public static void onLogout(){
        // The saved session and in-memory state are cleared first, before and regardless of the
        // server's answer.
        SharedPreferences sp = MyApp.INSTANCE
                .getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sp.edit().remove(KEY_SESSION).apply();

        sInstance.session = null;
        sInstance.userInfo = null;

        PassportApi passportApi = RetrofitManager.getRetrofit().create(PassportApi.class);
        // The server logout result is only logged or printed, and the subscription is not stored,
        // so nothing can cancel it.
        passportApi.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        Log.d("UserManager", "退出登录-成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                    }
                });

        // Posted right after subscribing, so listeners hear about the logout before the server
        // responds.
        EventBus.getDefault().post(new LoginEvent());
    }

    public static boolean isLogined(){
        // True while a session string is held, even if userInfo is still null because the profile
        // has not been fetched yet.
        return sInstance.session != null;
    }

    public static String getSession(){
        return sInstance.session;
    }

    public static UserInfo getUserInfo(){
        return sInstance.userInfo;
    }

    @SuppressLint("CheckResult")
    public static void updateLoginInfo(){
        UserApi userApi = RetrofitManager.getRetrofit().create(UserApi.class);
        userApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfo>>() {
                    @Override
                    public void accept(CommonResponse<UserInfo> response) throws Exception {
                        if(response != null){
                            UserManager.onUpdateInfoOnly(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only HTTP 401 counts as an expired session and triggers a full logout;
                        // any other error is ignored and state is left as it was.
                        if(throwable instanceof HttpException
                                && ((HttpException)throwable).code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                            UserManager.onLogout();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void updateLoginInfo(final OnUpdateFinish onUpdateFinish){
        UserApi userApi = RetrofitManager.getRetrofit().create(UserApi.class);
        userApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfo>>() {
                    @Override
                    public void accept(CommonResponse<UserInfo> response) throws Exception {
                        if(response != null){
                            // The profile is cached and broadcast before the callback runs; if the
                            // body holds null data, onUpdateInfoOnly ignores it but the callback
                            // still receives null.
                            UserManager.onUpdateInfoOnly(response.getData());
                            onUpdateFinish.updateFinish(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, 401 included, only shows a toast: the callback is not
                        // invoked and the session is kept.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void refreshStatus4Mine(final OnUpdateFinish onUpdateFinish){
        UserApi userApi = RetrofitManager.getRetrofit().create(UserApi.class);
        userApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfo>>() {
                    @Override
                    public void accept(CommonResponse<UserInfo> response) throws Exception {
                        if(response != null){
                            UserManager.onUpdateInfoOnly(response.getData());
                            onUpdateFinish.updateFinish(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(throwable instanceof HttpException
                                && ((HttpException)throwable).code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                            UserManager.onLogout();
                        }
                        onUpdateFinish.updateFinish(null);
                    }
                });
    }

    /**
     * Invoked on the main thread with the fetched profile, or with null when there is none.
     */
    public interface OnUpdateFinish{
        void updateFinish(UserInfo userInfo);
    }
}
