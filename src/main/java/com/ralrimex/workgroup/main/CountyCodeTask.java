/*
 * Looks up a CountyCode for one string key off the main thread: doInBackground passes its
 * parameters to queryCountyCode, which uses only the first of them (so at least one is required)
 * with CountryCodeDaoImpl, and on completion handleResult forwards the result to
 * deliverCountyCode.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;

import com.ralrimex.workgroup.beans.CountyCode;
import com.ralrimex.workgroup.dao.CountryCodeDaoImpl;

public class CountyCodeTask extends XxtxBaseAsyncTask<String, CountyCode> {

    @Override
    public void handleResult(CountyCode result) {
        deliverCountyCode(result);
    }

    @Override
    protected CountyCode doInBackground(String... params) {
        return queryCountyCode(params);
    }

    public CountyCodeTask(Activity activity, boolean showProgress) {
        super(activity, showProgress);

    }

    protected CountyCode queryCountyCode(String... args) {
        return new CountryCodeDaoImpl(this.activity)
                .getCountyCode(args[0]);
    }

    public void deliverCountyCode(CountyCode result) {
        if (callBack != null && result != null) {
            this.callBack.onSuccess(result);
        } else if (callBack != null) {
            // This branch runs only when result is null, so onError receives null.
            this.callBack.onError(result);
        }
    }
}
