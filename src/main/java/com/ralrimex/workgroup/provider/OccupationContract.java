/*
 * Names the occupation provider's two content URIs, each built from AUTHORITY and a table path;
 * the private constructors keep these classes as constant holders.
 */
package com.ralrimex.workgroup.provider;

import android.net.Uri;

/**
 * 职业数据的内容地址：职业大类（profession）与其下的职位（job）两张表。
 */
public class OccupationContract {

    /** 职业数据提供者的授权名 */
    public static final String AUTHORITY = "com.ralrimex.wq.message.occupation";

    private OccupationContract() {
    }

    /**
     * 职业大类：列 profession_id、profession_name
     */
    public static final class ProfessionContract {
        /**
         * Built once, when ProfessionContract is first loaded; the job URI differs only in its
         * path.
         */
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/profession");

        private ProfessionContract() {
        }
    }

    /**
     * 职位：列 job_id、profession_id、job_name
     */
    public static final class JobContract {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/job");

        private JobContract() {
        }
    }
}
