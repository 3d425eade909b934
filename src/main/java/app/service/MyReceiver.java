/*
 * Receives broadcasts but does nothing with them, because onReceive is empty; TAG holds the class
 * name.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
	public static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
