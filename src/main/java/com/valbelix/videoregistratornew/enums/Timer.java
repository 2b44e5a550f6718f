/*
 * Three timer choices, each carrying its number of seconds (5, 10 or 15), read through getValue.
 */
package com.valbelix.videoregistratornew.enums;

public enum Timer {
    TIMER_5_SEC(5), TIMER_10_SEC(10), TIMER_15_SEC(15);

    private int value;

    Timer(int value) { this.value = value; }
    public int getValue() { return value; }
}
