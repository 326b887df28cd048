package com.ralrimex.bean;

import java.io.Serializable;

/**
 * Trade number whose payment result is asked of the pay server.
 */
public class PayResultOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String out_trade_no;

    public PayResultOrderBean() {
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
