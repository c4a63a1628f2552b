// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.http;

/**
 * Request settings. CACHEPATH is relative to external storage; this replacement keeps no cache.
 */
public class HttpConfig {
	public static String CACHEPATH = "KJLibrary/cache";

	public int cacheTime = 5;
}
