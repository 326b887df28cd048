// Stand-in for the ECSDK's ECMessageBody: the content of an ECMessage.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
