/*
 * Serves sample endpoints that each build an APIResult, and most turn any exception into an error
 * result carrying a StateEnum code. query makes up a random number of party levels and returns one
 * page of them. findTreeData returns the types for a category key, all of them for a super
 * administrator and the current user's otherwise, with the category root added at the end. get
 * returns a fixed sample object, test returns a constant string, and findTreeData2 runs an unpaged
 * dictionary query built from the request.
 */
package com.lc.ibps.common.provider;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.SystemClock;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IServiceDemoService;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.math.RandomUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 服务例子 接口实现
 * 
 *
 */
@Api(tags = {"服务例子管理"}, value = "服务例子数据")
@Service
public class ServiceDemoProvider extends GenericProvider implements IServiceDemoService{

	// Set through the autowired setter below and used only by findTreeData.
	private TypeRepository typeRepository;
	// Set through the autowired setter below and used only by findTreeData2.
	private DictionaryRepository dictionaryRepository;
	
	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}
	@Autowired
	public void setDictionaryRepository(DictionaryRepository dictionaryRepository) {
		this.dictionaryRepository = dictionaryRepository;
	}

	@ApiOperation(value = "参与者等级列表(分页条件查询)数据", notes = "参与者等级列表(分页条件查询)数据")
	public APIResult<APIPageList<PartyLevelPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyLevelPo>> result = new APIResult<APIPageList<PartyLevelPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			Page page=queryFilter.getPage();

			// RandomUtils.nextInt(100) yields 0 to 99, so a call may produce an empty list, which
			// is still paged and returned without error.
			int total = RandomUtils.nextInt(100);

			List<PartyLevelPo> data = new ArrayList<PartyLevelPo>();
			// Each made-up entry's level equals its index, so with total 5 the levels run 0, 1, 2,
			// 3, 4.
			for (int i = 0; i < total; i++) {
				PartyLevelPo levelPo = new PartyLevelPo();
				levelPo.setName(StringUtil.build("等级",i));
				levelPo.setLevel(i);
				data.add(levelPo);
			}
			// The whole made-up list is passed with the requested page number and size and with
			// total as the count, and the page list built from it becomes the result data.
			APIPageList<PartyLevelPo> apiPageData = getAPIPageList(PageUtil.buildList(data, page.getPageNo(),
					page.getPageSize(), total));
			result.setData(apiPageData);

		} catch (Exception e) {
			// Any failure, including one from building the filter or the page, becomes an
			// ERROR_LEVEL result instead of propagating.
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据分类组键获取分类信息", notes = "根据分类组键获取分类信息")
	public APIResult<List<TypePo>> findTreeData(@ApiParam(name = "categoryKey", value = "节点的分类Key", required = false, defaultValue = "FORM_TYPE") @RequestParam(name = "categoryKey", required = false, defaultValue = "FORM_TYPE") String categoryKey) {
		APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();
		try {
			List<TypePo> list = null;
			// The super flag picks the lookup: an unfiltered one by category key, or one that also
			// takes the current user's id.
			if(ContextUtil.isSuper()){
				// 如果是超管取出全部
				list = typeRepository.findByCategoryKey(categoryKey);
			}else{
				// 否则取出用户所有的权限
				list = typeRepository.findByCategoryKey(categoryKey,ContextUtil.getCurrentUserId());
			}
			// A null or empty lookup result is replaced by a new list so the root can still be
			// appended below.
			if(BeanUtils.isEmpty(list)){
				list = new ArrayList<TypePo>();
			}
			TypePo root = typeRepository.getRootByCategoryKey(categoryKey);
			// The root is added only when one exists, and always after the other types.
			if(BeanUtils.isNotEmpty(root)){
				list.add(root);
			}
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}

	@RequestMapping(value = "/get", method ={RequestMethod.GET} )
	public APIResult<Object> get() {
		APIResult<Object> result = new APIResult<Object>();
		try {

			Object bean = AppUtil.getBean("mappingJackson2HttpMessageConverter");
			// The resolved converter bean, or null when there is none, is printed to standard output.
			System.out.println(bean);

			// The sample holds Long.MAX_VALUE, a java.util.Date from SystemClock.now()
			// milliseconds and a LocalDateTime from hutool's LocalDateTimeUtil.
			LongTestObject obj = new LongTestObject("tom", Long.MAX_VALUE, new Date(SystemClock.now()), LocalDateTimeUtil.now());
			result.setData(obj);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}

	@RequestMapping(value = "/test", method ={RequestMethod.GET} )
	public APIResult<Object> test() {
		APIResult<Object> result = new APIResult<Object>();
		try {

			result.setData("test");
			// Unlike the other endpoints, any exception here is rethrown to the caller rather than
			// turned into an error result.
			return result;
		} catch (Exception e) {
			throw e;
		}
	}

	@ApiOperation(value = "根据分类组键获取分类信息", notes = "根据分类组键获取分类信息")
	public APIResult<List<DictionaryPo>> findTreeData2(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request) {
		APIResult<List<DictionaryPo>> result = new APIResult<List<DictionaryPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// Clearing the page makes the repository return every matching dictionary row in one
			// list.
			queryFilter.setPage(null);
			List<DictionaryPo> dictionaryList = dictionaryRepository.query(queryFilter);
			result.setData(dictionaryList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
}
