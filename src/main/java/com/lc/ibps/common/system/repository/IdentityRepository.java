/*
 * Stores serial-number rules in IBPS_IDENTITY and hands out numbers from them. nextNoByParams
 * loads the rule by alias while holding a lock on this class. It asks nextValue for the next
 * counter given today and the reset period, saves it with updateCurrent, then builds the text with
 * format. The test methods run the same nextValue and format but never save, so previews do not
 * advance the counter. Identity.recover holds the same lock while rolling back.
 */
package com.lc.ibps.common.system.repository;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

/**
 * 流水号仓库：读取规则，并按规则取号（取号时记下当前值与取号日期）
 */
@Repository
public class IdentityRepository extends AbstractRepository<IdentityPo> {

	public IdentityRepository() {
		super(IdentityPo.class, "IBPS_IDENTITY");
	}

	/**
	 * 按别名取流水号规则，没有时为 null
	 */
	public IdentityPo getPoByAlias(String alias) {
		// Takes the first row if several share the alias; isExistByIdAndAlias rejects a duplicate
		// alias when it is called before saving.
		List<IdentityPo> list = queryList(selectSql() + " WHERE ALIAS_ = :alias", Collections.singletonMap("alias", alias));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 别名已被其他流水号（id 不同）使用时抛出业务异常
	 */
	public void isExistByIdAndAlias(String alias, String id) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("alias", alias);
		// A null id becomes empty text so that ID_ <> :id can still be true. With null the
		// condition would never hold, and a clash for a new rule would go unnoticed.
		args.put("id", id == null ? "" : id);
		// Counts other rules using this alias. Excluding the rule's own id lets an edit keep its
		// current alias.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_IDENTITY WHERE ALIAS_ = :alias AND ID_ <> :id", args, Integer.class);
		if (count != null && count > 0) {
			throw new BaseException(StateEnum.ERROR_IDENTITIFIER_EXIST.getCode(), StateEnum.ERROR_IDENTITIFIER_EXIST.getText());
		}
	}

	/**
	 * 按传入的（未保存的）规则预览下一个编号
	 */
	public String testAlways(IdentityPo po) {
		// One Date drives both the reset check and the date parts, so the two cannot disagree
		// across midnight.
		Date now = new Date();
		return format(po, nextValue(po, now), now, null);
	}

	/**
	 * 预览该别名的下一个编号，不取号
	 */
	public String testNextNo(String alias) {
		// Throws if the alias is unknown. The loaded rule is only read, so the stored counter
		// stays where it was.
		return testAlways(getExisted(alias));
	}

	/**
	 * 取该别名的下一个编号
	 */
	public String nextNo(String alias) {
		return nextNoByParams(alias, null);
	}

	/**
	 * 取该别名的下一个编号，规则中的 {参数名} 取自定义参数
	 */
	public String nextNoByParams(String alias, Map<String, Object> params) {
		// The read, increment and save all happen inside this class-level lock, so two draws in
		// this JVM cannot get the same counter.
		synchronized (IdentityRepository.class) {
			IdentityPo po = getExisted(alias);
			Date now = new Date();
			po.setCurValue(nextValue(po, now));
			// curDate is overwritten with today on every draw, and it is what the next call
			// compares against for the reset period.
			po.setCurDate(DateUtil.format(now, "yyyyMMdd"));
			updateCurrent(po);
			// Formats from the value just saved, so the returned number matches the stored
			// counter.
			return format(po, po.getCurValue(), now, params);
		}
	}

	/**
	 * 记下当前值与取号日期
	 */
	public void updateCurrent(IdentityPo po) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("curValue", po.getCurValue());
		args.put("curDate", po.getCurDate());
		args.put("id", po.getId());
		jdbcTemplate.update("UPDATE IBPS_IDENTITY SET CUR_VALUE_ = :curValue, CUR_DATE_ = :curDate WHERE ID_ = :id", args);
	}

	private IdentityPo getExisted(String alias) {
		IdentityPo po = getPoByAlias(alias);
		// An unknown alias throws the not-existed error instead of returning null, so callers
		// never receive an empty rule.
		if (BeanUtils.isEmpty(po)) {
			throw new BaseException(StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getCode(), StateEnum.ERROR_IDENTITIFIER_NOT_EXISTED.getText());
		}
		return po;
	}

	/**
	 * 下一个值：本周期（按重置周期）未取过号时为初始值，否则为当前值加步长
	 */
	private static int nextValue(IdentityPo po, Date now) {
		// A missing initial value or step defaults to 1.
		int init = po.getInitValue() == null ? 1 : po.getInitValue();
		int step = po.getStep() == null ? 1 : po.getStep();
		// A missing counter or date means nothing has been taken yet, so numbering starts at init.
		if (po.getCurValue() == null || StrUtil.isEmpty(po.getCurDate())) {
			return init;
		}
		int genType = po.getGenType() == null ? 0 : po.getGenType();
		// Length of the yyyyMMdd prefix to compare: 8 for a daily reset, 6 for monthly, 4 for
		// yearly, and 0 for no reset.
		int length = genType == 1 ? 8 : genType == 2 ? 6 : genType == 3 ? 4 : 0;
		String today = DateUtil.format(now, "yyyyMMdd");
		// A different prefix means the period has changed, so numbering restarts at init. For a
		// monthly rule, a draw in a new month compares two differing six-character year-month
		// prefixes.
		if (length > 0 && !today.substring(0, length).equals(StrUtil.subPre(po.getCurDate(), length))) {
			return init;
		}
		// Same period: the counter advances by step. Example: init 1, step 2, current 5 gives 7.
		return po.getCurValue() + step;
	}

	/**
	 * 按规则拼号：{yyyy}{yy}{MM}{dd} 为日期，{NO} 为补足位数的序号，其他 {参数名} 取自定义参数
	 */
	private static String format(IdentityPo po, int value, Date now, Map<String, Object> params) {
		// Custom params go in first, so the built-in yyyy, yy, MM, dd and NO keys override any
		// param with the same name.
		Map<String, Object> values = new HashMap<String, Object>();
		if (params != null) {
			values.putAll(params);
		}
		values.put("yyyy", DateUtil.format(now, "yyyy"));
		values.put("yy", DateUtil.format(now, "yy"));
		values.put("MM", DateUtil.format(now, "MM"));
		values.put("dd", DateUtil.format(now, "dd"));
		// Zero-pads to noLength and leaves longer numbers whole. Example: value 7 with noLength 4
		// gives 0007, and value 12345 stays 12345.
		values.put("NO", StrUtil.fillBefore(String.valueOf(value), '0', po.getNoLength() == null ? 0 : po.getNoLength()));
		// Replaces each {key} in the rule with its map value. Example: a rule of {yyyy}{NO} with
		// NO 0007 gives the current year followed by 0007.
		return StrUtil.format(po.getRegulation(), values);
	}
}
