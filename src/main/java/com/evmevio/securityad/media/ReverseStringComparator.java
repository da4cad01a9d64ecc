/*
 * Reverses the natural order of Strings; as the TreeMap comparator in MediaFiles, it keeps
 * date-named keys newest first.
 */
package com.evmevio.securityad.media;

import java.util.Comparator;

/**
 * 字符串倒序排序.
 */
final class ReverseStringComparator implements Comparator
{
    @Override
    public int compare(Object paramObject1, Object paramObject2)
    {
        String str1 = (String) paramObject1;
        String str2 = (String) paramObject2;
        return str2.compareTo(str1);
    }
}
