/*
 * Offers a lazily built, process-wide Caffeine cache shared by all callers. It also converts party
 * aliases to ids, looking up accounts for employees and party entities by alias and type for every
 * other type.
 */
package com.lc.ibps.org.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;

/**
 * 参与者转换的工具：别名转 id，参与者规则转换的本地缓存
 */
public final class PartyTransUtil {

	/**
	 * Declared volatile so the double-checked creation below publishes a fully built cache to
	 * other threads.
	 */
	private static volatile Cache<String, Object> caffeineCache;

	private PartyTransUtil() {
	}

	/**
	 * 参与者规则转换的本地缓存（首次取用时建立）：条目写入后保留 5 分钟
	 */
	public static Cache<String, Object> getOrCreateCaffeineCache() {
		if (caffeineCache == null) {
			synchronized (PartyTransUtil.class) {
				if (caffeineCache == null) {
					// Entries expire five minutes after being written, and the cache evicts
					// entries once it would hold more than 10000.
					caffeineCache = Caffeine.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES).maximumSize(10000).build();
				}
			}
		}
		return caffeineCache;
	}

	/**
	 * 按类型把别名转为 id，按别名的顺序以逗号连接，找不到的别名略去；员工的别名为其账号
	 */
	public static String transAlias2Id(String type, String[] aliases) {
		List<String> ids = new ArrayList<String>();
		if (PartyType.EMPLOYEE.getValue().equals(type)) {
			PartyUserRepository partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
			for (String alias : aliases) {
				PartyUserPo user = partyUserRepository.getByAccount(alias);
				if (user != null) {
					ids.add(user.getId());
				}
			}
		} else {
			PartyEntityRepository partyEntityRepository = AppUtil.getBean(PartyEntityRepository.class);
			for (String alias : aliases) {
				PartyEntityPo entity = partyEntityRepository.getByAliasPartyType(alias, type);
				if (entity != null) {
					ids.add(entity.getId());
				}
			}
		}
		// Keeps alias order and repeats, and drops missing aliases. Example: aliases a, x, a with
		// x unknown give "idA,idA"; if none are found the result is an empty string.
		return String.join(",", ids);
	}
}
