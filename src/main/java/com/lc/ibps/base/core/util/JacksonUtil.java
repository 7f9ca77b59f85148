package com.lc.ibps.base.core.util;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

/**
 * JSON 转换，转换失败抛出业务异常
 */
public final class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private JacksonUtil() {
	}

	public static String toJsonString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new BaseException(e.getMessage());
		}
	}

	public static Map<String, Object> toMap(String json) {
		try {
			return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
			});
		} catch (JsonProcessingException e) {
			throw new BaseException(e.getMessage());
		}
	}

	public static <T> T getDTO(String json, Class<T> cls) {
		try {
			return MAPPER.readValue(json, cls);
		} catch (JsonProcessingException e) {
			throw new BaseException(e.getMessage());
		}
	}

	public static <T> List<T> getDTOList(String json, Class<T> cls) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, cls));
		} catch (JsonProcessingException e) {
			throw new BaseException(e.getMessage());
		}
	}

	/**
	 * JSON 文本有内容：不为空白，也不是 null、空对象或空数组
	 */
	public static boolean isNotEmpty(String json) {
		if (json == null || json.trim().isEmpty()) {
			return false;
		}
		try {
			JsonNode node = MAPPER.readTree(json);
			return !(node == null || node.isNull() || node.isMissingNode() || (node.isContainerNode() && node.size() == 0));
		} catch (JsonProcessingException e) {
			throw new BaseException(e.getMessage());
		}
	}
}
