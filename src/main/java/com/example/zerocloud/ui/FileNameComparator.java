/*
 * Orders PathNodes by name with String.compareTo, which is case-sensitive by UTF-16 code unit,
 * e.g. "B" sorts before "a"; arguments that are not PathNodes fail the cast.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.bean.PathNode;

import java.util.Comparator;

// 按文件名升序
class FileNameComparator implements Comparator {

	private final ChoicePathActivity activity;

	FileNameComparator(ChoicePathActivity activity) {
		this.activity = activity;
	}

	public int compareByName(PathNode x, PathNode y) {
		return x.getName().compareTo(y.getName());
	}

	@Override
	public int compare(Object x, Object y) {
		return compareByName((PathNode) x, (PathNode) y);
	}
}
