/*
 * toData copies this summary into a RecordData: path becomes title, folder becomes content and
 * size becomes version.
 */
package com.evmevio.securityad.entity;

import com.evmevio.securityad.cache.model.RecordData;

public final class MediaFileSummary {
	public long id = -1;
	public String path = "";
	public String folder = "";
	public int size = 0;

	public MediaFileSummary() {
	}

	public final RecordData toData() {
		RecordData data = new RecordData();

		data.id = id;
		data.title = path;
		data.content = folder;
		data.version = size;

		return data;
	}
}
