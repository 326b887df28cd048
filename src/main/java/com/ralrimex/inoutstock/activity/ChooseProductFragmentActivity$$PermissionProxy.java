/*
 * Dispatches permission results to ChooseProductFragmentActivity by request code. Only code 4 has
 * handlers: a grant calls requestCarmeraSuccess and a denial calls requestCarmeraFailed. Any other
 * code is ignored, and no rationale is shown because needShowRationale returns false.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class ChooseProductFragmentActivity$$PermissionProxy implements PermissionProxy<ChooseProductFragmentActivity> {
    @Override
    public void grant(ChooseProductFragmentActivity target, int requestCode) {
        switch (requestCode){
            case 4:
                target.requestCarmeraSuccess();
                break;
        }
    }

    @Override
    public void denied(ChooseProductFragmentActivity target, int requestCode) {
        switch (requestCode){
            case 4:
                target.requestCarmeraFailed();
                break;
        }
    }

    @Override
    public void rationale(ChooseProductFragmentActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
