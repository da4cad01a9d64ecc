/*
 * Caps the text of one EditText at maxBytes bytes when encoded as GB2312, undoing any edit that
 * goes over. Only onTextChanged acts, and lastText holds the most recently accepted text to roll
 * back to.
 */
package com.evmevio.securityad.ui.control.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public final class ByteLimitTextWatcher implements TextWatcher {
	private int maxBytes = 1;
	private EditText editText = null;
	private String lastText = "";
	private int cursorPosition = 0;
	
	public ByteLimitTextWatcher(int maxBytes, EditText editText) {
		this.maxBytes = maxBytes;
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (editText != null) {
			String curText = editText.getText().toString();
			if (null != curText) {
				try {
					int byteLengths = 0;
					byte[] bytes = curText.getBytes("GB2312");
					if (null != bytes) {
						byteLengths = bytes.length;
					}
					if (byteLengths != 0) {
						// When over the limit, the field goes back to lastText with the cursor at
						// the edit's start, clamped to the restored length. setText fires this
						// watcher again, and that second call accepts lastText. If GB2312 is
						// unavailable, the exception is only logged and no cap applies.
						if (byteLengths > maxBytes) {
							// cancel modification
							cursorPosition = start;
							editText.setText(lastText);
							if (cursorPosition > editText.length()) {
								cursorPosition = editText.length();
							}
							editText.setSelection(cursorPosition);
						} else {
							lastText = curText;
						}
					} else {
						lastText = "";
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
