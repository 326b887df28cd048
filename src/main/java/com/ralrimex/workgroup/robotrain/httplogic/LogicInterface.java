/*
 * Holds the single-method callback interfaces through which RobotTrainHttpLogic hands query and
 * insert results back to callers, one per bean type. Each exposes only getResult, taking either
 * one bean or a List of that bean type.
 */
package com.ralrimex.workgroup.robotrain.httplogic;

import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaper;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaperOption;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.beans.TrainTesting;
import com.ralrimex.workgroup.robotrain.beans.TrainTimes;

import java.util.List;

public class LogicInterface {
    public interface IGetTrainTestingLisenter {
        void getResult(List<TrainTesting> trainTestingList);
    }

    /**
     * RobotTrainHttpLogic uses this type for both insertTrainTestResult and updateTrainTestResult,
     * so either path delivers one saved TrainTestResult.
     */
    public interface IGetInsertTrainTestResultLisenter {
        void getResult(TrainTestResult trainTestResult);
    }

    /**
     * Despite the Insert in its name, this is the listener for all three result-count queries in
     * RobotTrainHttpLogic, each receiving a List of TrainTestResult.
     */
    public interface IGetInsertTrainTestResultListLisenter {
        void getResult(List<TrainTestResult> testResultList);
    }

    /**
     * Single-result counterpart used by queryTrainTestResult.
     */
    public interface IGetTrainTestResultLisenter {
        void getResult(TrainTestResult testResult);
    }

    public interface IGetInsertTrainTestPaperOptionLisenter {
        void getResult(TrainTestPaperOption trainTestPaperOption);
    }

    public interface IGetTrainTestPaperOptionLisenter {
        void getResult(List<TrainTestPaperOption> trainTestPaperOptionList);
    }

    public interface IGetInsertTrainTestPaperLisenter {
        void getResult(TrainTestPaper trainTestPaper);
    }

    public interface IGetTrainTestPaperLisenter {
        void getResult(List<TrainTestPaper> trainTestPaperList);
    }

    public interface IGetTrainTimesLisenter {
        void getResult(List<TrainTimes> trainTimesList);
    }

    public interface IGetTrainContentsLisenter {
        void getResult(List<TrainContents> trainContentsList);
    }
}
