/*
 * Builds the slash-separated display path of a party entity from the ids stored in its dotted
 * path, with a single batch lookup for all names.
 */
package com.lc.ibps.org.party.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 参与者实体的构建帮助
 */
public class PartyEntityBuilder {

	/**
	 * 实体的路径名称：自根起各级名称以 / 连接；实体不存在时为空串
	 */
	public static String buildPathName(String id) {
		PartyEntityRepository repository = AppUtil.getBean(PartyEntityRepository.class);
		PartyEntityPo entity = repository.get(id);
		// An entity without a path yields just its own name, and a missing entity yields an empty
		// string.
		if (entity == null || StringUtil.isEmpty(entity.getPath())) {
			return entity == null ? "" : entity.getName();
		}
		// Example: path "1.5.9." splits to [1, 5, 9], because split drops the trailing empty
		// piece. Names A, B and C then give "A/B/C".
		List<String> ids = Arrays.asList(entity.getPath().split("\\."));
		List<String> names = new ArrayList<String>();
		List<PartyEntityPo> list = repository.findByIds(ids);
		// Looping over ids keeps root-to-leaf order whatever order findByIds returns. Ids with no
		// row are skipped.
		for (String pid : ids) {
			for (PartyEntityPo po : list) {
				if (po.getId().equals(pid)) {
					names.add(po.getName());
				}
			}
		}
		return String.join("/", names);
	}
}
