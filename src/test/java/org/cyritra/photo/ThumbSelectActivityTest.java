/*
 * Robolectric tests of ThumbSelectActivity against a fake media store that each test fills after
 * setUp has installed it. Between them they cover grid layout and cover caching, confirming a pick
 * within the size and length limits, previewing through VideoPlayActivity, cursor release on back,
 * and duration text. The helper open swaps a list into the activity's private videos field before
 * setup runs, then waits for a given number of grid rows. Because of that swap, rows can only
 * appear if the activity hands the worker's videos over on the main thread. image and resultPath
 * read one cell's image view and the returned EntityVideo's path.
 */
package org.cyritra.photo;

import static android.app.Activity.RESULT_OK;
import static org.cyritra.photo.FakeMediaStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import org.cyritra.bloc.R;
import org.cyritra.photo.activity.ThumbSelectActivity;
import org.cyritra.photo.activity.VideoPlayActivity;
import org.cyritra.photo.bean.EntityVideo;
import org.cyritra.photo.video.VideoUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThumbSelectActivityTest {
    @Before
    public void setUp() {
        // Called before each test, ahead of any add in the test body.
        install();
    }

    /**
     * rows counts grid rows of up to five cells, so for example six videos give 2 rows: five in
     * the first, one in the second.
     */
    static ThumbSelectActivity open(int rows) throws Exception {
        ActivityController<ThumbSelectActivity> controller = Robolectric.buildActivity(ThumbSelectActivity.class);
        // The list behind the grid takes the worker's videos only on the main thread.
        Field videos = ThumbSelectActivity.class.getDeclaredField("videos");
        videos.setAccessible(true);
        // The anonymous subclass's addAll returns false without adding when called off the main
        // looper's thread. It is set through controller.get() before setup, so it is in place
        // before the activity's lifecycle starts.
        videos.set(controller.get(), new ArrayList<EntityVideo>() {
            @Override
            public boolean addAll(Collection<? extends EntityVideo> c) {
                return Looper.getMainLooper().isCurrentThread() && super.addAll(c);
            }
        });
        ThumbSelectActivity a = controller.setup().get();
        await(() -> grid(a).getChildCount() == rows);
        return a;
    }

    static ImageView image(int cell, int id, Activity a) {
        return (ImageView) cell(a, cell).findViewById(id);
    }

    static String resultPath(Activity a) {
        // Asserting RESULT_OK first makes a cancelled or missing result fail here rather than as a
        // null extra below.
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        return ((EntityVideo) shadowOf(a).getResultIntent().getParcelableExtra("entity_video")).getPath();
    }

    @Test
    public void listsExistingVideosInFiveColumnsWithDurationsAndCovers() throws Exception {
        // 65000 ms is 1 min 5 s, which is why "01 : 05" is checked on cell 0 below.
        String made = add("made.mp4", 10, 65000);
        add("gone.mp4", -1, 1000);
        for (int i = 0; i < 5; i++) {
            add(i + ".mp4", 10, 1000);
        }
        ShadowMediaMetadataRetriever.addFrame(made, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ThumbSelectActivity a = open(2);
        // Covers can arrive after the rows, so cell 0's image is awaited separately from open.
        await(() -> image(0, R.id.img_fm, a).getDrawable() != null);
        assertEquals(5, ((ViewGroup) grid(a).getChildAt(0)).getChildCount());
        assertEquals("01 : 05", ((TextView) cell(a, 0).findViewById(R.id.txt_time)).getText().toString());
        ViewGroup.LayoutParams square = cell(a, 0).getLayoutParams();
        // Cells are square, each a fifth of the screen width.
        assertEquals(a.getScreenWidth() / 5, square.width);
        assertEquals(square.width, square.height);
        // Only made.mp4 was given a frame, so cell 1 has no cover.
        assertNull(image(1, R.id.img_fm, a).getDrawable());

        // With no frame to take, a second visit shows the cover cached by the first.
        ShadowMediaMetadataRetriever.reset();
        assertNotNull(image(0, R.id.img_fm, open(2)).getDrawable());
    }

    @Test
    public void confirmNeedsASelectionThenReturnsIt() throws Exception {
        // 100 << 20 bytes and 600000 ms sit exactly on the limits and are still accepted; the next
        // test goes one byte or one millisecond over.
        String path = add("a.mp4", 100 << 20, 600000);
        ThumbSelectActivity a = open(1);
        // Confirming with nothing selected must toast the not-null message instead of returning.
        a.findViewById(R.id.txt_confirm).performClick();
        assertEquals(a.getString(R.string.bloc_upload_file_is_not_null), ShadowToast.getTextOfLatestToast());

        // A null from confirm means no toast was raised; the selected-marker drawable and the
        // result path then show the cell was taken and returned.
        assertNull(confirm(0, a));
        assertEquals(R.drawable.bloc_photo_selected, shadowOf(image(0, R.id.img_select, a).getDrawable()).getCreatedFromResId());
        assertEquals(path, resultPath(a));
    }

    @Test
    public void tooLargeOrTooLongKeepsThePickerOpen() throws Exception {
        // (100 << 20) + 1 is one byte over 100 MiB, and 600001 below is one ms over ten minutes;
        // each gets the same over-limit toast.
        add("large.mp4", (100 << 20) + 1, 1000);
        add("long.mp4", 10, 600001);
        ThumbSelectActivity a = open(1);
        assertEquals(a.getString(R.string.bloc_video_over_limit), confirm(0, a));
        assertEquals(a.getString(R.string.bloc_video_over_limit), confirm(1, a));
    }

    @Test
    public void previewOfAMissingFileToastsAndItsResultIsReturnedAtOnce() throws Exception {
        String path = add("a.mp4", 10, 1000);
        ThumbSelectActivity a = open(1);
        // Deleting the file after the list has loaded makes the click reach the missing-file
        // check.
        new File(path).delete();
        cell(a, 0).performClick();
        assertEquals(a.getString(R.string.bloc_record_file_no_exist), ShadowToast.getTextOfLatestToast());
        // No preview is started for the missing file.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Restoring the file lets the same click start VideoPlayActivity for a result.
        new File(path).createNewFile();
        cell(a, 0).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());

        // Plays the preview twice with the same intent: back must leave the picker open and
        // confirm must finish it. receiveResult feeds each play activity's result code and intent
        // back to the picker.
        for (int button : new int[] {R.id.txt_back, R.id.txt_confirm}) {
            VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, started.intent).setup().get();
            play.findViewById(button).performClick();
            assertTrue(play.isFinishing());
            shadowOf(a).receiveResult(started.intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
            assertEquals(button == R.id.txt_confirm, a.isFinishing());
        }
        // The path returned is the one confirmed from the preview.
        assertEquals(path, resultPath(a));
    }

    @Test
    public void backReleasesTheCursorsLeftByANullThumbnailCursor() throws Exception {
        add("a.mp4", 10, 1000);
        // Set before setup so the loading done at creation sees it; the awaited cursors list then
        // holds two entries, the first still open.
        noThumbnails = true;
        ActivityController<ThumbSelectActivity> controller = Robolectric.buildActivity(ThumbSelectActivity.class).setup();
        ThumbSelectActivity a = controller.get();
        await(() -> cursors.size() == 2);
        assertFalse(cursors.get(0).isClosed());

        a.findViewById(R.id.txt_back).performClick();
        assertTrue(a.isFinishing());
        // Back only finishes the activity; the first cursor must be closed once destroy has run,
        // as the next assert checks.
        controller.pause().stop().destroy();
        assertTrue(cursors.get(0).isClosed());
        assertNull(VideoUtils.queryVideos(a));
    }

    @Test
    public void formatDurationShowsMinutesAndSeconds() {
        assertEquals("00 : 00", VideoUtils.formatDuration(0));
        // 600000 ms is exactly ten minutes.
        assertEquals("10 : 00", VideoUtils.formatDuration(600000));
        // 3725000 ms is 1 h 2 min 5 s; the hour is dropped, leaving "02 : 05".
        assertEquals("02 : 05", VideoUtils.formatDuration(3725000));
    }
}
