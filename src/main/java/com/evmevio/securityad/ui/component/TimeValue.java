/*
 * Splits a count of seconds into hours, minutes and seconds, builds an HH:mm label, and carries
 * the scroll velocity, offset and last-position fields.
 */
package com.evmevio.securityad.ui.component;

/**
 * 时间值
 */
final class TimeValue {
    /**
     * 时
     */
    int hours;

    /**
     * 分
     */
    int minutes;

    /**
     * 秒
     */
    int seconds;

    String label;

    float scrollVelocity;

    /**
     * 当前滚动的偏移量，即手指移动的位移量
     */
    float scrollOffset;

    float lastPosition = -1.0F;

    /**
     * Example: 3725 gives hours 1, minutes 2, seconds 5 and label "01:02"; seconds are left out of
     * the label.
     */
    TimeValue(int totalSeconds) {
        this.hours = totalSeconds / 3600;
        this.minutes = ((totalSeconds % 3600) / 60);
        this.seconds = ((totalSeconds % 3600) % 60);
        this.label = String.format("%02d:%02d", new Object[] { Integer.valueOf(this.hours),
                Integer.valueOf(this.minutes) });
    }

    public final void setStartOffset(float p_CurrentPositionY) {
        this.scrollVelocity = 0.0F;
        this.scrollOffset = p_CurrentPositionY;
    }
}
