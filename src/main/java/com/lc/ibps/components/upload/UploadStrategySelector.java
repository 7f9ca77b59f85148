/*
 * Turns the comma-separated store type property into an ordered set of types. When the property is
 * absent, it falls back to the disk type.
 */
package com.lc.ibps.components.upload;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.upload.util.FileUploadUtil;

/**
 * 上传策略选择：可选的文件保存类型，本服务的文件存于本地磁盘
 */
@Component
public class UploadStrategySelector<T> {

	/** 系统参数 file.uploadStoreTypes 配置的保存类型，逗号分隔 */
	@Value("${file.uploadStoreTypes:" + FileUploadUtil.SAVE_TYPE_DISK + "}")
	private String storeTypes;

	/** 配置的保存类型（去空、去重，保持顺序） */
	public Set<String> getUploadStoreTypes() {
		// For example, "a, ,b,a" splits into four parts. The blank part is dropped and the
		// repeated a is ignored by the set, giving [a, b].
		Set<String> types = new LinkedHashSet<String>();
		for (String type : storeTypes.split(",")) {
			if (StringUtil.isNotBlank(type)) {
				types.add(type.trim());
			}
		}
		return types;
	}
}
