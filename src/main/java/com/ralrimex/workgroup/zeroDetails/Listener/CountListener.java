/*
 * Callback interface that hands over a count and an integer type.
 */
package com.ralrimex.workgroup.zeroDetails.Listener;

public interface CountListener {
   void countNub(int nub,int stype);
}
