/*
 * Wraps a single TimeLine array; the getter and setter pass the same array reference through.
 */
package com.meltavio.jingxi.android.entity.gift;

public class TimeEntry {

    private TimeLine[] timeLine;

    public TimeLine[] getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(TimeLine[] timeLine) {
        this.timeLine = timeLine;
    }

}
