package com.example.zerocloud.core.model;

/**
 * One entry of a folder listing; size and time come only with a detailed listing.
 */
public class FileInfo {

	public long id;
	public String name;
	public boolean folder;
	public long size;
	public long time;
}
