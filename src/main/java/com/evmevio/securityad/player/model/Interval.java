/*
 * Range under its own type, with no fields or checks of its own.
 */
package com.evmevio.securityad.player.model;

public final class Interval extends Range
{
    public Interval( int start, int end )
    {
        super( start, end );
    }
}
