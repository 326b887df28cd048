/*
 * Checks whether the device can run a fingerprint scan, and starts or cancels one through
 * FingerprintManagerCompat, using the context from MainApplication.getContext(). canAuthenticate
 * and authenticate run the same three checks in the same order: hardware, then secure lock screen,
 * then enrolled fingerprints. authenticate reports the first failing check to its listener where
 * canAuthenticate returns false. Each scan that starts puts its CancellationSignal into one static
 * field, and cancelAuthenticate cancels only the signal held there.
 */
package com.ralrimex.workgroup.shoutu.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import debug.MainApplication;

/**
 * Entry point for fingerprint checks and prompts. Every method uses the support-library compat
 * manager and the context from MainApplication.getContext().
 */
public class FingerPrintUtils {

    /**
     * Null until the first authenticate call that gets past all three checks, and after that it
     * holds only the most recent scan's signal, because each new scan replaces it.
     */
    private static CancellationSignal cancellationSignal;

    /**
     * 硬件驱动是否安装
     */
    public static boolean isHardwareAvailable(){
        //该类使用android.support包下的类。
        FingerprintManagerCompat manager =  FingerprintManagerCompat.from(MainApplication.getContext());
        //没有硬件支持
        if (!manager.isHardwareDetected()){
            return false;
        }
        return true;
    }

    /**
     * 是否可以弹出指纹认证框
     * 1.是否有指纹硬件
     * 2.是否开启安全锁屏
     * 3.是否添加指纹
     */
    public static boolean canAuthenticate(){
        //该类使用android.support包下的类。
        FingerprintManagerCompat manager =  FingerprintManagerCompat.from(MainApplication.getContext());
        //没有硬件支持
        if (!manager.isHardwareDetected()){
            return false;
        }
        // Checked only after hardware is found, so a device without a sensor returns false without
        // querying the keyguard service.
        KeyguardManager keyguardManager = (KeyguardManager) MainApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        //没有开启安全锁屏
        if(!keyguardManager.isKeyguardSecure()){
            return false;
        }
        //判断有没有添加指纹
        if (!manager.hasEnrolledFingerprints()){
            return false;
        }

        return true;
    }

    /**
     * 弹出指纹识别框
     */
    public static void authenticate(final OnCallBackListenr listenr){
        //该类使用android.support包下的类。
        FingerprintManagerCompat manager =  FingerprintManagerCompat.from(MainApplication.getContext());
        //没有硬件支持
        if (!manager.isHardwareDetected()){
            // Each failed check calls exactly one listener method and returns before a new signal
            // is created, so a later cancelAuthenticate still targets any earlier scan.
            if(listenr != null){
                listenr.onSupportFailed();
            }
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) MainApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        //没有开启安全锁屏
        if(!keyguardManager.isKeyguardSecure()){
            if(listenr != null){
                listenr.onInsecurity();
            }
            return;
        }
        //判断有没有添加指纹
        if (!manager.hasEnrolledFingerprints()){
            if(listenr != null){
                listenr.onEnrollFailed();
            }
            return;
        }

        // Called before the scan is requested, so it comes ahead of every scan callback below.
        if(listenr != null){
            listenr.onAuthenticationStart();
        }

        cancellationSignal = new CancellationSignal();
        // A null crypto object means the scan is not bound to a cipher, signature or MAC, so
        // success only means a matching enrolled finger.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            // Every framework callback is passed to the listener unchanged, and with a null
            // listener the scan still runs but its results are dropped.
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {

                if(listenr != null){
                    listenr.onAuthenticationError(errMsgId,errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                if(listenr != null){
                    listenr.onAuthenticationHelp(helpMsgId,helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

                if(listenr != null){
                    listenr.onAuthenticationSucceeded(result);
                }
            }

            // This is a finger that did not match while scanning goes on, while
            // onAuthenticationError ends the scan.
            @Override
            public void onAuthenticationFailed() {

                if(listenr != null){
                    listenr.onAuthenticationFailed();
                }
            }
        }, null);
    }

    /**
     * 取消指纹识别
     */
    public static void cancelAuthenticate(){

        // Does nothing before any scan has started, and cancelling a signal that is already
        // cancelled has no further effect.
        if(cancellationSignal != null){
            cancellationSignal.cancel();
        }

    }

    public interface OnCallBackListenr {
        void onAuthenticationError(int errMsgId, CharSequence errString);
        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
        void onAuthenticationFailed();
        void onAuthenticationStart();
        /**
         * 不支持指纹识别，
         * 比如:没有硬件支持
         */
        void onSupportFailed();

        /**
         * 没有开启锁屏密码
         */
        void onInsecurity();

        /**
         * 未录入指纹
         */
        void  onEnrollFailed();
    }
}
