/*
 * Orders MediaFile objects by descending lastModified. It compares the longs directly instead of
 * subtracting them, so large time gaps cannot overflow an int result. The constructor ignores its
 * argument.
 */
package com.evmevio.securityad.media;

import com.evmevio.securityad.entity.MediaFile;

import java.util.Comparator;

/**
 * 最新时间比较.
 */
final class ModifiedTimeComparator implements Comparator
{
    ModifiedTimeComparator(MediaFiles paramMp4Files)
    {
    }

    /**
     * Newest modification time first. Equal times compare as 0.
     */
    public int compare(Object paramObject1, Object paramObject2)
    {
        MediaFile mp4_1 = (MediaFile) paramObject1;
        MediaFile mp4_2 = (MediaFile) paramObject2;
        if (mp4_2.lastModified < mp4_1.lastModified)
            return -1;
        if (mp4_2.lastModified > mp4_1.lastModified)
            return 1;
        return 0;
    }
}
