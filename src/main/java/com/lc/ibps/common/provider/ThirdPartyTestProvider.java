/*
 * Exposes two test HTTP endpoints under /third/party/test: one reads the category types for a
 * category key and returns them as flat maps, the other exercises a Redisson Bloom filter and
 * prints its checks to standard output. Both build an APIResult and do their work inside a try
 * block. On any exception they pass it to the inherited setExceptionResult with a state code, so
 * the caller receives a result object rather than an exception. The two collaborators are injected
 * through setters and used independently.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.bloom.RedissonBloomFilterManager;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.TypeRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.redisson.api.RBloomFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 第三方测试管理
 */
@Api(tags = { "第三方测试管理"}, value = "第三方测试管理", hidden = true)
@RestController
@RequestMapping("/third/party/test")
public class ThirdPartyTestProvider extends GenericProvider {
	
	// Source of the category type rows and, separately, of the root row for a category key.
	private TypeRepository typeRepository;
	
	//布隆过滤器
	private RedissonBloomFilterManager redissonBloomFilterManager;
	
	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}
	
	@Autowired
	public void setRedissonBloomFilterManager(RedissonBloomFilterManager redissonBloomFilterManager) {
		this.redissonBloomFilterManager = redissonBloomFilterManager;
	}
	
	/**
	 * 
	* <pre>
	* 根据分类组键获取分类信息（树形）
	* </pre>
	 */
	@RequestMapping(value="/findTreeData", method=RequestMethod.GET)
	@ApiOperation(value = "根据分类组键获取分类信息", notes = "根据分类组键获取分类信息")
	public APIResult<List<Map<String,Object>>> findTreeData(@ApiParam(name = "categoryKey", value = "节点的分类Key", required = true) @RequestParam(name="categoryKey", required = true) String categoryKey){
		APIResult<List<Map<String,Object>>> result = new APIResult<List<Map<String,Object>>>();
		try{
			List<TypePo> list = null;
			// Super users get every type under the key, while anyone else gets the list narrowed
			// by their own user id, so two users can see different rows for the same key.
			if(ContextUtil.isSuper()){
				list = typeRepository.findByCategoryKey(categoryKey);
			} else{
				list = typeRepository.findByCategoryKey(categoryKey, ContextUtil.getCurrentUserId());
			}
			
			// A null or empty repository result is replaced by a fresh list, so the root can still
			// be appended below without a null dereference.
			if (BeanUtils.isEmpty(list)){
				list = new ArrayList<TypePo>();
			}
			
			// The root is fetched on its own and appended after the other rows, so it always comes
			// last. With no root and no matching rows, the data is an empty list.
			TypePo root = typeRepository.getRootByCategoryKey(categoryKey);
			if(BeanUtils.isNotEmpty(root)){
				list.add(root);
			}
			
			List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
			
			Iterator<TypePo> it = list.iterator();
			while(it.hasNext()){
				TypePo typePo = it.next();
				// Each row becomes a map with five fixed keys, and the hierarchy is carried only
				// by parent_id_, so any nesting is left to whoever consumes the list.
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("id_", typePo.getId());
				map.put("name_", typePo.getName());
				map.put("parent_id_",typePo.getParentId()) ;
				map.put("type_key_", typePo.getTypeKey());
				map.put("category_key_", typePo.getCategoryKey());
				data.add(map);
			}
			result.setData(data);
		}catch(Exception e){
			this.setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}
	
	@RequestMapping(value = "/bloom", method = RequestMethod.POST)
	@ApiOperation(value = "布隆过滤器测试", notes = "布隆过滤器测试")
	public APIResult<Void> bloom(@ApiParam(name = "name", value = "布隆过滤器名称", required = true) @RequestParam(name = "name", required = true) String name, 
			@ApiParam(name = "val", value = "值", required = true) @RequestParam(name = "val", required = true) String val) {
		// Nothing is placed in the data of this result; the checks appear only on standard output.
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The named filter is initialised with 1000 and 0.001 before it is fetched, so the get
			// below finds it under that name.
			redissonBloomFilterManager.createInit(name, 1000L, 0.001);
			
			RBloomFilter<String> bloomFilter = redissonBloomFilterManager.get(name);
			System.out.println("第一次创建过滤器<" + name + ">：" + bloomFilter);
			// After add, contains for the same value reports true, since a Bloom filter gives no
			// false negatives, though it can also report true for values never added.
			bloomFilter.add(val);
			System.out.println("第一次过滤器校验<" + val + ">：" + bloomFilter.contains(val));
			
			//第二次创建
			bloomFilter = redissonBloomFilterManager.get(name);
			// The filter was fetched again by the same name, so this check shows whether the value
			// added earlier is seen through a new handle. Adding it a second time keeps the
			// following check true.
			System.out.println("第二次过滤器校验<" + val + ">：" + bloomFilter.contains(val));
			System.out.println("第二次创建过滤器<" + name + ">：" + bloomFilter);
			bloomFilter.add(val);
			System.out.println("第三次过滤器校验<" + val + ">：" + bloomFilter.contains(val));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}
}
