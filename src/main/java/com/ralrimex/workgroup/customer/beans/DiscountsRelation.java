package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;

/**
 * A store a promotion is linked to.
 */
public class DiscountsRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    public DiscountsRelation() {
    }
}
