/*
 * Keeps each user's favourite resources as rows carrying a sequence number (sn) that orders them.
 * saveFavorites appends resource ids not yet held, after the highest stored sn. removeFavorites
 * deletes rows by user and resource ids. sortFavorites shifts the chosen rows one place, then
 * rewrites every sn to match the new list order.
 */
package com.lc.ibps.org.app.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.app.persistence.entity.AppResFavoritesPo;
import com.lc.ibps.org.app.repository.AppResFavoritesRepository;

/**
 * 常用菜单领域对象：所属用户为 -1 的是系统级（sys），其他为个人（personal）
 */
@Service
public class AppResFavorites extends AbstractDomain<AppResFavoritesPo> {

	/** 系统级常用菜单的所属用户 */
	public static final String SYS_USER_ID = "-1";

	private AppResFavoritesRepository appResFavoritesRepository;

	@Autowired
	public void setAppResFavoritesRepository(AppResFavoritesRepository appResFavoritesRepository) {
		this.appResFavoritesRepository = appResFavoritesRepository;
	}

	@Override
	protected AbstractRepository<AppResFavoritesPo> getRepository() {
		return appResFavoritesRepository;
	}

	/**
	 * 收藏资源：已收藏的跳过，新的依次排在最后
	 */
	public void saveFavorites(String userId, String[] resIds) {
		List<AppResFavoritesPo> list = appResFavoritesRepository.findByUserId(userId);
		List<String> existing = new ArrayList<String>();
		// sn ends up as the highest stored sn, with null counted as 0, so new rows follow it:
		// stored sns 1 and 3 give new rows 4 and 5.
		int sn = 0;
		for (AppResFavoritesPo po : list) {
			existing.add(po.getResId());
			sn = Math.max(sn, po.getSn() == null ? 0 : po.getSn());
		}
		for (String resId : resIds) {
			if (existing.contains(resId)) {
				continue;
			}
			// Adding the id here means an id repeated within resIds is created only once.
			existing.add(resId);
			AppResFavoritesPo po = new AppResFavoritesPo();
			po.setUserId(userId);
			po.setResId(resId);
			po.setLevel(SYS_USER_ID.equals(userId) ? "sys" : "personal");
			po.setSn(++sn);
			create(po);
		}
	}

	/**
	 * 取消收藏
	 */
	public void removeFavorites(String userId, String[] resIds) {
		if (BeanUtils.isNotEmpty(resIds)) {
			appResFavoritesRepository.deleteByUserIdResIds(userId, Arrays.asList(resIds));
		}
	}

	/**
	 * 给定的收藏依次上移（up）或下移（down，其他值为上移）一位，再按新顺序重排顺序号
	 */
	public void sortFavorites(String userId, String sort, String[] resIds) {
		List<AppResFavoritesPo> list = appResFavoritesRepository.findByUserId(userId);
		boolean down = "down".equals(sort);
		List<String> ids = Arrays.asList(resIds);
		if (down) {
			// The copy keeps the caller's array unreversed. Reversing lets adjacent picks move
			// down without undoing each other: [a,b,c] with a,b moves b first to [a,c,b], then a
			// to [c,a,b]. In the given order, a gives [b,a,c], then b gives [a,b,c].
			ids = new ArrayList<String>(ids);
			Collections.reverse(ids);
		}
		for (String resId : ids) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getResId().equals(resId)) {
					int j = down ? i + 1 : i - 1;
					if (j >= 0 && j < list.size()) {
						// The inner set returns the old element at j, which the outer set places
						// at i. An item already at the edge has no neighbour and stays put.
						list.set(i, list.set(j, list.get(i)));
					}
					break;
				}
			}
		}
		// Every row is renumbered from 1 and updated, including rows that did not move.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSn(i + 1);
			appResFavoritesRepository.update(list.get(i));
		}
	}
}
