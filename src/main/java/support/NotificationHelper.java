/*
 * Holds the system NotificationManager, looked up once from the given context at construction.
 */
package support;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.manager = context.getSystemService(NotificationManager.class);
    }
}
