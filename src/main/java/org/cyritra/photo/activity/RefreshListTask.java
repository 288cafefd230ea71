/*
 * Appends a finished load's videos to the activity's list, then tells the adapter. It adds without
 * clearing, so running it twice duplicates the entries.
 */
package org.cyritra.photo.activity;

class RefreshListTask implements Runnable {
    final ThumbSelectActivity.LoadVideosTask loadTask;

    RefreshListTask(ThumbSelectActivity.LoadVideosTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.activity.videos.addAll(loadTask.list);
        loadTask.activity.adapter.notifyDataSetChanged();
    }
}
