/*
 * Immutable pair of a website type and URL, fixed at construction and only read back.
 */
package com.example.zerocloud.bean;

import com.example.zerocloud.core.type.WebsiteType;

public class Website {

	private final WebsiteType type;
	private final String url;

	public Website(WebsiteType type, String url) {
		this.type = type;
		this.url = url;
	}

	public WebsiteType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
