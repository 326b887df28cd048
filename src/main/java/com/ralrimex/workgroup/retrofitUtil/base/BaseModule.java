/*
 * Runs Rx requests whose items are Response objects, optionally covering them with a loading
 * dialog tied to the calling screen's lifecycle. Each overload takes an activity or fragment,
 * pulls out its LifecycleOwner and Context, and defaults isShow to true. It then calls the
 * five-argument baseRequest. That method composes the source with ResponseTransformer and the
 * subclass's getAppError and passes results to ICallBack.onSuccess. It maps any throwable through
 * CustomException.error before calling onFail. One dialog field is shared by all requests of a
 * module instance.
 */
package com.ralrimex.workgroup.retrofitUtil.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.retrofitUtil.error.CustomException;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.retrofitUtil.response.Response;
import com.ralrimex.workgroup.retrofitUtil.response.ResponseTransformer;
import com.ralrimex.workgroup.zeroDetails.base.BaseUIFragment;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.dialog.LoadingDialog;

import debug.MainApplication;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public abstract class BaseModule {
    /**
     * The dialog is created on the first show and reused afterwards. The message given when it is
     * built stays for later requests until ON_DESTROY clears the field.
     */
    private LoadingDialog loadingDialog;

    private void showLoadingDialog(@NonNull Context context){
        showLoadingDialog("正在加载...",context);
    }

    private void showLoadingDialog(String msg, @NonNull Context context){
        // 只在未关闭的Activity上显示
        if (context instanceof Activity && !((Activity) context).isFinishing()){
            if (loadingDialog==null){
                loadingDialog=new LoadingDialog(context,msg);
            }
            loadingDialog.show();
        }
    }
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each call with isShow set adds another observer. On ON_DESTROY the observer dismisses the
     * dialog and drops it, so a later request builds a new one from a live context.
     */
    private void setLoadingDialog(@NotNull LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy(LifecycleOwner owner) {
                dismissLoadingDialog();
                if (loadingDialog!=null){
                    loadingDialog=null;
                }
            }
        });
    }

    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull FromBaseActivity fromBaseActivity,boolean isShow, @NotNull ICallBack<T> callBack) {
        // The cast throws ClassCastException if the object implementing FromBaseActivity is not a
        // Context.
        Context context = (Context) fromBaseActivity;
        LifecycleOwner lifecycleOwner = fromBaseActivity.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,isShow,context,callBack);
    }

    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull FromBaseActivity fromBaseActivity, @NotNull ICallBack<T> callBack) {
        Context context = (Context) fromBaseActivity;
        LifecycleOwner lifecycleOwner = fromBaseActivity.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,true,context,callBack);
    }

    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull BaseActivity fromBaseActivity,boolean isShow, @NotNull ICallBack<T> callBack) {
        Context context = (Context) fromBaseActivity;
        LifecycleOwner lifecycleOwner = fromBaseActivity.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,isShow,context,callBack);
    }

    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull BaseActivity fromBaseActivity, @NotNull ICallBack<T> callBack) {
        Context context = (Context) fromBaseActivity;
        LifecycleOwner lifecycleOwner = fromBaseActivity.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,true,context,callBack);
    }

    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull BaseFragment fromBaseFragment,boolean isShow, @NotNull ICallBack<T> callBack) {
        // If getContext returns null, the request is still made, but no dialog appears.
        Context context = fromBaseFragment.getContext();
        LifecycleOwner lifecycleOwner = fromBaseFragment.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,isShow,context,callBack);
    }

    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull BaseUIFragment fromBaseFragment,boolean isShow, @NotNull ICallBack<T> callBack) {
        Context context = fromBaseFragment.getContext();
        LifecycleOwner lifecycleOwner = fromBaseFragment.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,isShow,context,callBack);
    }
    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull BaseFragment fromBaseFragment, @NotNull ICallBack<T> callBack) {
        Context context = fromBaseFragment.getContext();
        LifecycleOwner lifecycleOwner = fromBaseFragment.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,true,context,callBack);
    }


    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,
                                @NotNull BaseUIFragment fromBaseFragment, @NotNull ICallBack<T> callBack) {
        Context context = fromBaseFragment.getContext();
        LifecycleOwner lifecycleOwner = fromBaseFragment.getLifecycleOwner();
        baseRequest(source,lifecycleOwner,true,context,callBack);
    }

    /**
     * This form has no lifecycle owner and no dialog, and it uses the one-argument
     * ResponseTransformer.obtain.
     */
    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source,@NotNull ICallBack<T> callBack){
        source.compose(ResponseTransformer.obtain(getAppError()))
                .subscribe(response -> callBack.onSuccess(response),
                        throwable -> {
                            // The error is built with the application context, so it does not
                            // depend on any screen still existing.
                            callBack.onFail(CustomException.error(MainApplication.getInstance().getApplicationContext(),throwable));
                        });
    }

    /**
     * CheckResult is silenced because the Disposable returned by subscribe is not stored.
     */
    @SuppressLint("CheckResult")
    public <T> void baseRequest(@NotNull Observable<? extends Response<T>> source, LifecycleOwner lifecycleOwner, boolean isShow, Context context, @NotNull ICallBack<T> callBack){
        if (isShow){
            // The destroy observer is registered before the dialog is shown, so a screen destroyed
            // while loading still has its dialog dismissed.
            setLoadingDialog(lifecycleOwner);
            showLoadingDialog(context);
        }

        source.compose(ResponseTransformer.obtain(lifecycleOwner,getAppError()))
                .subscribe(response -> {
                            callBack.onSuccess(response);
                            // The dialog closes only after onSuccess returns. If onSuccess throws,
                            // RxJava 2 hands the exception to the error lambda below, which closes
                            // the dialog and calls onFail.
                            if (isShow)dismissLoadingDialog();
                        },
                        throwable -> {
                            // Dismissing first means the dialog is already gone when onFail runs.
                            if (isShow)dismissLoadingDialog();
                            callBack.onFail(CustomException.error(MainApplication.getInstance().getApplicationContext(),throwable));
                        });
    }


    /**
     * The subclass supplies this function, and it is passed to ResponseTransformer on every
     * request. It maps each Response to an ObservableSource of the unwrapped data type T.
     */
    @NotNull public abstract <T> Function<Response<T>, ObservableSource<T>> getAppError();

}
