/*
 * Holds the disk store type constant and reads the file save type from the system property, using
 * disk as the default.
 */
package com.lc.ibps.components.upload.util;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 文件上传工具
 */
public final class FileUploadUtil {

	/** 本地磁盘 */
	public static final String SAVE_TYPE_DISK = "disk";

	private FileUploadUtil() {
	}

	/** 系统参数 file.saveType 指定的文件保存类型，默认本地磁盘 */
	public static String getSaveType() {
		return AppUtil.getProperty("file.saveType", SAVE_TYPE_DISK);
	}
}
