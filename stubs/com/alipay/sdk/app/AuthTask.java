// Stand-in for the Alipay SDK's AuthTask: no Alipay here, so authV2(...) answers at once that the user cancelled
// (resultStatus 6001, memo 用户中途取消, result empty), never an authorisation. Only a test may make it answer otherwise,
// with its own call of answerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static volatile Map<String, String> testAnswer;

    public AuthTask(Activity activity) {
    }

    /** The answer authV2(...) gives until reset with a null resultStatus; for tests only. */
    public static void answerForTest(String resultStatus, String memo, String result) {
        testAnswer = resultStatus == null ? null : answer(resultStatus, memo, result);
    }

    /** Asks for authorisation; the answer has the keys resultStatus, memo and result. Blocks; call off the main thread. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> answer = testAnswer;
        return answer != null ? new HashMap<>(answer) : answer("6001", "用户中途取消", "");
    }

    private static Map<String, String> answer(String resultStatus, String memo, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("memo", memo == null ? "" : memo);
        answer.put("result", result == null ? "" : result);
        return answer;
    }
}
