/*
 * Four states of a refresh cycle, from pulling through refreshing to done.
 */
package com.evmevio.securityad.ui.component;

enum RefreshState {
	PULL_REFRESH,
	RELEASE_REFRESH,
	REFRESHING,
	DONE
}
