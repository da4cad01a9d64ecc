/*
 * Holds the current resolution, frame rate and bitrate for a camera's main stream (index 0) and
 * sub stream (index 1). load takes a StreamPara and a ResolutionCache and turns each stored index
 * into its matching object. Resolutions come from the cache lists, and frame rates and bitrates
 * come from the chosen resolution, so these steps must run in that order. The getters return the
 * resolved objects. The setters write new indices straight into the StreamPara without refreshing
 * the resolved fields, which change only on the next load.
 */
package com.evmevio.securityad.entity.stream;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;
import com.mobile.streamconfig.StreamPara;

public final class StreamSettings {

    public StreamPara streamPara = null;

    private Resolution subResolution = null;

    private Resolution mainResolution = null;

    private FrameRate subFrameRate = null;

    private FrameRate mainFrameRate = null;

    private Bitrate subBitrate = null;

    private Bitrate mainBitrate = null;

    public boolean modified = false;

    /**
     * Index 1 selects the sub stream; any other value, including 0, selects the main stream.
     */
    public final Resolution getResolution( int index ) {
        if ( 1 == index ) {
            return subResolution;
        }
        return mainResolution;
    }

    /**
     * Does nothing until load has supplied a StreamPara.
     */
    public final void setResolution( int index, int resolution ) {
        if ( streamPara != null ) {
            streamPara.SetResolution( index, resolution );
        }
    }

    /**
     * Needs a non-null streamPara and a non-null main list in the cache, plus a sub list when
     * dualStream is true. Each stored index must match a listed resolution, because the frame-rate
     * and bitrate steps read from that resolution. Resolution and frame-rate fields are not
     * cleared first, so an unmatched index leaves the value from an earlier load in place.
     */
    public final void load( StreamPara streamPara, ResolutionCache resolutionCache ) {

        this.streamPara = streamPara;

        if ( resolutionCache.dualStream ) {
            int sIndex = streamPara.GetResolution( 1 );
            Resolution[] res = resolutionCache.getSubResolutions();
            for ( Resolution re : res ) {
                if ( re.getIndex() == sIndex ) {
                    subResolution = re;
                    break;
                }
            }
        }

        int mIndex = streamPara.GetResolution( 0 );

        Resolution[] res = resolutionCache.getMainResolutions();

        for ( Resolution re : res ) {
            if ( re.getIndex() == mIndex ) {
                mainResolution = re;
                break;
            }
        }

        // Frame rates are looked up in the resolution chosen above, so the resolution steps must
        // already have run.
        if ( resolutionCache.dualStream ) {
            int sIndex = streamPara.GetFrameRate( 1 );
            FrameRate[] frs = subResolution.getFrameRates();
            for ( FrameRate fr : frs ) {
                if ( fr.getIndex() == sIndex ) {
                    subFrameRate = fr;
                    break;
                }
            }
        }

        mIndex = streamPara.GetFrameRate( 0 );

        FrameRate[] frs = mainResolution.getFrameRates();

        for ( FrameRate fr : frs ) {
            if ( fr.getIndex() == mIndex ) {
                mainFrameRate = fr;
                break;
            }
        }

        if ( resolutionCache.dualStream ) {


            // Cleared first, unlike the fields above, so a miss falls through to the Bitrate built
            // below.
            subBitrate = null;

            int sIndex = streamPara.GetBitrate( 1 );

            Bitrate[] bis = subResolution.getBitrates();

            if ( bis != null ) {
                for ( Bitrate bi : bis ) {
                    if ( bi.getIndex() == sIndex ) {
                        subBitrate = bi;
                        break;
                    }
                }
            }

            if ( subBitrate == null ) {
                // When the index is absent from the resolution's bitrates, or the list is null, it
                // is used as a raw rate: the sign bit is masked off and the value divided by 1024
                // for the K label. For example, 524288 gives 512 and the label "512K".
                int speed = ( sIndex & 0x7FFFFFFF ) / 1024;
                subBitrate = new Bitrate( sIndex, speed, speed + "K" );
            }

        }

        // Same lookup and fallback as the sub-stream bitrate, run whether or not dualStream is
        // set.
        mainBitrate = null;

        mIndex = streamPara.GetBitrate( 0 );

        Bitrate[] bis = mainResolution.getBitrates();

        if ( bis != null ) {
            for ( Bitrate bi : bis ) {
                if ( bi.getIndex() == mIndex ) {
                    mainBitrate = bi;
                    break;
                }
            }
        }

        if ( mainBitrate == null ) {
            int speed = ( mIndex & 0x7FFFFFFF ) / 1024;
            mainBitrate = new Bitrate( mIndex, speed, speed + "K" );
        }

    }

    public final FrameRate getFrameRate( int index ) {
        if ( 1 == index ) {
            return subFrameRate;
        }
        return mainFrameRate;
    }

    public final void setFrameRate( int index, int frameRate ) {
        if ( streamPara != null ) {
            streamPara.SetFrameRate( index, frameRate );
        }
    }

    public final Bitrate getBitrate( int index ) {
        if ( 1 == index ) {
            return subBitrate;
        }
        return mainBitrate;
    }

    /**
     * Writes straight to the StreamPara, so load must have run first.
     */
    public final void setBitrate( int index, int bitrate ) {
        streamPara.SetBitrate( index, bitrate );
    }

}
