// Stand-in for the player (decoder/renderer) library's callback interfaces: a frame was displayed,
// the stream or file has played to its end, the file's frame index is built.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
	public interface PlayerDisplayCB {
		void onDisplay(int port, byte[] data, int size, int width, int height, int timeStamp, int frameType,
				int frameIndex);
	}

	public interface PlayerPlayEndCB {
		void onPlayEnd(int port);
	}

	public interface PlayerFileRefCB {
		void onFileRefDone(int port);
	}
}
