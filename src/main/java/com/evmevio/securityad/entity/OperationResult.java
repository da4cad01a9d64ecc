/*
 * Holds an operation's outcome: a code, a success flag and a message, all set by the single
 * constructor.
 */
package com.evmevio.securityad.entity;

public final class OperationResult {
	// Operation result
	private boolean ready = false;
	public boolean success = false;
	public String message = null;
	public int code = -1;

	public OperationResult(int code, boolean ret, String message) {
		this.code = code;
		ready = true;
		this.success = ret;
		this.message = message;
	}
}
