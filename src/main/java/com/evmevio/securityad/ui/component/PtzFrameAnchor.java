/*
 * Anchor record for a PTZPopFrame that holds the frame, an index, and start and end points stored
 * as two-element arrays.
 */
package com.evmevio.securityad.ui.component;

/**
 * PTZ控制范围框锚
 */
final class PtzFrameAnchor {
    final PTZPopFrame frame;

    private int index;

    float startPoint[];

    float endPoint[];

    public PtzFrameAnchor(PTZPopFrame frame, final int _index) {
        this.frame = frame;
        this.startPoint = new float[2];
        this.endPoint = new float[2];
        this.index = _index;
    }

    /**
     * Index 0 holds left and index 1 holds top.
     */
    public final void setStartPoint(float left, float top) {
        this.startPoint[0] = left;
        this.startPoint[1] = top;
    }
}
