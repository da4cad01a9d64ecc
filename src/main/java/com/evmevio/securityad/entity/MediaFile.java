/*
 * Plain holder for one picture or video file: its type, name, paths, folder, modification time and
 * a selection flag. The no-argument constructor leaves all of these at Java defaults.
 */
package com.evmevio.securityad.entity;

/**
 * 定义了一个媒体文件（图像或者视频）
 */
public final class MediaFile {
	// Media type
	public MediaType type;
	public String fileName;
	public String filePath;
	public String thumbnailPath;
	public String folderName;
	public long lastModified;
	public boolean selected;

	public MediaFile() {
	}

	public MediaFile(MediaType type, String fileName, String filePath, String thumbnailPath,
			String folderName, long lastModified) {
		this.type = type;
		this.fileName = fileName;
		this.filePath = filePath;
		this.thumbnailPath = thumbnailPath;
		this.folderName = folderName;
		this.lastModified = lastModified;
	}
}
