/*
 * Turns one TypePo into a map node with id and parentId, the name under both "text" and "name",
 * and key taken from typeKey; "struct" is added only when struType is non-null.
 */
package com.lc.ibps.common.convert;

import com.lc.ibps.common.cat.helper.ListToTreeConvert;
import com.lc.ibps.common.cat.persistence.entity.TypePo;

import java.util.HashMap;
import java.util.Map;

public class TypeListToTreeConvert implements ListToTreeConvert<TypePo>{

	 
	@Override
	public  Map<String, Object> convert(TypePo po) {
		Map<String,Object> jobject=new HashMap<String,Object>();
		jobject.put("id", po.getId());
		jobject.put("parentId", po.getParentId());
		jobject.put("text", po.getName());
		jobject.put("name", po.getName());

		// Unlike struct, key is put even when typeKey is null.
		jobject.put("key", po.getTypeKey());
		
		String struType=po.getStruType();
		if(struType!=null){
			jobject.put("struct", struType);
		}
		return jobject;
	}

}
