/*
 * Read-only sample bean: all four values are set once in the constructor and exposed only through
 * getters, with no setters or default constructor.
 */
package com.lc.ibps.common.provider;

import java.time.LocalDateTime;
import java.util.Date;

/**
 * 服务例子：检验长整数与两种日期的 JSON 输出
 */
public class LongTestObject {

	private String name;
	private Long id;
	private Date date;
	private LocalDateTime localDateTime;

	public LongTestObject(String name, Long id, Date date, LocalDateTime localDateTime) {
		this.name = name;
		this.id = id;
		this.date = date;
		this.localDateTime = localDateTime;
	}

	public String getName() {
		return name;
	}

	public Long getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public LocalDateTime getLocalDateTime() {
		return localDateTime;
	}
}
