/*
 * Request body pairing one resource id with its content in several languages as
 * InternationalContentPo items; nothing here checks that each item belongs to resId.
 */
package com.lc.ibps.common.vo;

import java.util.List;

import com.lc.ibps.common.international.persistence.entity.InternationalContentPo;

/**
 * 同一资源多种语言的国际化内容
 */
public class AddInternationalContentVo {

	/** 所属资源 */
	private String resId;
	/** 各语言的内容 */
	private List<InternationalContentPo> contents;

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public List<InternationalContentPo> getContents() {
		return contents;
	}

	public void setContents(List<InternationalContentPo> contents) {
		this.contents = contents;
	}
}
