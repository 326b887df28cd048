package com.zenralia.phone.voip;

import com.zenralia.phone.R;

/**
 * The text shown for why a call failed, from the reason of the failed call event (SIP status
 * codes: 408 = not answered, 486 = busy, 603 = declined ...).
 */
public class CallFailTips {

    /** The string resource for reason. */
    public static int getTip(int reason) {
        switch (reason) {
            case 403:
                return R.string.ec_voip_call_auth_failed;
            case 404:
                return R.string.ec_voip_calling_notfound;
            case 408:
                return R.string.ec_voip_calling_no_answer;
            case 480:
                return R.string.ec_voip_call_fail_not_online_only_call;
            case 486:
                return R.string.ec_voip_calling_busy;
            case 603:
                return R.string.ec_voip_calling_refuse;
            case 402:
                return R.string.ec_voip_call_fail_no_cash;
            case 401:
                return R.string.ec_voip_call_fail_connection_failed_auth;
            case 503:
                return R.string.ec_voip_calling_network_instability;
            default:
                return R.string.ec_voip_call_fail;
        }
    }
}
