/*
 * Delivers a MESSAGING_EVENT Intent with title and message extras to
 * MyFirebaseMessagingService_Old, which Robolectric builds and starts once. The test then reads
 * the first notification through the manager's shadow and checks its title, its channel and the
 * screen its content intent opens.
 */
package brisaren.matka.cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageBecomesNotificationThatOpensSplash() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Kalyan result").putExtra("message", "Kalyan 123-68-459");
        Robolectric.buildService(MyFirebaseMessagingService_Old.class, event).create().startCommand(0, 1);

        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Kalyan result", posted.extras.getString(Notification.EXTRA_TITLE));
        // A non-null channel id is not enough; the manager must also hold a channel registered
        // under that id.
        assertNotNull(posted.getChannelId());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        // Robolectric's PendingIntent shadow exposes the wrapped Intent, which must target Splash.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
    }
}
