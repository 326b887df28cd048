/*
 * An empty serializable type with no fields or behavior of its own.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

public class PageApprove implements Serializable {

}
