/*
 * JSON helpers around one shared ObjectMapper that ignores unknown properties, so a DTO may lack
 * fields that are present in the text. Conversion failures are rethrown as BaseException with the
 * parser message, while isJson reports them as false. validateJsonByFilePath loads a schema from
 * the classpath and reports every violation in a single BaseException.
 */
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.core.io.ClassPathResource;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.networknt.schema.Schema;
import com.networknt.schema.SchemaRegistry;
import com.networknt.schema.SpecificationVersion;

/**
 * JSON 转换，转换失败抛出业务异常
 */
public final class JacksonUtil {

	/**
	 * Configured once here and only read afterwards, which lets ObjectMapper be shared across
	 * threads.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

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
			// The anonymous TypeReference keeps the generic Map type, so values come back as maps,
			// lists, strings, numbers or booleans.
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
		// Null or blank text gives an empty mutable list instead of a parse error.
		if (json == null || json.trim().isEmpty()) {
			return new ArrayList<T>();
		}
		try {
			// Builds the List-of-cls type at runtime so elements are converted to cls rather than
			// left as maps.
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, cls));
		} catch (JsonProcessingException e) {
			throw new BaseException(e.getMessage());
		}
	}

	/**
	 * 是否为 JSON 对象或数组文本
	 */
	public static boolean isJson(String json) {
		if (json == null || json.trim().isEmpty()) {
			return false;
		}
		try {
			// Only objects and arrays count; text such as "1" is valid JSON but gives false.
			return MAPPER.readTree(json).isContainerNode();
		} catch (JsonProcessingException e) {
			return false;
		}
	}

	/**
	 * 按类路径上的 JSON Schema 校验 JSON 文本，不通过时抛出业务异常
	 */
	public static void validateJsonByFilePath(String schemaPath, String json) {
		try {
			validateJsonByFilePath0(schemaPath, json);
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			// Other failures, such as a missing schema file or unparsable JSON, become
			// ILLEGAL_VALIDATE errors with the cause message appended.
			throw new BaseException(StateEnum.ILLEGAL_VALIDATE.getCode(), StateEnum.ILLEGAL_VALIDATE.getText() + "：" + e.getMessage());
		}
	}

	/**
	 * 按类路径上的 JSON Schema（2020-12）校验 JSON 文本：不通过时抛出列出各项错误的业务异常，读不到 Schema 或文本不是 JSON 时抛出原异常
	 */
	public static void validateJsonByFilePath0(String schemaPath, String json) throws IOException {
		JsonNode schemaNode;
		// The stream is closed as soon as the schema tree has been read.
		try (InputStream in = new ClassPathResource(schemaPath).getInputStream()) {
			schemaNode = MAPPER.readTree(in);
		}
		// The schema is rebuilt from the file on every call; nothing is cached.
		Schema schema = SchemaRegistry.withDefaultDialect(SpecificationVersion.DRAFT_2020_12).getSchema(schemaNode);
		List<com.networknt.schema.Error> errors = schema.validate(MAPPER.readTree(json));
		if (!errors.isEmpty()) {
			// The violations are joined with "; " into one message after the state text.
			throw new BaseException(StateEnum.ILLEGAL_VALIDATE.getCode(), StateEnum.ILLEGAL_VALIDATE.getText() + "："
					+ errors.stream().map(com.networknt.schema.Error::toString).collect(Collectors.joining("; ")));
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
			// Example: "{}", "[]" and "null" give false; "0" and "{"a":1}" give true.
			return !(node == null || node.isNull() || node.isMissingNode() || (node.isContainerNode() && node.size() == 0));
		} catch (JsonProcessingException e) {
			// Unlike isJson, text that is not JSON throws here instead of giving false.
			throw new BaseException(e.getMessage());
		}
	}
}
