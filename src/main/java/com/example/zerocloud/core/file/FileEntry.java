package com.example.zerocloud.core.file;

/**
 * A file in the account's storage. Title, suffix, type name and count are parsed from the name
 * of a contact backup.
 */
public class FileEntry {

	public long id;
	public String name;
	public long userId;
	public String title = "";
	public String suffix = "";
	public String typeName = "";
	public int count;
}
