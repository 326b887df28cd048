/*
 * Base class for AsyncTask jobs bound to an Activity. It can show a cancelable progress dialog
 * before the work starts, then runs the subclass's doInBackground off the main thread. On
 * completion it closes the dialog and passes the result to handleResult. Exceptions that
 * doInBackground publishes as progress show an error toast, cancel the task and dismiss the
 * dialog. Subclasses report to the OnAsyncCallBack that callers register with setCallBack.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.views.MyProgressDialog;

public abstract class XxtxBaseAsyncTask<Input, Result> extends
        AsyncTask<Input, Exception, Result> {
    /**
     * May stay null if setCallBack is never called, so users must check it before calling
     * onSuccess or onError.
     */
    protected OnAsyncCallBack callBack;

    protected Activity activity;
    private MyProgressDialog progressDialog = null;
    private boolean showProgress = false;
    /**
     * Set to a fixed loading string in the constructor and never changed afterwards.
     */
    private int loadingTextId;

    public interface OnAsyncCallBack {
        void onSuccess(Object bean);
        void onError(Object e);
    }

    @Override
    protected void onProgressUpdate(Exception... values) {
        this.showError(values);
    }

    public XxtxBaseAsyncTask(Activity activity,boolean showProgress) {
        super();
        this.activity = activity;
        this.loadingTextId = R.string.people_loading;
        this.showProgress = showProgress;
    }


    public void setCallBack(OnAsyncCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            String loadingTxt = activity.getString(loadingTextId);
            progressDialog = new MyProgressDialog(activity, com.ralrimex.wq.message.R.layout.wc_progressdialog,
                    com.zenralia.phone.R.style.DialogStyle, loadingTxt);
            // Cancelling the dialog, for example with the back key, cancels the task with
            // interrupt; AsyncTask then calls onCancelled instead of onPostExecute.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    XxtxBaseAsyncTask.this.cancel(true);
                }
            });
            progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected abstract Result doInBackground(Input... params);

    @Override
    protected void onPostExecute(Result result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        handleResult(result);
    }

    public abstract void handleResult(Result result);

    protected void showError(Exception... e) {
        Toast.makeText(activity, com.ralrimex.wq.message.R.string.people_LKM_ERROR, Toast.LENGTH_LONG)
                .show();
        // Once the task is cancelled, onPostExecute is not called, so the dialog is dismissed here
        // because the completion path will not close it.
        cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onProgressUpdate(e);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
