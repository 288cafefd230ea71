/*
 * Calls returnResult on the activity of the VideoCheckTask it was built with.
 */
package org.cyritra.photo.activity;

class CheckPassedTask implements Runnable {
    final VideoCheckTask task;

    CheckPassedTask(VideoCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.returnResult();
    }
}
