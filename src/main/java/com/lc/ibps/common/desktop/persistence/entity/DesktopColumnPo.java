/*
 * Holds one desktop column: the scripts and template that produce its content, its layout
 * attributes, an enabled flag and its rights. It also carries an html field that is set after
 * rendering.
 */
package com.lc.ibps.common.desktop.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 桌面栏目：数据脚本（Groovy）的结果经模板（FreeMarker）成为栏目的 HTML
 */
public class DesktopColumnPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 别名，唯一 */
	private String alias;
	/** 栏目类型，栏目按它分类 */
	private String colType;
	/** 数据脚本：Groovy，请求参数为其变量，结果为栏目数据 */
	private String dataFrom;
	/** 选项脚本：Groovy，请求参数为其变量，结果为栏目选项 */
	private String optionFrom;
	/** 模板：FreeMarker，变量 data 为栏目数据、params 为请求参数 */
	private String templateHtml;
	/** 更多链接 */
	private String colUrl;
	/** 高度（像素） */
	private Integer height;
	/** 是否启用（Y/N），未给时为 Y */
	private String isEnabled;
	/** 权限项（JSON 数组），为空时所有人可见 */
	private String rights;
	/** 渲染后的 HTML，不存库 */
	private String html;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The alias is the lookup key for getByAlias and initDesktopColumn, the FreeMarker template
	 * name, and the key that layout placeholders refer to.
	 */
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getColType() {
		return colType;
	}

	public void setColType(String colType) {
		this.colType = colType;
	}

	public String getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public String getOptionFrom() {
		return optionFrom;
	}

	public void setOptionFrom(String optionFrom) {
		this.optionFrom = optionFrom;
	}

	/**
	 * A blank template makes rendering return an empty string without running the data script.
	 */
	public String getTemplateHtml() {
		return templateHtml;
	}

	public void setTemplateHtml(String templateHtml) {
		this.templateHtml = templateHtml;
	}

	public String getColUrl() {
		return colUrl;
	}

	public void setColUrl(String colUrl) {
		this.colUrl = colUrl;
	}

	/**
	 * In the page layout a null height becomes "auto", and 300 becomes "300px".
	 */
	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * findByUserIdFilter parses this as a JSON list of maps and checks it against the user's
	 * permission map.
	 */
	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public String getHtml() {
		return html;
	}

	/**
	 * getDesktopColumnData fills this with the rendered template.
	 */
	public void setHtml(String html) {
		this.html = html;
	}
}
