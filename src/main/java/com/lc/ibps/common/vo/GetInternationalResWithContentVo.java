/*
 * Pairs one internationalization resource record with the list of its content records. The class
 * only holds both references, so it does not check that the contents belong to that resource.
 */
package com.lc.ibps.common.vo;

import java.util.List;

import com.lc.ibps.common.international.persistence.entity.InternationalContentPo;
import com.lc.ibps.common.international.persistence.entity.InternationalResPo;

/**
 * 国际化资源及其内容
 */
public class GetInternationalResWithContentVo {

	/** 资源节点 */
	private InternationalResPo res;
	/** 各语言的内容 */
	private List<InternationalContentPo> contents;

	public InternationalResPo getRes() {
		return res;
	}

	public void setRes(InternationalResPo res) {
		this.res = res;
	}

	public List<InternationalContentPo> getContents() {
		return contents;
	}

	public void setContents(List<InternationalContentPo> contents) {
		this.contents = contents;
	}
}
