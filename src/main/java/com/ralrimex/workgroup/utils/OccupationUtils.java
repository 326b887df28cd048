/*
 * Reads professions and their jobs from the occupation content provider and joins them into a map
 * from profession name to job names. getAllOccupationData lists professions in profession_id
 * order, then calls getOccupationJob once per profession to fetch its jobs in job_id order. Each
 * query closes its cursor in a finally block, and failures are printed and yield an empty or
 * partial list.
 */
package com.ralrimex.workgroup.utils;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrimex.workgroup.provider.OccupationContract;
import com.ralrimex.workgroup.provider.OccupationJobBean;
import com.ralrimex.workgroup.provider.OccupationProfessionBean;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @描述 用于操作职业
 */
public class OccupationUtils {

    private static OccupationUtils mInstance;

    /**
     * 取得单例对象
     */
    public static OccupationUtils getInstance() {
        // Created on the first call and reused afterwards.
        if (mInstance == null) {
            mInstance = new OccupationUtils();
        }
        return mInstance;
    }

    /**
     * 获取所有的职业数据，并保存到HashMap中
     */
    public HashMap<String, LinkedList<String>> getAllOccupationData() {

        String[] professionProjection = new String[]{
                "profession_id",
                "profession_name",
        };

        Cursor cursor = null;

        List<OccupationProfessionBean> professionlist = null;

        try {
            cursor = MainApplication.getContext().getContentResolver().query(
                    OccupationContract.ProfessionContract.contentUri,
                    professionProjection, null, null, "profession_id ASC");

            // With no rows, or an exception before any row is read, professionlist stays null and
            // an empty map is returned.
            if (cursor != null && cursor.getCount() > 0) {
                professionlist = new ArrayList<>();

                while (cursor.moveToNext()) {
                    OccupationProfessionBean bean = new OccupationProfessionBean();
                    bean.setProfessionId(cursor.getLong(cursor.getColumnIndex("profession_id")));
                    bean.setProfessionName(cursor.getString(cursor.getColumnIndex("profession_name")));
                    professionlist.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        HashMap<String, LinkedList<String>> map = new HashMap<>();

        if (professionlist == null) {

            return map;
        }

        List<OccupationJobBean> occupationJob;

        LinkedList<String> tempList;

        // Runs one provider query per profession. Professions sharing a name keep only the last
        // one's jobs, because put replaces the earlier entry.
        for (OccupationProfessionBean bean : professionlist) {

            occupationJob = getOccupationJob(bean.getProfessionId());

            tempList = new LinkedList<>();

            for (int i = 0; i < occupationJob.size(); i++) {

                // Index i equals the current list size, so each add appends and job_id order is
                // kept.
                tempList.add(i, occupationJob.get(i).getJobName());
            }

            map.put(bean.getProfessionName(), tempList);
        }

        return map;
    }

    /**
     * 获取所有职业
     */
    public List<OccupationJobBean> getOccupationJob(long professionId) {

        List<OccupationJobBean> list = new ArrayList<>();

        Uri uri = OccupationContract.JobContract.contentUri;

        String[] jobProjection = new String[]{
                "job_id",
                "profession_id",
                "job_name",
        };

        String selection = null;
        String[] selectionArgs = null;

        // Restricts the query to jobs whose profession_id equals the given id, passed as a bound
        // argument.
        if (!TextUtils.isEmpty(String.valueOf(professionId))) {
            selection = "profession_id= ?";

            selectionArgs = new String[]{String.valueOf(professionId)};
        }

        Cursor cursor = null;

        try {
            cursor = MainApplication.getContext().getContentResolver().query(uri, jobProjection, selection, selectionArgs,
                    "job_id ASC");

            // Rows read before an exception stay in the returned list, so a failure part-way
            // through gives a partial list rather than an empty one.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OccupationJobBean jobBean = new OccupationJobBean();
                    jobBean.setJobId(cursor.getLong(cursor.getColumnIndex("job_id")));
                    jobBean.setProfessionId(cursor.getLong(cursor.getColumnIndex("profession_id")));
                    jobBean.setJobName(cursor.getString(cursor.getColumnIndex("job_name")));
                    list.add(jobBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
