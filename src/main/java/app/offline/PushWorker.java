/*
 * Package-private contract PushReceiver drives: attach a context first, then start.
 */
package app.offline;

import android.content.Context;

interface PushWorker {

        void attach(Context context);

        void start();

        enum LocationSource {
                NOTLOADING,

                NETWORK,

                GPS
        }

}
