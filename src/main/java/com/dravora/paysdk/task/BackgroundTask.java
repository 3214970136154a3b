package com.dravora.paysdk.task;

import android.os.AsyncTask;

/**
 * Base of the pay screen's background work.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
