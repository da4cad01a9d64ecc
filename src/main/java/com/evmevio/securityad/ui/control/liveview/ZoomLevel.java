/*
 * Zoom steps from QUARTER to FOURFOLD; value equals declaration position, 0 to 4.
 */
package com.evmevio.securityad.ui.control.liveview;

public enum ZoomLevel
{
    QUARTER(0), HALF(1), ONE(2), DOUBLE(3), FOURFOLD(4);
    
    public int value;

    ZoomLevel(int value)
    {
        this.value = value;
    }
}
