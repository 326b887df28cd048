package com.ralrimex.workgroup.robotrain.beans;

import java.io.Serializable;

/**
 * A time a training content is given.
 */
public class TrainTimes implements Serializable {

    private static final long serialVersionUID = 1L;

    public TrainTimes() {
    }
}
