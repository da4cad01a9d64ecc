/*
 * Holds one media record's name, paths, type, folder, status, and start and end times behind
 * getters and setters. compareTo orders records by end time, latest first. markUploaded flags the
 * record, then calls notifyChange on the CloudMessageManager singleton.
 */
package com.evmevio.securityad.entity;

import com.evmevio.securityad.push.manager.CloudMessageManager;

/**
 * Data class for media records.
 */
public final class MediaRecord implements Comparable {
	// Media record info
	private String name = null;
	private String path = null;
	private String thumbnailPath = null;
	private int type = -1;
	private String folder = null;
	private String fileName = null;

	/**
	 * Status, start time and end time stay -1 until their setters run, so an unset record sorts as
	 * ending at -1.
	 */
	private int status = -1;
	private long startTime = -1;
	private long endTime = -1;

	private boolean uploaded = false;
	private boolean flagged = false;

	public MediaRecord() {
	}

	public final String getName() {
		return name;
	}

	public final void setType(int value) {
		type = value;
	}

	public final void setStartTime(long value) {
		startTime = value;
	}

	public final void setName(String value) {
		name = value;
	}

	public final String getPath() {
		return path;
	}

	public final void setStatus(int value) {
		status = value;
	}

	public final void setEndTime(long value) {
		endTime = value;
	}

	public final void setPath(String value) {
		path = value;
	}

	public final String getThumbnailPath() {
		return thumbnailPath;
	}

	public final void setThumbnailPath(String value) {
		thumbnailPath = value;
	}

	@Override
	public final int compareTo(Object another) {
		MediaRecord record = (MediaRecord) another;
		// Sorts descending by endTime. A record ending at 200 compares as -1 against one ending at
		// 100, so sorting puts the 200 record first; equal end times give 0.
		return (endTime > record.endTime) ? -1 : ((endTime == record.endTime) ? 0 : 1);
	}

	public final int getType() {
		return type;
	}

	public final void setFolder(String value) {
		folder = value;
	}

	public final String getFolder() {
		return folder;
	}

	public final void setFileName(String value) {
		fileName = value;
	}

	public final String getFileName() {
		return fileName;
	}

	public final int getStatus() {
		return status;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void markUploaded() {
		// The flag is set before notifyChange runs, so anything that call reads from this record
		// already sees isUploaded as true.
		uploaded = true;
		((CloudMessageManager) CloudMessageManager.getInstance()).notifyChange();
	}

	public final boolean isUploaded() {
		return uploaded;
	}
}
