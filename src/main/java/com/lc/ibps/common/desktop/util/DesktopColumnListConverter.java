/*
 * Converts a request string holding a JSON array of desktop columns into a DesktopColumnPo list.
 * As a Spring Converter component, it handles this String-to-list conversion.
 */
package com.lc.ibps.common.desktop.util;

import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;

/**
 * 请求参数 columnList（栏目的 JSON 数组）转栏目列表
 */
@Component
public class DesktopColumnListConverter implements Converter<String, List<DesktopColumnPo>> {

	@Override
	public List<DesktopColumnPo> convert(String source) {
		// All parsing is done by JacksonUtil, so how empty or malformed input is treated depends
		// on that utility.
		return JacksonUtil.getDTOList(source, DesktopColumnPo.class);
	}
}
