/*
 * Clears the app's notifications through NotificationHelper on every broadcast it receives; the
 * intent itself is not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.clearNotifications(context);
    }

}
