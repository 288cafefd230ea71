/*
 * A fake media provider registered under the "media" authority, plus helpers for tests of the
 * video picker. Videos offered with add() become rows that every non-thumbnail query returns;
 * thumbnail queries get an empty cursor, or null when noThumbnails is set, and every answer is
 * recorded in cursors. The helpers find grid cells, tap select and confirm, and run the main
 * looper until a condition holds.
 */
package org.cyritra.photo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.cyritra.bloc.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The device's media store, and helpers that drive the picker. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Rows of id, path and duration; ids start at 1 in insertion order, and MatrixCursor needs the
     * query's projection to have three columns to accept them.
     */
    static final List<Object[]> videos = new CopyOnWriteArrayList<>();
    /** Each query's answer, in order. */
    static final List<Cursor> cursors = new CopyOnWriteArrayList<>();
    static boolean noThumbnails;

    /**
     * The statics outlive a test, so they are reset before the provider is registered.
     */
    static void install() {
        videos.clear();
        cursors.clear();
        noThumbnails = false;
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Offers a video; a negative size leaves its file out. */
    static String add(String name, long size, long duration) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (size >= 0) {
            try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
                // setLength creates the file at that size without writing its content.
                f.setLength(size);
            }
        }
        videos.add(new Object[] {videos.size() + 1, file.getPath(), duration});
        return file.getPath();
    }

    /** Runs the main looper until done holds; fails after five seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, each followed by draining the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static ViewGroup grid(Activity a) {
        return (ViewGroup) a.findViewById(R.id.gridView_thumb);
    }

    /** The i-th cell: the grid holds rows of five. */
    static View cell(Activity a, int i) {
        // E.g. cell 7 is row 1, column 2.
        return ((ViewGroup) grid(a).getChildAt(i / 5)).getChildAt(i % 5);
    }

    /** Selects a cell and confirms: the toast shown, or null once the picker closed. */
    static String confirm(int cell, Activity a) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        cell(a, cell).findViewById(R.id.img_select).performClick();
        a.findViewById(R.id.txt_confirm).performClick();
        // The picker either closes or shows a new toast; counting toasts first keeps an older
        // toast from ending the wait.
        await(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return a.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        boolean thumbs = uri.getPath().contains("thumbnails");
        // A null cursor occurs only for thumbnail queries, which never add rows.
        MatrixCursor cursor = thumbs && noThumbnails ? null : new MatrixCursor(projection);
        if (!thumbs) {
            videos.forEach(cursor::addRow);
        }
        cursors.add(cursor);
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
