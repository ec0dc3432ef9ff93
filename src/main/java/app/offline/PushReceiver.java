/*
 * Broadcast receiver that the repeating alarm from PushScheduler targets. It calls goAsync, then
 * on a new thread creates an OfflineSyncWorker, attaches the context, starts it, and finishes the
 * pending result.
 */
package app.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

	private Context context;

	private PushWorker worker;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// goAsync keeps the broadcast active after onReceive returns, until finish is called on
		// the worker thread.
		final BroadcastReceiver.PendingResult pendingResult = goAsync();
		new Thread() {

                @Override
                public void run() {
                        PushReceiver.this.context = context;

                        worker = new OfflineSyncWorker();
                        worker.attach(PushReceiver.this.context);
                        worker.start();

                        pendingResult.finish();
                }
        }.start();
	}

}
