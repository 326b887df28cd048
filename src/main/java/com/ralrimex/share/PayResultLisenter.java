package com.ralrimex.share;

/**
 * Told whether a payment went through, as confirmed by the pay server.
 */
public interface PayResultLisenter {

    void getResult(boolean success);
}
