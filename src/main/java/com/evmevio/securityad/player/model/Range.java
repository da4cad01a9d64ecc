/*
 * Pair of int bounds stored exactly as given, with no ordering check.
 */
package com.evmevio.securityad.player.model;

public class Range
{
    public int start;
    public int end;

    public Range( int start, int end )
    {
        this.start = -1;
        this.end = -1;

        this.start = start;
        this.end = end;
    }
}
