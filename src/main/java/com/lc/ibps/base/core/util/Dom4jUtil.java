/*
 * Parses XML from a stream or a string into a dom4j Document; each call gets a fresh reader from
 * newReader, so no reader is shared between calls.
 */
package com.lc.ibps.base.core.util;

import java.io.InputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * XML 文档读取（dom4j）
 */
public final class Dom4jUtil {

	private Dom4jUtil() {
	}

	/**
	 * 从输入流读取 XML 文档；不合法的 XML 抛出异常
	 */
	public static Document loadXml(InputStream is) throws DocumentException {
		return newReader().read(is);
	}

	/**
	 * 从字符串读取 XML 文档
	 */
	public static Document loadXml(String xml) throws DocumentException {
		return newReader().read(new StringReader(xml));
	}

	private static SAXReader newReader() {
		// 不读外部实体
		SAXReader reader = SAXReader.createDefault();
		// The encoding applies to byte-stream input; a string is already characters.
		reader.setEncoding("UTF-8");
		return reader;
	}
}
