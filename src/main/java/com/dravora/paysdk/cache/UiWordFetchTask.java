/*
 * Runs one UiWordRequest as a background task after an optional delay, then returns the outcome to
 * the owning UiWordCache and notifies its activity.
 */
package com.dravora.paysdk.cache;

import com.dravora.paysdk.CallbackEvent;
import com.dravora.paysdk.request.UiWordRequest;
import com.dravora.paysdk.task.BackgroundTask;
import com.dravora.paysdk.util.Logger;
import com.dravora.paysdk.model.UiWordResponse;

public class UiWordFetchTask extends BackgroundTask {
	final UiWordCache owner;
	boolean updated = false;

	public UiWordFetchTask(UiWordCache owner) {
		this.owner = owner;
	}

	public UiWordResponse fetchInBackground(Long... params) {
		UiWordResponse r = null;
		try {
			// params[0] is the delay in ms; an interrupted sleep just ends the wait and the fetch
			// still runs.
			long delay = params[0].longValue();
			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
				}
			}
			this.updated = false;
			UiWordRequest req = new UiWordRequest();
			r = req.fetch();
			this.updated = req.isUpdated();
		} catch (Exception e2) {
			Logger.error(UiWordCache.TAG, "doInBackground.onDestroy", e2);
			r = null;
		}
		return r;
	}

	@Override
	public Object doInBackground(Object... params) {
		return fetchInBackground((Long[]) params);
	}

	public void onResult(UiWordResponse r) {
		// When the request reported isUpdated, the cache and its timestamp are left as they were;
		// the activity is notified either way.
		if (!this.updated) {
			this.owner.handleResponse(r);
		}
		if (this.owner.activity != null) {
			this.owner.activity.onEvent(CallbackEvent.GETED_UIWORD,null);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		onResult((UiWordResponse) result);
	}
}
