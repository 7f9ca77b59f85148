package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;

import io.swagger.annotations.ApiParam;

/**
 * 服务事件服务
 */
@RequestMapping("/event")
public interface IEventService {

	/**
	 * 保存一个事件
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo);

	/**
	 * 改事件的忽略异常标识
	 */
	@RequestMapping(value = "/changeIgnoreException", method = RequestMethod.POST)
	APIResult<Void> changeIgnoreException(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo);

	/**
	 * 改事件的启用标识
	 */
	@RequestMapping(value = "/changeEnabled", method = RequestMethod.POST)
	APIResult<Void> changeEnabled(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo);

	/**
	 * 改所属服务全部前置事件的启用标识
	 */
	@RequestMapping(value = "/changeEnabledBeforeEvent", method = RequestMethod.POST)
	APIResult<Void> changeEnabledBeforeEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo);

	/**
	 * 改所属服务全部后置事件的启用标识
	 */
	@RequestMapping(value = "/changeEnabledAfterEvent", method = RequestMethod.POST)
	APIResult<Void> changeEnabledAfterEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo);

	/**
	 * 批量保存同一服务的事件
	 */
	@RequestMapping(value = "/saveBatch", method = RequestMethod.POST)
	APIResult<Void> saveBatch(@ApiParam(name = "eventVo", value = "服务事件参数对象", required = true) @RequestBody(required = true) EventVo eventVo);

	/**
	 * 分页查询事件
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<EventPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 按 id 查询事件
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<EventPo> get(@ApiParam(name = "id", value = "服务事件id", required = true) @RequestParam(name = "id", required = true) String id);

	/**
	 * 按 id 数组删除事件
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 按 id 的先后排序事件
	 */
	@RequestMapping(value = "/saveSort", method = RequestMethod.POST)
	APIResult<Void> saveSort(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids);
}
