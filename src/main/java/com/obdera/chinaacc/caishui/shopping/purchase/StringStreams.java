/*
 * Wraps a string in an in-memory stream for the XML parsers; null, empty or whitespace-only input
 * returns null.
 */
package com.obdera.chinaacc.caishui.shopping.purchase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 
 * Title: 字符串流工具<br>
 */
public class StringStreams {

	public static InputStream toInputStream(String content) {
		if (null == content || content.trim().equals("")) {
			return null;
		}
		try {
			// getBytes uses the platform default charset, which is UTF-8 on Android, so the bytes
			// match the "UTF-8" that the parsers decode.
			ByteArrayInputStream steam = new ByteArrayInputStream(
					content.getBytes());
			return steam;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
