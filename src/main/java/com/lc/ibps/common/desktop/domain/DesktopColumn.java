/*
 * Domain service that saves desktop columns through DesktopColumnRepository, defaults them to
 * enabled, and seeds built-in columns from a classpath JSON file. initDesktopColumn matches
 * built-in columns to stored ones by alias and runs in one transaction, so a failure with any
 * exception rolls back every column it saved.
 */
package com.lc.ibps.common.desktop.domain;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StreamUtils;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.repository.DesktopColumnRepository;

/**
 * 桌面栏目领域对象
 */
@Service
public class DesktopColumn extends AbstractDomain<DesktopColumnPo> {

	/** 内置栏目 */
	private static final String TEMPLATE = "desktop/columns.json";

	private DesktopColumnRepository desktopColumnRepository;
	@Autowired
	public void setDesktopColumnRepository(DesktopColumnRepository desktopColumnRepository) {
		this.desktopColumnRepository = desktopColumnRepository;
	}

	@Override
	protected AbstractRepository<DesktopColumnPo> getRepository() {
		return desktopColumnRepository;
	}

	/**
	 * 未给启用标识时启用
	 */
	@Override
	public void save(DesktopColumnPo po) {
		// Only an empty flag is replaced; an explicit value such as "N" is kept.
		if (StringUtil.isEmpty(po.getIsEnabled())) {
			po.setIsEnabled("Y");
		}
		super.save(po);
	}

	public void setEnable(String id, String isEnabled) {
		desktopColumnRepository.updateEnabled(id, isEnabled);
	}

	/**
	 * 载入内置栏目：没有该别名的新增；已有的在 cover 时按内置的覆盖，否则保留
	 */
	@Transactional(rollbackFor = Exception.class)
	public void initDesktopColumn(boolean cover) throws IOException {
		String json;
		// The file is read as UTF-8 and closed by try-with-resources before any saving starts; a
		// missing resource throws IOException.
		try (InputStream in = new ClassPathResource(TEMPLATE).getInputStream()) {
			json = StreamUtils.copyToString(in, StandardCharsets.UTF_8);
		}
		for (DesktopColumnPo po : JacksonUtil.getDTOList(json, DesktopColumnPo.class)) {
			DesktopColumnPo old = desktopColumnRepository.getByAlias(po.getAlias());
			if (old == null || cover) {
				// An existing alias keeps its stored id, and a new one drops any id given in the
				// file, before the column goes through save, which also fills the enabled flag.
				po.setId(old == null ? null : old.getId());
				save(po);
			}
		}
	}
}
