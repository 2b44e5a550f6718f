package com.valbelix.videoregistratornew.dao.domain.wrappers;

/**
 * Bean for a query that gives a single int, read from its result column "value".
 */
public class IntWrap {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
