/*
 * Keeps the main-stream and sub-stream resolution lists for a camera, each guarded by its own lock
 * object so that reading one list never waits on the other. The getters copy the array under the
 * matching lock, or return null when no list has been set. Code that assigns a public array must
 * hold that array's lock for the getters' copy to be consistent. dualStream tells
 * StreamSettings.load whether to resolve sub-stream values.
 */
package com.evmevio.securityad.entity.stream;

import com.mobile.streamconfig.Resolution;

public final class ResolutionCache {

    public Resolution[] mainResolutions = null;

    public final Object mainLock = new Object();

    public Resolution[] subResolutions = null;

    public final Object subLock = new Object();

    public boolean dualStream = true;

    public boolean updated = false;

    /**
     * The clone is a new array holding the same Resolution objects, so callers can reorder it
     * without affecting the cache.
     */
    public final Resolution[] getMainResolutions() {
        Resolution[] resolutions = null;
        synchronized ( mainLock ) {
            if ( mainResolutions == null ) {
                resolutions = null;
            } else {
                resolutions = ( Resolution[] ) mainResolutions.clone();
            }
        }
        return resolutions;
    }

    public final Resolution[] getSubResolutions() {
        Resolution[] resolutions = null;
        synchronized ( subLock ) {
            if ( subResolutions == null ) {
                resolutions = null;
            } else {
                resolutions = ( Resolution[] ) subResolutions.clone();
            }
        }
        return resolutions;
    }



}
