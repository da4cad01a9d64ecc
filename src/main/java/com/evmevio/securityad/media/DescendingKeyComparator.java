/*
 * Orders strings in reverse natural order, so yyyy-MM-dd folder names sort newest first. The
 * constructor ignores its argument.
 */
package com.evmevio.securityad.media;

import java.util.Comparator;

final class DescendingKeyComparator implements Comparator
{
    DescendingKeyComparator(MediaFiles paramMp4Files)
    {
    }

    public int compare(Object paramObject1, Object paramObject2)
    {
        String str1 = (String) paramObject1;
        String str2 = (String) paramObject2;
        return str2.compareTo(str1);
    }
}
