/*
 * Loads desktop columns from IBPS_DESKTOP_COLUMN, filters them by the user's rights, and turns
 * them into HTML. A column's data script runs in the injected Groovy engine with the request
 * parameters as variables. render then passes that result and the parameters into the column's
 * FreeMarker template. parserDesignHtml places column boxes into a page layout and getColumnMap
 * groups columns by type. Lookups by id or alias go through required, which throws a BaseException
 * when no column matches.
 */
package com.lc.ibps.common.desktop.repository;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.rights.helper.RightsUtil;

import cn.hutool.http.HtmlUtil;
import freemarker.template.Configuration;
import freemarker.template.Template;

/**
 * 桌面栏目仓库：栏目的读取、按权限过滤，以及运行数据脚本、渲染模板与页面布局
 */
@Repository
public class DesktopColumnRepository extends AbstractRepository<DesktopColumnPo> {

	/**
	 * One FreeMarker configuration is shared by every render, and each call still parses its
	 * template afresh from the column's text.
	 */
	private final Configuration configuration = new Configuration(Configuration.VERSION_2_3_31);

	private GroovyScriptEngine groovyScriptEngine;
	@Autowired
	public void setGroovyScriptEngine(GroovyScriptEngine groovyScriptEngine) {
		this.groovyScriptEngine = groovyScriptEngine;
	}

	public DesktopColumnRepository() {
		super(DesktopColumnPo.class, "IBPS_DESKTOP_COLUMN");
	}

	/**
	 * 按别名取栏目，没有时为 null
	 */
	public DesktopColumnPo getByAlias(String alias) {
		List<DesktopColumnPo> list = queryList("SELECT * FROM IBPS_DESKTOP_COLUMN WHERE ALIAS_ = :alias", Collections.singletonMap("alias", alias));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 启用的栏目
	 */
	public List<DesktopColumnPo> findEnabled() {
		return queryList("SELECT * FROM IBPS_DESKTOP_COLUMN WHERE IS_ENABLED_ = 'Y' ORDER BY NAME_", Collections.emptyMap());
	}

	/**
	 * 改栏目的启用标识
	 */
	public void updateEnabled(String id, String isEnabled) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("isEnabled", isEnabled);
		jdbcTemplate.update("UPDATE IBPS_DESKTOP_COLUMN SET IS_ENABLED_ = :isEnabled WHERE ID_ = :id", args);
	}

	/**
	 * 用户有权看的启用栏目：权限项为空或用户有其中之一
	 */
	@SuppressWarnings("rawtypes")
	public List<DesktopColumnPo> findByUserIdFilter(String userId) {
		// The permission map is built once and reused for every enabled column.
		Map<RightsType, List<String>> permissionsMap = RightsUtil.getPermissionsMap(userId);
		List<DesktopColumnPo> list = new ArrayList<DesktopColumnPo>();
		for (DesktopColumnPo po : findEnabled()) {
			// The rights text is parsed as a list of maps only when it is not empty.
			if (!JacksonUtil.isNotEmpty(po.getRights()) || RightsUtil.hasRightByJackson(JacksonUtil.getDTOList(po.getRights(), Map.class), permissionsMap)) {
				list.add(po);
			}
		}
		return list;
	}

	/**
	 * 桌面的栏目（管理员为全部启用栏目，否则为用户有权看的），各带按请求参数渲染的 HTML
	 */
	public List<DesktopColumnPo> getDesktopColumnData(Map<String, Object> params, boolean isAdmin, String userId) {
		List<DesktopColumnPo> list = isAdmin ? findEnabled() : findByUserIdFilter(userId);
		for (DesktopColumnPo po : list) {
			// The same params drive every column's script and template, and each column runs its
			// data script once here.
			po.setHtml(render(po, params));
		}
		return list;
	}

	/**
	 * 栏目的 HTML：数据脚本的结果经模板渲染
	 */
	public String getHtmlById(String id, Map<String, Object> params) {
		return render(required(get(id), id), params);
	}

	/**
	 * 栏目数据：字符串原样返回，其他转为 JSON
	 */
	public String getColumnDataByAlias(String alias, Map<String, Object> params) {
		Object data = runScript(required(getByAlias(alias), alias).getDataFrom(), params);
		// A String result passes through unchanged; any other result, including null from a blank
		// script, goes through toJsonString.
		return data instanceof String ? (String) data : JacksonUtil.toJsonString(data);
	}

	/**
	 * 栏目选项：选项脚本的结果
	 */
	public Object getOptionDataByAlias(String alias, Map<String, Object> params) {
		return runScript(required(getByAlias(alias), alias).getOptionFrom(), params);
	}

	/**
	 * 页面布局：把设计 HTML 中的各占位元素填为列表中同别名的栏目框，列表中没有的栏目留空
	 */
	public String parserDesignHtml(String designHtml, List<DesktopColumnPo> columnList) {
		Map<String, DesktopColumnPo> columns = new HashMap<String, DesktopColumnPo>();
		for (DesktopColumnPo po : columnList) {
			// A later column with the same alias replaces an earlier one.
			columns.put(po.getAlias(), po);
		}
		// 页面设计中的栏目占位元素：带 template-alias="别名" 属性的元素，其全部内容换为栏目框，其余标记照原样输出
		Document html = Jsoup.parseBodyFragment(designHtml);
		// Pretty printing is off, so the untouched markup keeps its original whitespace.
		html.outputSettings().prettyPrint(false);
		for (Element placeholder : html.select("[template-alias]")) {
			DesktopColumnPo po = columns.get(placeholder.attr("template-alias"));
			// Id, alias, URL and name are escaped so they cannot break the attribute quotes or
			// markup. A height of 300 gives "height:300px", and a null height gives "height:auto".
			String column = po == null ? "" : StringUtil.build("<div class=\"desktop-column\" data-id=\"", HtmlUtil.escape(po.getId()),
					"\" data-alias=\"", HtmlUtil.escape(po.getAlias()), "\" data-url=\"", HtmlUtil.escape(po.getColUrl()),
					"\" style=\"height:", po.getHeight() == null ? "auto" : po.getHeight() + "px", "\">", HtmlUtil.escape(po.getName()), "</div>");
			// html replaces all child nodes of the placeholder while keeping the placeholder
			// element and its attributes.
			placeholder.html(column);
		}
		return html.body().html();
	}

	/**
	 * 按栏目类型分类，保持列表顺序
	 */
	public Map<String, List<DesktopColumnPo>> getColumnMap(List<DesktopColumnPo> columnList) {
		Map<String, List<DesktopColumnPo>> map = new LinkedHashMap<String, List<DesktopColumnPo>>();
		for (DesktopColumnPo po : columnList) {
			// A null or empty column type is grouped under the empty string, and LinkedHashMap
			// keeps types in the order they are first seen.
			map.computeIfAbsent(StringUtil.isEmpty(po.getColType()) ? "" : po.getColType(), k -> new ArrayList<DesktopColumnPo>()).add(po);
		}
		return map;
	}

	private DesktopColumnPo required(DesktopColumnPo po, String key) {
		if (po == null) {
			// The localized message includes the id or alias that was not found.
			throw new BaseException(StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),
					I18nUtil.getMessage("com.lc.ibps.common.desktop.repository.DesktopColumnRepository.notFound", key));
		}
		return po;
	}

	/**
	 * 运行 Groovy 脚本，请求参数为其变量；脚本为空时为 null
	 */
	private Object runScript(String script, Map<String, Object> params) {
		if (StringUtil.isBlank(script)) {
			return null;
		}
		return groovyScriptEngine.executeObject(script, params);
	}

	private String render(DesktopColumnPo po, Map<String, Object> params) {
		// A blank template returns before the data script, so scripts of columns without a
		// template never run during rendering.
		if (StringUtil.isBlank(po.getTemplateHtml())) {
			return "";
		}
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("data", runScript(po.getDataFrom(), params));
		model.put("params", params);
		StringWriter writer = new StringWriter();
		try {
			// The alias serves as the template name. Parse and processing errors are both rethrown
			// as a BaseException with the desktop error code, keeping only the message.
			new Template(po.getAlias(), new StringReader(po.getTemplateHtml()), configuration).process(model, writer);
		} catch (Exception e) {
			throw new BaseException(StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), e.getMessage());
		}
		return writer.toString();
	}
}
