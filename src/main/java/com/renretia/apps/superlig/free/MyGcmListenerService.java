/*
 * Handles Firebase push events. Each message's "title" and "message" data entries go to the
 * notifier with Main as the target activity. Each new token is registered under the tournament
 * prefix after global feature flags are turned on.
 */
package com.renretia.apps.superlig.free;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.Notifier;

public class MyGcmListenerService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		try {
			// If either entry is missing, toString throws and the message is silently dropped.
			Notifier.receiveMessageNew(this, Main.class,
					message.getData().get("title").toString(), message.getData()
							.get("message").toString());
		} catch (Exception err) {
		}
	}

	@Override
	public void onNewToken(String regid) {
		try {
			Globals.HasSettingForPushLineup = true;
			Globals.UseCup = true;
			Globals.UseEuro = true;
			Globals.UseInternational = true;
			Notifier.registerPush(this, getString(R.string.tournamentPrefix), regid);
		} catch (Exception e) {
		}
	}
}
