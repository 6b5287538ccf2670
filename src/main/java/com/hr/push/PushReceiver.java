/*
 * Relays the push service's broadcasts by action. A custom message is re-sent under the app's own
 * action, with its text and extras, only while MainActivity's static isForeground flag is set. An
 * opened notification starts TestActivity with every extra of the push intent.
 */
package com.hr.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.hr.activity.MainActivity;

/**
 * Receives the push service's broadcasts: a custom message goes to the main screen while it is in
 * front, an opened notification opens TestActivity.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // When the main screen is not in front, the message is dropped and nothing keeps it
            // for later.
            if (MainActivity.isForeground) {
                Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                msgIntent.putExtra("message", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
                msgIntent.putExtra("extras", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
                context.sendBroadcast(msgIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent openIntent = new Intent(context, TestActivity.class);
            openIntent.putExtras(intent);
            // A receiver's context is not an Activity, so Android needs a new task to start one
            // from it.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        }
    }
}
