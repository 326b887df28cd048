/*
 * Same pipeline as ResponseToolsTransformer, but the caller's function turns each Response<T> into
 * a stream of T, so subscribers receive the unwrapped data instead of the wrapper. Subscriptions
 * are gathered in one CompositeDisposable and cancelled together in onDestroy. The lifecycle
 * triggers that call only when the transformer was obtained with a LifecycleOwner. Work runs on
 * the io scheduler and values are delivered on the main thread.
 */
package com.ralrimex.workgroup.retrofitUtil.response;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.ralrimex.workgroup.retrofitUtil.error.HttpErrorHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class ResponseTransformer<T> implements LifecycleObserver, ObservableTransformer<Response<T>, T> {
    /**
     * 作为返回值的包装流程
     */
    private Function function;
    /**
     * 每次请求订阅时在doOnSubscribe中将Disposable加入此容器，
     * 在onDestroy时统一取消
     */
    private CompositeDisposable compositeDisposable;

    @NotNull
    @Override
    public ObservableSource<T> apply(@NotNull Observable<Response<T>> upstream) {
        // HttpErrorHandler covers only upstream failures; a Response that the function rejects by
        // returning an error stream skips it and reaches the subscriber's error path directly.
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        compositeDisposable.add(disposable);
                    }
                })
                //错误拦截处理
                .onErrorResumeNext(new HttpErrorHandler<Response<T>>())
                .flatMap(function)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * After this runs, the instance cancels every later subscription immediately, so a destroyed
     * screen needs a new transformer.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
    }

    private ResponseTransformer() {

    }

    private ResponseTransformer(@NotNull Function<Response<T>, ObservableSource<T>> function) {
        this.function = function;
        this.compositeDisposable = new CompositeDisposable();
    }

    /**
     * Both overloads build a fresh CompositeDisposable, so cancelling one transformer never
     * touches streams composed with another.
     */
    public static <T> ResponseTransformer<T> obtain(@NotNull LifecycleOwner lifecycleOwner, @NotNull Function<Response<T>, ObservableSource<T>> function) {
        ResponseTransformer<T> transformer = new ResponseTransformer<>(function);
        lifecycleOwner.getLifecycle().addObserver(transformer);
        return transformer;
    }

    public static <T> ResponseTransformer<T> obtain(@NotNull Function<Response<T>, ObservableSource<T>> function) {
        return new ResponseTransformer<>(function);
    }
}
