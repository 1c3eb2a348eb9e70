/*
 * Stand-in for the remote data server's client (not served by any registry): an error of the
 * in-memory data store of this folder.
 */
package org.data;

public class BmobException extends Exception {
	public BmobException(String message) {
		super(message);
	}
}
