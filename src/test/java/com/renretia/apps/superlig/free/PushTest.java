/*
 * Drives MyGcmListenerService directly. A new token must register with the push server. A message
 * without a title shows nothing, while a titled one posts a notification whose intent opens Main
 * marked FROM_NOTIFICATION. Once the notifications setting is off, no further notification is
 * posted.
 */
package com.renretia.apps.superlig.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static com.renretia.apps.superlig.free.MainTest.pushRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void aNewTokenRegistersAndAMessageShowsANotificationThatOpensMain() {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        service.onNewToken("token-1");
        // With no preferences set, the register query carries prefix TR, the new token and lineup,
        // cup, euro and int all equal to 1.
        waitFor(() -> pushRequests("register&prefix=TR&token=token-1&lineup=1&cup=1&euro=1&int=1") == 1);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage(Map.of("message", "no title")));
        assertEquals(0, shadowOf(manager).size());
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Goal", "message", "1:0")));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Goal", shadowOf(notification).getContentTitle());
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("FROM_NOTIFICATION", false));
        assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("notifications", false).commit();
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Goal", "message", "2:0")));
        // Still one, the earlier goal notification, so the message sent with notifications off was
        // not posted.
        assertEquals(1, shadowOf(manager).size());
    }
}
