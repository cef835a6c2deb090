/*
 * Posts, updates and removes a single sync status notification. All three static methods use
 * notification id 56, so ReportProgressNotification replaces the plain "Syncing Data." notice from
 * ShowNotification with a progress bar, and CancelNotification clears whichever of the two is
 * showing. Tapping either notice opens ServerSettings through a PendingIntent built with request
 * code 2.
 */
package com.ie.dpsystems.specialprices;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ie.dpsystems.abmservice.ServerSettings;

public class SyncNotificationManager {
    
    public static void ShowNotification(Context context){

        Intent i = new Intent(context, ServerSettings.class);
        int requestID = 2; //just the request id that will be used to distinguish these Pending Intents
        int flags = 2;
        // Both posting methods build the same target Intent with the same request code and flags,
        // so both notices point at the same PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, requestID, i, flags);

        Notification noti = new NotificationCompat.Builder(context)
                .setTicker("Syncing...")
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setContentTitle("Syncing Data.")
                .setContentIntent(pi)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int idNotification =56;
        // Calling notify with an id that is already shown replaces that notification instead of
        // adding a second one.
        notificationManager.notify(idNotification, noti);
    }

    public static void ReportProgressNotification(Context context, int itemsSynced, int totalNumberIfItems){

        Intent i = new Intent(context, ServerSettings.class);
        int requestID = 2; //just the request id that will be used to distinguish these Pending Intents
        int flags = 2;
        PendingIntent pi = PendingIntent.getActivity(context, requestID, i, flags);

        // The title and the bar come from the same two counts: itemsSynced 3 and
        // totalNumberIfItems 10 give "Synced 3 of 10" and a bar at 3 of a maximum of 10. The false
        // argument makes it a determinate bar.
        Notification noti = new NotificationCompat.Builder(context)
                .setTicker("Syncing...")
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setContentTitle("Synced " + Integer.toString(itemsSynced) + " of " + Integer.toString(totalNumberIfItems))
                .setProgress(totalNumberIfItems, itemsSynced, false)
                .setContentIntent(pi)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int idNotification =56;
        notificationManager.notify(idNotification, noti);

    }

    public static void CancelNotification(Context context){

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This id must match the one used in ShowNotification and ReportProgressNotification, or
        // the sync notice stays on screen.
        notificationManager.cancel(56);
    }
}
