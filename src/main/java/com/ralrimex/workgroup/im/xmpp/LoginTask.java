/*
 * Runs the XMPP connect-then-login sequence off the main thread and returns the outcome as a
 * LoginBean. login takes the account from params[0] and the password from params[1], gets the
 * shared XmppConnectionAdapter, and calls prepare, connect and login in that order, publishing
 * progress along the way. Any failure sets the result to false and copies the adapter's error code
 * into the bean. Cancelling the task disconnects the connection if it is already authenticated.
 */
package com.ralrimex.workgroup.im.xmpp;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.ralrimex.workgroup.im.xmpp.beans.LoginBean;

public class LoginTask extends AsyncTask<String, Integer, LoginBean> {


    private String errorMessage ;
    /**
     * Set inside login, so onCancelled finds it null if the task is cancelled before create runs.
     */
    private XmppConnectionAdapter connection ;


    @Override
    protected LoginBean doInBackground(String... params) {
        return login(params);
    }


    /**
     * The bean starts as success with code 0, and each failure path switches it to false. A params
     * array shorter than two entries throws before any progress is published.
     */
    protected LoginBean login(String... params) {
        LoginBean bean = new LoginBean();
        bean.setErrorCode(0);
        bean.setResult(true);

        try {
            final String account = params[0];
            String password      = params[1];

            bean.setUserName(account);
            bean.setPassWord(password);
            // progress: 0 connecting, 1 logging in, 2 logged in, 3 login failed
            publishProgress(0);
            Log.d("LoginAsyncTask", "facade.createConnection()");
            connection = XmppConnectionAdapter.create(account, password);
            // prepare must come before connect because it builds the underlying connection that
            // connect and login use.
            connection.prepare();
            boolean connected = connection.connect();

            // A connect failure returns without publishing progress 3, which is only sent when
            // login itself fails.
            if (!connected) {
                errorMessage = connection.getErrorMessage();
                bean.setResult(false);
                bean.setErrorCode(connection.getErrorCode());
                return bean;
            }
            publishProgress(1);
            boolean issuccess = connection.login();

            if (!issuccess) {
                errorMessage = connection.getErrorMessage();
                publishProgress(3);
                bean.setResult(false);
                bean.setErrorCode(connection.getErrorCode());
                return bean;
            }
            publishProgress(2);
        } catch (RemoteException e) {
            errorMessage = "Exception during connection :" + e;
            bean.setErrorCode(connection.getErrorCode());
            bean.setResult(false);
        }
        return bean;
    }

    @Override
    protected void onCancelled() {
        // Only an authenticated connection is disconnected; a connection that is open but not
        // logged in is left alone.
        if (connection != null && connection.isAuthenticated()) {
            connection.disconnect();
        }
    }

}
