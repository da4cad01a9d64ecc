package com.evmevio.securityad.entity;

/**
 * 定义了一个媒体文件（图像或者视频）
 */
public final class MediaFile {
	// Media type
	public MediaType type;
	/**
	 * Plain mutable holder. The no-argument constructor leaves type and every reference field
	 * null.
	 */
	public String path;
	public String name;
	public String folder;
	public String thumbnail;
	public long size;
	public boolean selected;

	public MediaFile() {
	}

	public MediaFile(MediaType type, String path, String name, String folder,
			String thumbnail, long size) {
		this.type = type;
		this.path = path;
		this.name = name;
		this.folder = folder;
		this.thumbnail = thumbnail;
		this.size = size;
	}
}
