/*
 * Accepts a name when SimpleDateFormat with pattern yyyy-MM-dd can parse it from its start.
 * Lenient parsing lets trailing text and out-of-range fields through, and each rejected name
 * prints a stack trace.
 */
package com.evmevio.securityad.media;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class DateDirFilter implements FilenameFilter
{
    public boolean accept(File dir, String filename)
    {
        boolean ret = false;

        try
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            df.parse(filename);

            ret = true;

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return ret;
    }
}
