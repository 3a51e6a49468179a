package com.prisavia.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Pulls up once and waits for the list to grow to the given size. */
    protected static void loadMore(Activity activity, int size) {
        pull(list(activity), -200);
        waitUntil(() -> count(list(activity)) == size);
    }

    /** Pulls down on the screen's list and waits until the refresh has ended. */
    protected static void refreshEnds(Activity activity) {
        pull(list(activity), 200);
        waitUntil(() -> "刷新完成".equals(header((View) list(activity).getParent())));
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
