/*
 * Stops the StunnelIntentService when a broadcast arrives, but only if the ActivityManager lists
 * it among the running services; otherwise it prints a message to standard output.
 */
package com.dorrolin.app.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrolin.app.sslsocks.service.StunnelIntentService;

public class DisconnectVPN extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context,Intent intent) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        // Integer.MAX_VALUE asks for every entry; the match compares fully qualified class names,
        // and the loop stops at the first hit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (StunnelIntentService.class.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if(isServiceRunning){
            Intent ip = new Intent(context, StunnelIntentService.class);
            context.stopService(ip);
        }
        else {
            System.out.println("NO SERVICE IS RUNNING");
        }
    }
}
