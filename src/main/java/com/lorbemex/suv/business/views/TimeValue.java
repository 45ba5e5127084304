/*
 * Splits a count of seconds into hours, minutes and seconds with an HH:MM label. It also keeps a
 * position that setPosition wraps between 0 and an upper limit.
 */
package com.lorbemex.suv.business.views;

final class TimeValue {
    private float lowerLimit;
    private int minutes;
    private int seconds;
    private int hours;
    private String formatted;
    /**
     * Stays -1 until setPosition runs.
     */
    private float position = -1.0f;
    private float upperLimit;

    TimeValue(int totalSeconds) {
        this.hours = totalSeconds / 3600;
        this.minutes = (totalSeconds % 3600) / 60;
        // Example: 3725 seconds gives 1 hour, 2 minutes, 5 seconds and the label 01:02. Hours are
        // not capped at 23, so 90000 gives 25:00.
        this.seconds = (totalSeconds % 3600) % 60;
        this.formatted = String.format("%02d:%02d", this.hours, this.minutes);
    }

    public final int getHours() {
        return this.hours;
    }

    public final float getPosition() {
        return this.position;
    }

    // Positions outside the limits wrap around to the opposite side
    public final void setPosition(float position) {
        float newPos;
        // Wraps by the overshoot once. With limits 0 and 100, -10 becomes 90 and 130 becomes 30,
        // while 250 becomes 150, which is still above the limit.
        if (position < this.lowerLimit) {
            newPos = this.upperLimit - (this.lowerLimit - position);
        } else {
            newPos = position > this.upperLimit ? this.lowerLimit + (position - this.upperLimit) : position;
        }
        this.position = newPos;
    }

    public final int getMinutes() {
        return this.minutes;
    }

    public final void setUpperLimit(float upperLimit) {
        // Always resets the lower limit to 0; before the first call both limits are 0.
        this.lowerLimit = 0.0f;
        this.upperLimit = upperLimit;
    }

    public final int getSeconds() {
        return this.seconds;
    }

    public final String getFormatted() {
        return this.formatted;
    }
}
