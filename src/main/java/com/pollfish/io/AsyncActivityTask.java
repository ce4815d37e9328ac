/*
 * Keeps the activity's screen on by setting FLAG_KEEP_SCREEN_ON, but does no background work, so
 * the change lands on the main thread through AsyncTask.
 */
package com.pollfish.io;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.WindowManager;

/**
 * Run once the survey page reports its panel ready: keeps the activity's screen on while the
 * survey shows. UiUtils.resetActivityState undoes it.
 */
public class AsyncActivityTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;

    public AsyncActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Returns at once, so onPostExecute runs as soon as the main looper reaches it.
        return null;
    }

    /**
     * Window flags are set on the main thread, which is where this runs.
     */
    @Override
    protected void onPostExecute(Void result) {
        // A null activity is skipped without an error.
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
