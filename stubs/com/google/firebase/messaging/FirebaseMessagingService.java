// Stand-in for Firebase Messaging's com.google.firebase.messaging.FirebaseMessagingService (not
// served here): a plain Service whose message and token callbacks do nothing by default. No
// messages arrive from a server; a caller (or test) hands a RemoteMessage to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
