/*
 * Exercises the comment section of the video page opened through VideoPageBase.open: paging by
 * scrolling past the end, posting through the "NewComments" dialog, liking comments and replies,
 * and reporting a reply through the "Complain" dialog. Logged-out variants must start
 * LoginActivity and show no dialog. The helpers work in three ways. They find dialogs by fragment
 * tag after idling, and type and send into a dialog. They read the newest comment straight from
 * the backend through VideoApi. They also open the reply dialog of the oldest comment only after
 * all comments are loaded. AppTest resets the backend before each test, so counts start from its
 * data file.
 */
package com.prisavia.video;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prisavia.R;
import com.prisavia.login.LoginActivity;
import com.prisavia.model.comments.CommentsBean;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** On video 101 (12 comments, the oldest with 2 replies): more comments, write, like, replies, report. */
public class VideoCommentsTest extends VideoPageBase {

    /**
     * Idles first so a dialog shown by the last click is committed before the tag lookup. It
     * returns null when no fragment has that tag, which the logged-out tests assert.
     */
    private static DialogFragment dialog(VideoContentActivity page, String tag) {
        idle();
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * This does not idle after the send click; callers wait on the result themselves with
     * waitUntil.
     */
    private static void send(DialogFragment input, String text) {
        ((EditText) input.getView().findViewById(R.id.content)).setText(text);
        input.getView().findViewById(R.id.btn_send).performClick();
    }

    /**
     * Reads page 1 of video 101's comments from the backend. The tests treat item 0 as the comment
     * written or liked last.
     */
    private static CommentsBean newest() {
        return videoApi().getComments(101, 1, null).blockingFirst().getData().get(0);
    }

    /**
     * Scrolling far past the end triggers load more. The 22 items are the 10 rows before the
     * comments (0 to 9) plus all 12 comments; a fresh page shows only 10 comments, hence 20 items.
     */
    private static void loadAll(VideoContentActivity page) {
        list(page).scrollBy(0, 100000);
        waitUntil(() -> items(page).size() == 22);
    }

    /** Taps the oldest comment (row 21 once all are loaded): its reply dialog's list. */
    private static RecyclerView replies(VideoContentActivity page) {
        // With 22 items loaded, row 21 is the last one, the oldest comment.
        loadAll(page);
        row(list(page), 21).performClick();
        RecyclerView list = dialog(page, "MyReply").getView().findViewById(R.id.recycler_view);
        // The dialog is complete at 4 items: the tapped comment at row 0, and its two replies at
        // rows 2 and 3, as the tests read them.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    @Test
    public void scrollingToTheEndLoadsMoreUntilNone() {
        VideoContentActivity page = open(101, "serials");
        loadAll(page);
        assertEquals("讲得很清楚，终于明白GDP怎么算了。", rowText(page, 21, R.id.content));
        assertTrue(shows(page.findViewById(R.id.refresh_layout), "没有更多数据了"));
        // A second scroll after the no-more footer shows must not request or duplicate anything,
        // so the count stays 22.
        list(page).scrollBy(0, 100000);
        assertTrue(shows(page.findViewById(R.id.refresh_layout), "没有更多数据了"));
        assertEquals(22, items(page).size());
    }

    // no comments at all
    @Test
    public void noCommentsMeansNoMore() {
        VideoContentActivity page = open(102, "serials");
        // Video 102 has no comments, so its last item is the comments header with a count of 0.
        // The no-more footer shows without any scrolling.
        assertEquals("0条评论", rowText(page, items(page).size() - 1, R.id.comments_count));
        assertTrue(shows(page.findViewById(R.id.refresh_layout), "没有更多数据了"));
    }

    // from a video with no comments, an episode row loads another video in the same screen, whose
    // comments load more again
    @Test
    public void anotherVideoInTheSameScreenLoadsMore() {
        VideoContentActivity page = open(102, "serials");
        // Row 2 is an episode row. Its Intent is handed to the same controller as a new Intent, so
        // the page reloads another video in place.
        row(list(page), 2).performClick();
        this.page.newIntent(next(page));
        waitLoaded(page);
        // The 22-item wait passes only if paging works again after the empty video's no-more
        // state.
        loadAll(page);
    }

    @Test
    public void writtenCommentIsSentAndCommentsReload() {
        signIn("13800000001");
        VideoContentActivity page = open(101, "serials");
        // Tapping the content field of the comments header at row 9 opens the input dialog when
        // signed in.
        row(list(page), 9).findViewById(R.id.content).performClick();
        send(dialog(page, "NewComments"), "讲得真好");
        waitUntil(() -> items(page).stream().anyMatch(i -> i instanceof CommentsBean
                && "讲得真好".equals(((CommentsBean) i).getContent())));
        // After the reload, the list is back to its first page of 20 items. The header now counts
        // 13, and the new comment leads at row 10.
        assertEquals(20, items(page).size());
        assertEquals("13条评论", rowText(page, 9, R.id.comments_count));
        assertEquals("讲得真好", rowText(page, 10, R.id.content));
        assertEquals("讲得真好", newest().getContent());
    }

    // logged out
    @Test
    public void writingAsksForLogin() {
        VideoContentActivity page = open(101, "serials");
        // Logged out, the same tap starts LoginActivity and no input dialog is committed.
        row(list(page), 9).findViewById(R.id.content).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        assertNull(dialog(page, "NewComments"));
    }

    @Test
    public void likeAndUnlikeComment() {
        signIn("13800000001");
        VideoContentActivity page = open(101, "serials");
        // Row 10 is the newest comment. One tap raises its count from 9 to 10 and sets the
        // backend's like flag to 1; the second tap undoes both.
        row(list(page), 10).findViewById(R.id.like_icon).performClick();
        waitUntil(() -> "10".equals(rowText(page, 10, R.id.like_count)));
        assertEquals(Arrays.asList(1, 10), Arrays.asList(newest().getLike(), newest().getLikeCount()));
        row(list(page), 10).findViewById(R.id.like_icon).performClick();
        waitUntil(() -> "9".equals(rowText(page, 10, R.id.like_count)));
        assertEquals(Arrays.asList(0, 9), Arrays.asList(newest().getLike(), newest().getLikeCount()));
    }

    // logged out, and a refused like
    @Test
    public void likeNeedsLoginAndReportsFailure() throws Exception {
        VideoContentActivity page = open(101, "serials");
        row(list(page), 10).findViewById(R.id.like_icon).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());

        signIn("13800000001");
        // Resetting the backend after signIn restores its data while the app keeps its session.
        // The test relies on this to get a refused like: a failure toast, and the row keeps 9.
        backend().reset();
        row(list(page), 10).findViewById(R.id.like_icon).performClick();
        waitUntil(() -> "点赞失败".equals(toast()));
        assertEquals("9", rowText(page, 10, R.id.like_count));
    }

    @Test
    public void commentRowOpensItsRepliesWhichCanBeLiked() {
        signIn("13800000001");
        VideoContentActivity page = open(101, "serials");
        RecyclerView replies = replies(page);
        assertEquals("讲得很清楚，终于明白GDP怎么算了。", text(row(replies, 0), R.id.content));
        assertEquals("同感！", text(row(replies, 2), R.id.content));
        assertEquals("我也是看了才懂。", text(row(replies, 3), R.id.content));
        // Liking the reply at row 2 raises its count from 2 to 3, and the backend's first reply of
        // comment 1 then has like set to 1.
        row(replies, 2).findViewById(R.id.like_icon).performClick();
        waitUntil(() -> "3".equals(text(row(replies, 2), R.id.like_count)));
        assertEquals(1, videoApi().getReplies(1, 10, null).blockingFirst().getData().get(0).getLike());
        row(replies, 0).findViewById(R.id.like_icon).performClick();
        // Liking the comment at the dialog's row 0 must also update the page's row 21, which
        // reaches 26.
        waitUntil(() -> "26".equals(rowText(page, 21, R.id.like_count)));
    }

    @Test
    public void reportSendsEachReasonOrOwnText() {
        signIn("13800000001");
        VideoContentActivity page = open(101, "serials");
        RecyclerView replies = replies(page);
        // Reasons 0 to 2 are preset rows: a tap sends at once and dismisses the dialog. Row 3
        // instead asks for text, which is typed and sent through the same dialog.
        for (int reason = 0; reason < 3; reason++) {
            row(replies, 0).findViewById(R.id.extra).performClick();
            row(dialog(page, "Complain").getView().findViewById(R.id.recycler_view), reason).performClick();
            assertNull(dialog(page, "Complain"));
        }
        row(replies, 0).findViewById(R.id.extra).performClick();
        row(dialog(page, "Complain").getView().findViewById(R.id.recycler_view), 3).performClick();
        send(dialog(page, "Complain"), "内容不实");
        // The backend records each complaint as "mobile #id: reason", and all 4 must arrive in the
        // order sent.
        waitUntil(() -> backend().complaints().size() == 4);
        assertEquals(Arrays.asList("13800000001 #1: 淫秽色情", "13800000001 #1: 营销广告", "13800000001 #1: 恶意攻击谩骂",
                "13800000001 #1: 内容不实"), backend().complaints());
    }

    // logged out, liking a reply and reporting ask for login
    @Test
    public void repliesAskLoginToLikeOrReport() {
        VideoContentActivity page = open(101, "serials");
        RecyclerView replies = replies(page);
        // Logged out, both the reply's like button and the comment's extra button start
        // LoginActivity, and no Complain dialog appears.
        row(replies, 2).findViewById(R.id.like_icon).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        row(replies, 0).findViewById(R.id.extra).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        assertNull(dialog(page, "Complain"));
    }
}
