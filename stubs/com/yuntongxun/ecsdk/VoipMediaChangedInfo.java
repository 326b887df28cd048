// Stand-in for the ECSDK's VoipMediaChangedInfo: a change of a call's media destination (never reported here, as no
// call connects).
package com.yuntongxun.ecsdk;

public class VoipMediaChangedInfo {
}
