/*
 * Float rectangle whose right edge can only be read through width(). There is no height method, so
 * callers compute bottom minus top.
 */
package com.evmevio.securityad.player.model;

public final class Region
{
    public float left;
    public float top;
    private float right;
    public float bottom;

    public Region( float left, float top, float right, float bottom ) {
        super();
        this.left = 0.0F;
        this.top = 0.0F;
        this.right = 0.0F;
        this.bottom = 0.0F;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float width()
    {
        return this.right - this.left;
    }
}
