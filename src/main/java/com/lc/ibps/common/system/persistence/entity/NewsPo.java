/*
 * Bean for an announcement row in IBPS_NEWS. The organizations allowed to see it are stored
 * separately as NewsRightsPo rows keyed by newsId, and News.deleteNews removes those before the
 * announcement. status and isPublic are plain strings with no checks here.
 */
package com.lc.ibps.common.system.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 公告
 */
public class NewsPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 状态，如 draft 草稿、publish 发布 */
	private String status;
	/** 是否公开（Y/N） */
	private String isPublic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
}
