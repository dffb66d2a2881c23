/*
 * Formats with String.format. The cast passes the array as the varargs list rather than as one
 * argument.
 */
package com.eltarix.util;

/**
 * Text helpers for the statistics screen.
 */
public final class TextMetrics {
	// Fills a resource pattern such as "%1$s with %2$s" with the given values, in order.
	public static String format(String pattern, String[] args) {
		return String.format(pattern, (Object[]) args);
	}
}
