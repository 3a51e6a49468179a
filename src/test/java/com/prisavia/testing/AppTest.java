package com.prisavia.testing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.PassportApi;
import com.prisavia.api.UserApi;
import com.prisavia.app.MyApp;
import com.prisavia.login.UserManager;
import com.prisavia.model.UserInfo;
import com.prisavia.util.RetrofitManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

import stubs.backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: the app (MyApp) is created by Robolectric from the manifest; the
 * backend stand-in listens at the app's api_base_url and is reset before each test, and so are the
 * app's process-wide singletons, which outlive a test in the same sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A data file for the backend with no users and no lists: backend().reset(EMPTY). */
    protected static final String EMPTY = "src/test/resources/backend/empty.json";
    private static Backend backend;

    @Before
    public void resetWorld() throws Exception {
        Retrofit last = (Retrofit) field(RetrofitManager.class, "sRetrofit").get(null);
        if (last != null) {
            // The last test's requests still out would answer into this one (a late 401 logs out).
            Dispatcher calls = ((OkHttpClient) last.callFactory()).dispatcher();
            waitUntil(() -> calls.runningCallsCount() == 0);
            Thread.sleep(50);
            idle();
        }
        if (backend == null) {
            backend = Backend.start(Uri.parse(MyApp.INSTANCE.getString(R.string.api_base_url)).getPort(), null);
        } else {
            backend.reset();
        }
        Object manager = field(UserManager.class, "sInstance").get(null);
        field(UserManager.class, "session").set(manager, null);
        field(UserManager.class, "userInfo").set(manager, null);
        field(RetrofitManager.class, "sRetrofit").set(null, null);
        field(EventBus.class, "defaultInstance").set(null, null);
    }

    protected static Backend backend() {
        return backend;
    }

    /** Signs in through the backend's own code request and login, as the login screen does. */
    protected static void signIn(String mobile) {
        PassportApi passport = RetrofitManager.getRetrofit().create(PassportApi.class);
        passport.send(json("{\"mobile\":\"" + mobile + "\",\"afs\":{\"sessionId\":\"test\"}}")).blockingFirst();
        UserInfo user = passport.login(json("{\"mobile\":\"" + mobile + "\",\"code\":\""
                + backend.lastCode(mobile) + "\"}")).blockingFirst().getData();
        UserManager.onLogin(user, true);
        UserManager.onUpdateInfoOnly(RetrofitManager.getRetrofit().create(UserApi.class)
                .getUserInfo().blockingFirst().getData());
    }

    protected static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next screen the given one started, as an Intent (null when none). */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen that the given one started, with the Intent it started it with. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity activity) throws ClassNotFoundException {
        Intent intent = next(activity);
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: requests go out on real threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in time");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The price a list row shows: its free label when that is visible, else its price and unit when those are. */
    protected static String price(View row) {
        if (row.findViewById(R.id.price_free).getVisibility() == View.VISIBLE) return text(row, R.id.price_free);
        boolean shown = row.findViewById(R.id.price).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.price_unit).getVisibility() == View.VISIBLE;
        return shown ? text(row, R.id.price) + text(row, R.id.price_unit) : "";
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The row at the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        // An answer that arrives during idle() leaves adapter updates pending until the next layout.
        waitUntil(() -> {
            list.scrollToPosition(position);
            idle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A user's drag on the list's refresh layout (its parent): dy > 0 scrolls the list to the top and pulls
     * down (refresh), dy < 0 scrolls it to the end and pulls up (load more).
     */
    protected static void pull(RecyclerView list, int dy) {
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        idle();
        View layout = (View) list.getParent();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y + dy * Math.min(i, 4) / 4f, 0));
        }
        idle();
    }

    /** The refresh layout's header text. */
    protected static String header(View layout) {
        return ((TextView) ((ViewGroup) layout).getChildAt(1)).getText().toString();
    }

    /** The text of the load-more footer of the list's refresh layout. */
    protected static String footer(RecyclerView list) {
        return ((TextView) ((ViewGroup) list.getParent()).getChildAt(2)).getText().toString();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
