package com.example.zerocloud.bean;

import com.example.zerocloud.core.model.PathInfo;

/**
 * One entry of the path chooser: a file, or a folder with its PathInfo.
 */
public class PathNode {

	private String name;
	private boolean file;
	public PathInfo info;
	public String path;
	public String label;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFile() {
		return file;
	}

	public void setFile(boolean file) {
		this.file = file;
	}
}
