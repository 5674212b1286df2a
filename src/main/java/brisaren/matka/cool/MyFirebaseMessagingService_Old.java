/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived reads the
 * "title" and "message" keys from the data payload and formats the current time as HH:mm. It
 * builds a big-text NotificationCompat that opens Splash when tapped, registers its channel on
 * Android O and later, and posts the notification under a random id. Any exception along this path
 * is caught and logged, so a bad message yields no notification instead of crashing the service.
 * sendNotification is a separate builder that takes a RemoteMessage.Notification payload, opens
 * MainActivity and always posts under id 0 on its own "channel_id" channel.
 */
package brisaren.matka.cool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService_Old extends FirebaseMessagingService {


    private static final String TAG = "notifi";
    /**
     * Reassigned on every message on Android O and later; it holds the channel most recently
     * registered.
     */
    NotificationChannel mChannel;
    /**
     * The builder and the channel both use this id; on Android O and later a notification is only
     * shown if its channel id matches a registered channel.
     */
    String CHANNEL_ID = "1234";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e("NOTIFICATION", "received : ");

        try {

            // Decoded again for every message and used as the large icon.
            Bitmap remote_picture = BitmapFactory.decodeResource(getResources(),  R.drawable.logo);
            Calendar Ctm = Calendar.getInstance();
            String curTime = "";
            // Pads single-digit hours and minutes with a zero, so 9:05 becomes "09:05" and 14:30
            // stays "14:30".
            if (Ctm.get(Calendar.HOUR_OF_DAY) < 10)
                curTime = curTime + "0" + Ctm.get(Calendar.HOUR_OF_DAY) + ":";
            else
                curTime = curTime + Ctm.get(Calendar.HOUR_OF_DAY) + ":";

            if (Ctm.get(Calendar.MINUTE) < 10)
                curTime = curTime + "0" + Ctm.get(Calendar.MINUTE);
            else
                curTime = curTime + Ctm.get(Calendar.MINUTE);


            Intent resultIntent = new Intent(this, Splash.class);
            PendingIntent resultPendingIntent;
            // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
            // is used there. Older versions use FLAG_ONE_SHOT, which lets the intent fire only
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
            }


            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_custom_view);

            // A missing "title" or "message" key makes Map.get return null, so the text is set to
            // null rather than throwing.
            remoteViews.setTextViewText(R.id.notification_title, remoteMessage.getData().get("title"));
            remoteViews.setTextViewText(R.id.notification_subtitle, remoteMessage.getData().get("message"));
            remoteViews.setTextViewText(R.id.tv_notification_time, curTime);


            // Auto-cancel removes the notification once it is tapped; the title and text come from
            // the same data keys as the views above.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setAutoCancel(true)
                            .setContentTitle(remoteMessage.getData().get("title"))
                            .setSmallIcon(R.drawable.logo)
                            .setLargeIcon(remote_picture)
                            .setContentIntent(resultPendingIntent)
                            .setContentText(remoteMessage.getData().get("message"));

            // These defaults only apply below Android O; from O onward sound, vibration and lights
            // follow the channel's settings.
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS
                    | Notification.DEFAULT_VIBRATE
                    | Notification.DEFAULT_SOUND);


            // The big-text style lets the expanded notification show the whole message instead of
            // one truncated line.
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(remoteMessage.getData().get("message"));
            bigText.setBigContentTitle(remoteMessage.getData().get("title"));
            mBuilder.setStyle(bigText);


            Random r = new Random();
            int min = 1000;
            int max = 8999;

            // nextInt(8999) returns 0 to 8998, so the id falls in 1000 to 9998 (0 gives 1000, 8998
            // gives 9998). Different ids let a new message sit beside earlier ones instead of
            // replacing them.
            int number = r.nextInt(max) + min;

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registering a channel that already exists keeps its current settings, so
                // repeating this on every message is harmless.
                mChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            mNotificationManager.notify(number, mBuilder.build());

        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            Log.i("GCMIntentService", "Exception generateNotificationCustomView : = " + e.getMessage());
        }
    }



    /**
     * Builds a notification from the title and body of the notification payload. It uses a fixed
     * channel and a fixed id, so each call replaces the previous notification from this method.
     */
    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared rather than
        // a second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo(notification.getTitle())
                .setLargeIcon(b)

                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300)

                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setDescription("channel description");
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.WHITE);
            mChannel.enableVibration(true);
            // Values alternate between wait and vibrate, starting with a wait: 100 ms pause, 200
            // ms on, 300 ms off, 400 ms on, 500 ms off.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(mChannel);
        }
        // Id 0 is fixed, so a later call overwrites the notification still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
