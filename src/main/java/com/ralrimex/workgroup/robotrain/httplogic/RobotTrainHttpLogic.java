/*
 * Declares the request operations for training content, test papers, paper options, training
 * times, test results and testing records. Each one takes an isAsync flag and a listener and
 * returns an xUtils Callback.Cancelable that the caller can keep to cancel the request. Writes
 * that need only an outcome report through IInterFace.IOkOrFailureLisenter. Queries, and the
 * inserts or updates that hand back a stored object, report through the matching LogicInterface
 * listener. Every query, and sendStartTrainCmd, takes sid as its first argument.
 */
package com.ralrimex.workgroup.robotrain.httplogic;

import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaper;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaperOption;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.beans.TrainTesting;
import com.ralrimex.workgroup.robotrain.beans.TrainTimes;

import java.util.List;

import org.xutils.common.Callback;

public interface RobotTrainHttpLogic {
    /**
     * Insert, update and delete of content report only success or failure, so the caller gets no
     * stored record back from them.
     */
    Callback.Cancelable insertTrainContents(TrainContents trainContents,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    Callback.Cancelable updateTrainContents(TrainContents trainContents,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    Callback.Cancelable deleteTrainContents(TrainContents trainContents,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    Callback.Cancelable queryTrainContents(String sid,String type,String keyword,boolean isAsync, LogicInterface.IGetTrainContentsLisenter iGetTrainContentsLisenter);

    /**
     * Unlike the content insert, this one returns the created paper through its listener.
     */
    Callback.Cancelable insertTrainTestPaper(TrainTestPaper trainTestPaper,boolean isAsync, LogicInterface.IGetInsertTrainTestPaperLisenter iGetInsertTrainTestPaperLisenter);

    Callback.Cancelable updateTrainTestPaper(TrainTestPaper trainTestPaper,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    Callback.Cancelable deleteTrainTestPaper(TrainTestPaper trainTestPaper,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    Callback.Cancelable selectTrainTestPaper(String sid,String type,String keyword,boolean isAsync, LogicInterface.IGetTrainTestPaperLisenter iGetTrainTestPaperLisenter);

    /**
     * Returns the created option through its listener, while update, below, reports only success
     * or failure.
     */
    Callback.Cancelable insertTrainTestPaperOption(TrainTestPaperOption trainTestPaperOption,boolean isAsync, LogicInterface.IGetInsertTrainTestPaperOptionLisenter iGetInsertTrainTestPaperOptionLisenter);

    Callback.Cancelable updateTrainTestPaperOption(TrainTestPaperOption trainTestPaperOption,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * Options are filtered by trainTestId as well as by sid and type.
     */
    Callback.Cancelable selectTrainTestPaperOption(String sid,String trainTestId,String type,boolean isAsync, LogicInterface.IGetTrainTestPaperOptionLisenter iGetTrainTestPaperOptionLisenter);

    /**
     * Training times can only be updated through this interface: it declares no insert or query
     * for them.
     */
    Callback.Cancelable updateTrainTimes(TrainTimes trainTimes,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * Update reuses the insert listener type, so both update and insert deliver a single
     * TrainTestResult.
     */
    Callback.Cancelable updateTrainTestResult(TrainTestResult trainTestResult,boolean isAsync, LogicInterface.IGetInsertTrainTestResultLisenter iGetUpdateTrainTestResultLisenter);

    Callback.Cancelable insertTrainTestResult(TrainTestResult trainTestResult,boolean isAsync, LogicInterface.IGetInsertTrainTestResultLisenter iGetInsertTrainTestResultLisenter);

    /**
     * Filters by test, user and assessDate, and the listener receives one result rather than a
     * list.
     */
    Callback.Cancelable queryTrainTestResult(String sid,String trainTestId,String userId,String assessDate,boolean isAsync, LogicInterface.IGetTrainTestResultLisenter iGetTrainTestResultLisenter);

    /**
     * The two overloads differ only in the assessDate filter. Both, like the by-content variant,
     * deliver a list through the list listener.
     */
    Callback.Cancelable queryTrainTestResultCount(String sid,String userId,boolean isAsync, LogicInterface.IGetInsertTrainTestResultListLisenter iGetTrainTestResultCountLisenter);

    Callback.Cancelable queryTrainTestResultCount(String sid,String userId,String assessDate,boolean isAsync, LogicInterface.IGetInsertTrainTestResultListLisenter iGetTrainTestResultCountLisenter);

    Callback.Cancelable queryTrainTestResultCountByContentId(String sid,String userId,String contentId,boolean isAsync, LogicInterface.IGetInsertTrainTestResultListLisenter iGetTrainTestResultLisenter);

    /**
     * Submits a whole list of testing records in one call, and only success or failure is reported
     * back.
     */
    Callback.Cancelable insertTrainTestingList(List<TrainTesting> trainTestingList,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * Narrows the testing records by test, option, user and orientId, and delivers them as a list.
     */
    Callback.Cancelable selectTrainTestingList(String sid,String trainTestId,String trainTestOptionId,String userId,String orientId,boolean isAsync, LogicInterface.IGetTrainTestingLisenter iGetTrainTestingLisenter);

    /**
     * Sends a command string for a user and a volunteer, and reports only success or failure.
     */
    Callback.Cancelable sendStartTrainCmd(String sid,String userId,String volunteerId,String cmd,boolean isAsync, IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter);


}
