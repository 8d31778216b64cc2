/*
 * Reads an entire stream into memory as bytes or as UTF-8 text and closes the stream once its end
 * is reached.
 */
package com.elreto.chat.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {
	/**
	 * 读取输入流中的文本(UTF-8)
	 */
	public static String read(InputStream in) throws IOException {
		return new String(readImageIn(in), "UTF-8");
	}

	/**
	 * 读取输入流中的全部字节
	 */
	public static byte[] readImageIn(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// read returns -1 only at end of stream, so each partial read is appended until then, up
		// to 1024 bytes at a time.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
