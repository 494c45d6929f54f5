/*
 * Runs BGIActivity against a FeedServer whose posts file is a temp copy of stubs/posts.json. The
 * copy is restored before each test, so a test that rewrites or deletes it doesn't affect the
 * next. Each test pauses background tasks first and builds the activity through start() or
 * directly. It then calls Tasks.finish() to run the fetch and its main-thread follow-up before
 * reading rows. rows() builds every adapter row afresh, so it sees all posts, not only those laid
 * out. The tests cover the start-up cache, sync by extra and by swipe, failure toasts, clicks,
 * back handling and ConvertDate.
 */
package com.qualaren.bgiakhbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import feed.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {

    private static final String FAILED = "Unable to fetch data from server";
    /**
     * The three stub posts as rows() renders them, newest first, which is the order FeedServer
     * sorts them in by their date field.
     */
    private static final List<String> STUB_ROWS = List.of(
            "Community gathering this weekend | Sat, 07 Mar 2015",
            "New classes begin | Fri, 06 Mar 2015",
            "Majlis schedule announced | Thu, 05 Mar 2015");
    /**
     * One server for the whole class, bound to port 80 in startFeed. A test that stops it must
     * start a new one so that later tests can still fetch.
     */
    private static File posts;
    private static FeedServer feed;

    @BeforeClass
    public static void startFeed() throws Exception {
        posts = File.createTempFile("posts", ".json");
        feed = new FeedServer(posts);
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop();
        posts.delete();
    }

    @Before
    public void stubPosts() throws Exception {
        // Pausing before any activity exists keeps every fetch waiting until the test calls
        // Tasks.finish().
        Tasks.pause();
        Files.copy(new File("stubs/posts.json").toPath(), posts.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * A null btnSync leaves the extra off, so the screen starts from its cache. Any other value is
     * passed exactly as given.
     */
    private static ActivityController<BGIActivity> start(String btnSync) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGIActivity.class);
        if (btnSync != null) {
            intent.putExtra("btnSync", btnSync);
        }
        ActivityController<BGIActivity> controller = Robolectric.buildActivity(BGIActivity.class, intent).setup();
        Tasks.finish();
        return controller;
    }

    private static List<String> rows(BGIActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView forces a new row for each position, so posts below the
            // visible area are counted as well.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText());
        }
        return rows;
    }

    private static BGImodel post(int id, String title) {
        BGImodel model = new BGImodel();
        model.setId(id);
        model.setTitle(title);
        model.setDate("Mon, 02 Mar 2015");
        model.setImage("http://news.example/thumb.png");
        model.setUrl("http://news.example/" + id);
        return model;
    }

    @Test
    public void listsCachedPostsWithThumbnails() throws Exception {
        ArrayList<BGImodel> cached = new ArrayList<BGImodel>();
        cached.add(post(1, "Cached post"));
        BGImodel unreachable = post(2, "No thumbnail");
        unreachable.setImage("http://unknown.example/none.png");
        cached.add(unreachable);
        // Stored before the activity exists and started without btnSync, so the list must show
        // these database rows without any fetch.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addPost(cached);

        BGIActivity activity = start(null).get();

        assertEquals(List.of("Cached post | Mon, 02 Mar 2015", "No thumbnail | Mon, 02 Mar 2015"), rows(activity));
        ListView list = (ListView) activity.findViewById(R.id.list);
        ImageView loaded = (ImageView) list.getChildAt(0).findViewById(R.id.image);
        ImageView placeholder = (ImageView) list.getChildAt(1).findViewById(R.id.image);
        // -1 means the drawable wasn't created from a resource, i.e. ImageTask replaced the
        // placeholder with a fetched bitmap. The second post's thumbnail fetch fails, so its row
        // keeps R.drawable.thumbnail.
        assertEquals(-1, shadowOf(loaded.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.thumbnail, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void syncAtStartStoresAndListsTheFeed() throws Exception {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addPost(new ArrayList<BGImodel>(List.of(post(1, "Old"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGIActivity.class).putExtra("btnSync", "Sync");
        ActivityController<BGIActivity> controller = Robolectric.buildActivity(BGIActivity.class, intent).setup();
        // Read before Tasks.finish(), while the paused fetch keeps the progress dialog up. Once
        // the fetch has run, the dialog must be dismissed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertEquals("Getting Latest Akhbar", shadowOf(dialog).getTitle());
        Tasks.finish();
        BGIActivity activity = controller.get();

        assertFalse(dialog.isShowing());
        assertEquals(STUB_ROWS, rows(activity));
        assertNull(ShadowToast.getLatestToast());
        List<BGImodel> stored = new DatabaseHandler(activity).getAllPosts();
        // The three fetched posts replace the cached "Old" one. The image fields are then checked
        // by position, so the stored order must match the feed's order.
        assertEquals(3, stored.size());
        assertEquals("http://highlandercenter.org/wp-content/themes/thalliumity/images/thumbnail.png",
                stored.get(1).getImage());
        assertEquals("http://news.example/thumb.png", stored.get(0).getImage());
    }

    @Test
    public void syncListsTheFeedWhenItAnswersBeforeSetUpEnds() throws Exception {
        // With immediate(), the fetch completes inside setup, before the screen's set-up ends.
        // This checks that the list still shows the feed when the answer arrives that early, and
        // no finish() call is needed.
        Tasks.immediate();
        assertEquals(STUB_ROWS, rows(start("Sync").get()));
    }

    @Test
    public void failedFetchToastsAndListsNothing() throws Exception {
        // Three failure cases, each expected to leave the list empty and toast FAILED: no posts
        // file (the server answers 404), a post object missing its url field, and no server
        // listening at all.
        posts.delete();
        assertEquals(List.of(), rows(start("Sync").get()));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

        // Toasts are reset between cases so each assertion sees only the toast from its own start.
        ShadowToast.reset();
        Files.writeString(posts.toPath(), "[{\"id\": 1, \"title\": \"No url\", \"date\": \"2015-03-07 10:20:00\"}]");
        assertEquals(List.of(), rows(start("Sync").get()));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        feed.stop();
        try {
            assertEquals(List.of(), rows(start("Sync").get()));
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted in finally so the shared server is back for later tests even if an
            // assertion here fails. It reads the same posts file as before.
            feed = new FeedServer(posts);
        }
    }

    @Test
    public void swipeDownRefetchesAfterFiveSeconds() throws Exception {
        BGIActivity activity = start(null).get();
        View container = activity.findViewById(R.id.container);
        long now = SystemClock.uptimeMillis();
        // Started without sync and with no cached posts, so the list is empty at first. A drag
        // from y=20 to y=400 within 100 ms counts as the swipe-down gesture.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));

        // At 4900 ms nothing has been fetched yet. The further 100 ms reaches the five-second
        // mark, which queues the fetch that finish() then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(List.of(), rows(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Tasks.finish();
        assertEquals(STUB_ROWS, rows(activity));
    }

    @Test
    public void newIntentWithSyncShowsTheNewPosts() throws Exception {
        ActivityController<BGIActivity> controller = start("Sync");
        Files.writeString(posts.toPath(), "[{\"id\": 7, \"title\": \"Fresh\", \"date\": \"2015-04-01 08:00:00\","
                + " \"url\": \"http://news.example/7\"}]");

        // A btnSync value other than "Sync" does not refetch, so the rewritten file's single post
        // stays hidden. Only a new intent carrying "Sync" loads it.
        controller.newIntent(new Intent().putExtra("btnSync", "Later"));
        Tasks.finish();
        assertEquals(STUB_ROWS, rows(controller.get()));

        controller.newIntent(new Intent().putExtra("btnSync", "Sync"));
        Tasks.finish();
        // The post's date is shown in ConvertDate's day-name form, not the raw form it has in the
        // file.
        assertEquals(List.of("Fresh | Wed, 01 Apr 2015"), rows(controller.get()));
    }

    @Test
    public void tappingARowOpensThePost() throws Exception {
        BGIActivity activity = start("Sync").get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Row 1 is the second stub post, and its feed url must become the VIEW intent's data.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://news.example/2015/03/new-classes", opened.getDataString());
    }

    @Test
    public void footerLinksAndReloadButtons() throws Exception {
        BGIActivity activity = start("Sync").get();

        activity.findViewById(R.id.footerText).performClick();
        Intent footer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, footer.getAction());
        assertEquals("http://www.studio.example", footer.getDataString());

        // Reload starts BGIActivity again with btnSync set to "Sync" and finishes this instance,
        // so the new instance fetches afresh.
        activity.findViewById(R.id.btnreload).performClick();
        Intent reload = shadowOf(activity).getNextStartedActivity();
        assertEquals(BGIActivity.class.getName(), reload.getComponent().getClassName());
        assertEquals("Sync", reload.getStringExtra("btnSync"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksButtonOpensLinksAndCloses() throws Exception {
        BGIActivity activity = start(null).get();
        activity.findViewById(R.id.btnLinks).performClick();

        Intent links = shadowOf(activity).getNextStartedActivity();
        assertEquals(DawaatMultiColumnActivity.class.getName(), links.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceToExit() throws Exception {
        BGIActivity activity = start(null).get();
        // The first back press only toasts. The second, made with no clock advance in between,
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("Please Back once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void convertDate() throws Exception {
        BGIActivity activity = start(null).get();
        // The feed's year-month-day-with-time form becomes weekday, day, month and year. A string
        // in any other form gives an empty string instead of throwing.
        assertEquals("Sat, 07 Mar 2015", activity.ConvertDate("2015-03-07 10:20:00"));
        assertEquals("", activity.ConvertDate("07/03/2015"));
    }
}
