package com.ralrimex.inoutstock.base;

import android.content.Intent;

/**
 * fragment data require interface
 */
public interface IFragmentRequest {
    /**
     * Receives activity results that BaseTabBarActivity forwards to the fragment currently shown.
     */
    void onFragmentResult(int id, int status, Intent result);
}
