package app.offline;

import android.content.Context;

/**
 * Runs a new offline-push sync when the push alarm fires.
 */
class OfflineSyncWorker implements PushWorker {

	private Context context;

	@Override
	public void attach(Context context) {
		this.context = context;
	}

	/**
	 * Uses the context given to attach, so attach must be called before start; each start runs a
	 * new task.
	 */
	@Override
	public void start() {
		new OfflineShopTask(context).execute();
	}

}
