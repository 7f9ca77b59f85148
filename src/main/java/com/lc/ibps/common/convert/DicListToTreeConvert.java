/*
 * Turns one DictionaryVo into a map node with id, parentId and name; key is added only when it is
 * not blank, so blank keys are absent from the node rather than empty.
 */
package com.lc.ibps.common.convert;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.common.cat.helper.ListToTreeConvert;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;

import java.util.HashMap;
import java.util.Map;

public class DicListToTreeConvert implements ListToTreeConvert<DictionaryVo>{


	@Override
	public Map<String, Object> convert(DictionaryVo obj) {
		Map<String,Object> jobject=new HashMap();
		jobject.put("id", obj.getId());
		jobject.put("parentId", obj.getParentId());
		jobject.put("name", obj.getName());
		String key=obj.getKey();
		if(StringUtil.isNotBlank(key)){
			jobject.put("key", key);
		}
		return jobject;

	}

}
