/*
 * Runs one picker session end to end under Robolectric. A fake media store gets three videos, and
 * a plain activity starts ThumbSelectActivity for a result. Once the grid shows its first row with
 * cell 0's cover drawn, cells 1 and then 0 are confirmed in turn. Each attempt prints the cell's
 * duration text and either the toast it raised or that the picker closed. The run ends by printing
 * the result code and the EntityVideo the picker put in its result intent.
 */
package org.cyritra.photo;

import static org.cyritra.photo.FakeMediaStore.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.photo.activity.ThumbSelectActivity;
import org.cyritra.photo.bean.EntityVideo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** A device with three videos; the post screen starts the picker for a result. */
@RunWith(RobolectricTestRunner.class)
public class PickerExample {
    @Test
    public void pickAVideo() throws Exception {
        install();
        // 3 << 20 is 3 MiB and 95000 ms is 1 min 35 s, both inside the 100 MiB and 600000 ms
        // limits the other tests accept.
        String holiday = add("holiday.mp4", 3 << 20, 95000);
        // Gives only the holiday file a frame at time 0, so it is the one video a cover can be
        // taken from.
        ShadowMediaMetadataRetriever.addFrame(holiday, 0, Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565));
        // 45 * 60000 is 2700000 ms (45 min), far past the 600000 ms that ThumbSelectActivityTest
        // shows is the longest accepted.
        add("lecture.mp4", 40 << 20, 45 * 60000);
        add("deleted.mp4", -1, 30000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, ThumbSelectActivity.class), 1);
        IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        ThumbSelectActivity picker = Robolectric.buildActivity(ThumbSelectActivity.class, request.intent).setup().get();
        // Confirming before the row and cover exist would act on an empty or half-drawn grid.
        await(() -> grid(picker).getChildCount() == 1
                && ((ImageView) cell(picker, 0).findViewById(R.id.img_fm)).getDrawable() != null);
        // Goes from cell 1 down to cell 0, so the result read after the loop reflects whichever
        // confirm finished the picker.
        for (int i = 1; i >= 0; i--) {
            TextView time = (TextView) cell(picker, i).findViewById(R.id.txt_time);
            String toast = confirm(i, picker);
            System.out.println("pick the " + time.getText() + " video: " + (toast == null ? "picker closed" : toast));
        }
        EntityVideo video = shadowOf(picker).getResultIntent().getParcelableExtra("entity_video");
        System.out.println("result " + shadowOf(picker).getResultCode() + ": " + video.getPath()
                + ", " + video.getDuration() + " ms, cover " + video.getThumbPath());
    }
}
