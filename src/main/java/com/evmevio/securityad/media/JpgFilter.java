/*
 * Accepts names ending in the case-sensitive suffix .jpg, so .JPG files are skipped.
 */
package com.evmevio.securityad.media;

import java.io.File;
import java.io.FilenameFilter;

final class JpgFilter implements FilenameFilter
{
    public boolean accept(File dir, String name)
    {
        return name.endsWith(".jpg");
    }
}
