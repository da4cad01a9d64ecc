/*
 * Accepts names ending in the case-sensitive suffix .mp4; MediaFiles uses it when scanning videos.
 */
package com.evmevio.securityad.media;

import java.io.File;
import java.io.FilenameFilter;

final class Mp4Filter implements FilenameFilter
{
    public boolean accept(File dir, String name)
    {
        return name.endsWith(".mp4");
    }
}
