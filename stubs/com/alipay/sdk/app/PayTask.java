// Stand-in for the Alipay SDK's PayTask: no Alipay here, so pay(...) answers at once that the user cancelled
// ("resultStatus={6001};memo={用户中途取消};result={}"), never a payment. Only a test may make it answer otherwise, with
// its own call of answerForTest, and hold its answer, as while the user is in Alipay, with holdForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String testAnswer;
    private static volatile java.util.concurrent.CountDownLatch testHold;

    public PayTask(Activity activity) {
    }

    /** The answer pay(...) gives until reset with null; for tests only. */
    public static void answerForTest(String resultStatus, String memo, String result) {
        testAnswer = resultStatus == null ? null : answer(resultStatus, memo, result);
    }

    /** While set, pay(...) answers only once the latch is open, as Alipay does when the user is done; for tests only. */
    public static void holdForTest(java.util.concurrent.CountDownLatch hold) {
        java.util.concurrent.CountDownLatch before = testHold;
        testHold = hold;
        if (before != null) {
            before.countDown();
        }
    }

    /** Pays the order; the answer: resultStatus={code};memo={text};result={text}. Blocks; call off the main thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        java.util.concurrent.CountDownLatch hold = testHold;
        if (hold != null) {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String answer = testAnswer;
        return answer != null ? answer : answer("6001", "用户中途取消", "");
    }

    static String answer(String resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + (memo == null ? "" : memo) + "};result={"
                + (result == null ? "" : result) + "}";
    }
}
