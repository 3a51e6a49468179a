package com.prisavia.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.main.MainActivity;
import com.prisavia.testing.AppTest;

import static org.junit.Assert.assertEquals;

/** Lists and pulls for the home tab's screens. */
public abstract class HomeTest extends AppTest {

    /** Starts the app (the welcome page on top is dropped), clicks the view on the home row and starts what it opens. */
    protected static <T extends Activity> T fromHome(int position, int id) throws ClassNotFoundException {
        MainActivity main = start(MainActivity.class);
        next(main);
        row(list(main), position).findViewById(id).performClick();
        return startNext(main);
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row at the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A finger drag on the activity's refresh layout: dy > 0 pulls down (from the top), dy < 0 up (from the end). */
    protected static void pull(Activity activity, int dy) {
        RecyclerView list = list(activity);
        list.scrollToPosition(dy > 0 ? 0 : count(list) - 1);
        idle();
        View layout = activity.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        int y = dy > 0 ? 10 : 300;
        int[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + dy / 2},
                {MotionEvent.ACTION_MOVE, y + dy}, {MotionEvent.ACTION_UP, y + dy}};
        for (int[] m : moves) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
        }
        idle();
    }

    /** Pulls up once and waits for the list to grow to the given size. */
    protected static void loadMore(Activity activity, int size) {
        pull(activity, -200);
        waitUntil(() -> count(list(activity)) == size);
    }

    /** The load-more footer's text. */
    protected static String footer(Activity activity) {
        ViewGroup layout = activity.findViewById(R.id.refresh_layout);
        return ((TextView) layout.getChildAt(2)).getText().toString();
    }

    /** Clicks the view and checks the screen it opens and one extra of it; returns the Intent. */
    protected static Intent opens(Activity activity, View view, Class<?> screen, String key, Object value) {
        view.performClick();
        idle();
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, intent.getExtras().get(key));
        }
        return intent;
    }
}
