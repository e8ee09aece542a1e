/*
 * Holds a page size of 2 that any class can read or change.
 */
package com.weldator.recommend;

public final class RecommendConfig {
	public static int pageSize;
	static {
		pageSize = 2;
	}
}
