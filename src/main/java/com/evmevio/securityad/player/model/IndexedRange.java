/*
 * Range tagged with an index; the -1 default is overwritten at once.
 */
package com.evmevio.securityad.player.model;

public final class IndexedRange extends Range
{
    public int index;
    
    public IndexedRange( int index, int start, int end )
    {
        super(start, end);
        this.index = -1;
        this.index = index;
    }
}
