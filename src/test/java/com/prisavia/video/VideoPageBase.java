/*
 * Shared helpers for the video page tests. open starts the page the way a list row does: it calls
 * JumpUtils.jumpToPlay on the application, then builds VideoContentActivity from the Intent that
 * call queued. The ActivityController stays in the page field, so tests can load another video
 * into the same screen with newIntent. The other helpers read the page's MultiTypeAdapter items
 * and rows, search visible text, call the backend through VideoApi, and fire the player's
 * completion callback directly.
 */
package com.prisavia.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.testing.AppTest;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.video.bean.CommentsCategory;
import com.prisavia.video.ui.VideoContentActivity;
import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;
import com.renvavan.mediaplayer.sdk.lib.videoview.IMediaEventsListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.robolectric.Shadows.shadowOf;

/** Opens the video page as a list row does (JumpUtils.jumpToPlay) and reads its list. */
abstract class VideoPageBase extends AppTest {
    /**
     * Reassigned by every open. Tests that load a second video call newIntent on this controller,
     * not on the activity.
     */
    protected ActivityController<VideoContentActivity> page;

    protected VideoContentActivity open(int id, String type) {
        JumpUtils.jumpToPlay(RuntimeEnvironment.getApplication(), id, type);
        page = Robolectric.buildActivity(VideoContentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // setup only creates and resumes the screen. The data comes from requests on real threads,
        // so open waits until the comments header item exists.
        waitLoaded(page.get());
        return page.get();
    }

    /** The request chain ends with the comments header. */
    protected static void waitLoaded(VideoContentActivity activity) {
        waitUntil(() -> loaded(activity));
    }

    protected static boolean loaded(VideoContentActivity activity) {
        // The page's data is loaded once a CommentsCategory item is in the adapter, since that
        // header is the request chain's last step.
        return items(activity).stream().anyMatch(i -> i instanceof CommentsCategory);
    }

    protected static List<?> items(VideoContentActivity activity) {
        return ((MultiTypeAdapter) list(activity).getAdapter()).getItems();
    }

    protected static RecyclerView list(VideoContentActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    protected static String rowText(VideoContentActivity activity, int pos, int id) {
        return text(row(list(activity), pos), id);
    }

    /** Whether some visible text under the view starts with the prefix. */
    protected static boolean shows(View view, String prefix) {
        // An invisible view ends the search of its whole subtree, so text under a GONE parent
        // never matches, even if the child itself is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), prefix)) return true;
            }
        }
        return false;
    }

    protected static VideoApi videoApi() {
        // Builds the API on the same Retrofit the app uses. Direct calls therefore reach the same
        // backend as the page's own requests.
        return RetrofitManager.getRetrofit().create(VideoApi.class);
    }

    /** The player's end-of-media event, as the player sends it to the page's listener. */
    protected static void complete(VideoContentActivity activity) throws Exception {
        // Reads the video view's private listener and calls onMediaCompletion on it, as though
        // playback had ended; no media is played.
        Field listener = CNCVideoView.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((IMediaEventsListener) listener.get(activity.findViewById(R.id.video_view))).onMediaCompletion();
    }
}
