/*
 * Persistent entity for the text of one resource in one language, linked to a tree node by resId.
 * InternationalContent.saveMultiple treats resId plus lang as the key that decides update versus
 * insert.
 */
package com.lc.ibps.common.international.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 国际化内容：某资源在某语言下的文本
 */
public class InternationalContentPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 所属资源 */
	private String resId;
	/** 语言标识 */
	private String lang;
	/** 文本 */
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
