/*
 * Touch states in WindowGroup: NOMAL idle, LONG dragging a window, LANDSCAPE horizontal page
 * scrolling.
 */
package com.evmevio.securityad.ui.component;

enum TouchMode {
	NOMAL,
	LONG,
	LANDSCAPE
}
