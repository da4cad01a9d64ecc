/*
 * Actions a toolbar button can trigger; ToolbarClickListener forwards a click for any of them.
 */
package com.evmevio.securityad.ui.component;

public enum ToolbarAction {
	CAPTURE_PIC,
	RECORD,
	PTZ,
	QUALITY,
	STOP_ALL,
	VOICE_TALK,
	ALARM,
	PLAY_PAUSE,
	PLAY_SPEED,
	SOUND,
	ENLARGE,
	DELETE_IMAGE,
	SHARE_IMAGE
}
