/*
 * Tracks one remote folder by its segments and fills in path, label, id and the listing from the
 * server. child builds a deeper PathInfo on the same connection that holds no id or listing until
 * its own queryPath runs. queryPath must run before path, label, id or getFiles reflect the
 * segments.
 */
package com.example.zerocloud.core.model;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.message.OpenFileRequest;
import com.example.zerocloud.core.request.FileListRequest;
import com.example.zerocloud.network.FileConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the account's space, named by its path segments ("/" when there are none); queryPath
 * keeps its listing.
 */
public class PathInfo {

	public long id;
	public String path = "/";
	public String label = "/";
	/**
	 * Storage.createFolder appends here too, so the next queryPath then opens that new folder.
	 */
	public List<String> segments = new ArrayList<String>();
	private final FileConnection connection;
	private FileInfo[] files = new FileInfo[0];

	public PathInfo(FileConnection connection) {
		this.connection = connection;
	}

	/**
	 * The subfolder of this folder with the given name.
	 */
	public PathInfo child(String name) {
		PathInfo info = new PathInfo(connection);
		// Copied rather than shared, so adding to the child's segments leaves this folder's
		// unchanged.
		info.segments.addAll(segments);
		info.segments.add(name);
		return info;
	}

	public FileInfo[] getFiles() {
		return files;
	}

	// 打开根目录
	public ErrorCode queryRoot() throws Exception {
		// Only returns the status; id, path and files are not touched.
		return connection.openFile(new OpenFileRequest("/"));
	}

	// 打开由 segments 组成的路径并列出其中的文件
	public ErrorCode queryPath() throws Exception {
		StringBuilder builder = new StringBuilder();
		for (String segment : segments) {
			// Segments ["docs","work"] give "/docs/work" and label "work"; no segments give "/"
			// for both.
			builder.append('/').append(segment);
		}
		// Set before any request, so path and label change even when the open or the listing
		// fails.
		path = segments.isEmpty() ? "/" : builder.toString();
		label = segments.isEmpty() ? "/" : segments.get(segments.size() - 1);
		OpenFileRequest open = new OpenFileRequest(path);
		ErrorCode errorCode = connection.openFile(open);
		if (errorCode != ErrorCode.SUCCESS) {
			return errorCode;
		}
		// id and files change only on success, and a failed listing keeps the previous files;
		// exceptions from the connection reach the caller.
		id = open.id;
		FileListRequest list = new FileListRequest();
		list.setFolder(path);
		errorCode = connection.listFiles(list);
		if (errorCode == ErrorCode.SUCCESS) {
			files = list.getFiles();
		}
		return errorCode;
	}
}
