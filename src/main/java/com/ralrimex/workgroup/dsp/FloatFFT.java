/*
 * Declares a strictfp FFT class with a radix-factor table {4, 2, 3, 5} and three plan kinds.
 */
package com.ralrimex.workgroup.dsp;

public strictfp class FloatFFT {

    private static final int[] radixFactors = {4, 2, 3, 5};

    private strictfp enum Plans {
        SPLIT_RADIX, MIXED_RADIX, BLUESTEIN
    }


}
