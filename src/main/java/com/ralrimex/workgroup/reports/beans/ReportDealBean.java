/*
 * Serializable holder of four private string fields, with no constructor logic or accessors.
 */
package com.ralrimex.workgroup.reports.beans;

import java.io.Serializable;

/**
 * @Description: 有向单据记录
 */

public class ReportDealBean implements Serializable {
    private String id;
    private String total;
    private String cunsumer;
    private String order;
}
