/*
 * Holds one job row: its id, its profession's id and its name; only the name has a getter, so the
 * two ids can be set but not read back.
 */
package com.ralrimex.workgroup.provider;

/**
 * 职业大类下的一个职位
 */
public class OccupationJobBean {

    private long jobId;
    private long professionId;
    private String jobName;

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public void setProfessionId(long professionId) {
        this.professionId = professionId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
}
