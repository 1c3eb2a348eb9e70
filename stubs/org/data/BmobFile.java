/*
 * Stand-in for the remote data server's client (not served by any registry): a file field of a
 * row, known by its URL.
 */
package org.data;

public class BmobFile {
	private final String url;

	public BmobFile(String url) {
		this.url = url;
	}

	public String getFileNameUrl() {
		return url;
	}
}
