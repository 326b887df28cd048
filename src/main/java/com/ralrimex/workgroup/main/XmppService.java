/*
 * Service that logs in with the "username" and "password" intent extras on each start and logs out
 * through LoginManager when destroyed; onBind returns the plain Binder made in onCreate, which
 * adds no methods of its own.
 */
package com.ralrimex.workgroup.main;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralrimex.workgroup.im.login.LoginManager;

public class XmppService extends Service{
    private Binder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings no intent and so no account to log in with.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String username = intent.getStringExtra("username");
        String password = intent.getStringExtra("password");
        // Every start with an intent logs in again; a missing extra arrives as null, because
        // getStringExtra returns null for absent keys.
        LoginManager.getInstance(this).loginWithAccount(this,username,password);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance(this).logout();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
