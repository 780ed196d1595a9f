/*
 * Receives the PathNode that a path picker returns as its result.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.bean.PathNode;

// 选择路径的回调
interface PathSelectCallback {

	void onResult(PathNode node);
}
