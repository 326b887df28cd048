package com.ralrimex.share;

/**
 * Told whether a share went out: true when the target app reports it sent, false when it was
 * cancelled or failed.
 */
public interface ShareResultLisenter {

    void getResult(boolean isComplete);
}
