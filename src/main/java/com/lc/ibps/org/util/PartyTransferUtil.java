/*
 * Resolves party entities (employees, roles, orgs, positions, groups and the org-manager relation)
 * named in a transfer request into the employees behind them, with their names and contact fields.
 * transferForBpm walks each TransVo either in a plain loop or as tasks on a shared executor,
 * chosen by the party.entity.execute.type property, and each TransVo's map of entity id to type is
 * then walked the same way again. A second property, party.entity.return.type, chooses between
 * filling a TransResultVo with per-entity objects and appending to parallel string lists that
 * tasks share under the lock on ids. Ids in removeIds are skipped, and employees whose status is
 * inactive, disabled, expired or deleted are dropped. In object mode resolved entries can be kept
 * in a per-tenant local Caffeine cache, and task failures are gathered and rethrown as one
 * exception once all tasks have ended.
 */
package com.lc.ibps.org.util;

import com.github.benmanes.caffeine.cache.Cache;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.cache.LocalCaffeineCache;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.executor.ExecutorCreateFunction;
import com.lc.ibps.base.framework.executor.ExecutorServiceFactory;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.runner.EntityArrayTransferRunner;
import com.lc.ibps.org.runner.EntityObjectTransferRunner;
import com.lc.ibps.org.runner.TaskTransferRunner;
import com.lc.ibps.org.utils.PartyTransUtil;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static methods and one logger, so every result is written into the value objects
 * passed in by the caller.
 */
public class PartyTransferUtil {
	private static final Logger logger = LoggerFactory.getLogger(PartyTransferUtil.class);
	
	/**
	 * 任务执行器
	 * @param size
	 * @return
	 */
	public static ExecutorService getDefaultExcutorService(int size){
		 // 获取共享线程池
		 return ExecutorServiceFactory.getSharedExecutorService(size, new ExecutorCreateFunction(size));
    }
	
	/**
	 * 根据实体Id 转换 成用户
	 * @param transVo
	 * @return
	 */
	public static PartyEntityTransResultVo transferForBpm(PartyEntityTransVo transVo) {
		// The result object is created up front and returned as is, so a run with no trans, or
		// with an execute type other than foreach or executor, returns it with no entries.
		PartyEntityTransResultVo resultVo = new PartyEntityTransResultVo();
		List<PartyEntityTransVo.TransVo> trans = transVo.getTrans();
		// The same property is read again in transferInner, so one setting governs both the outer
		// walk over TransVos and the inner walk over each entity map.
		String executeType = AppUtil.getProperty("party.entity.execute.type", "executor");
		if (logger.isDebugEnabled()) {
			logger.debug("== ExecuteType:{}, CurrentTenantId:{}.", executeType, TenantContext.getCurrentTenantId());
		}
		// foreach 方式执行
		if("foreach".equalsIgnoreCase(executeType)) {
			foreachTransfer(resultVo,trans);
		} else if("executor".equalsIgnoreCase(executeType)) {
			executorTransfer(resultVo,trans);
		}
		return resultVo;
	}

	/**
	 * 采用 executorService 线程执行
	 * @param resultVo
	 * @param trans
	 */
	private static void executorTransfer(PartyEntityTransResultVo resultVo, List<PartyEntityTransVo.TransVo> trans) {
		// An empty or null list returns at once, before any pool is asked for.
		if(BeanUtils.isEmpty(trans)) {
			return;
		}
		StringJoiner errorJoiner = new StringJoiner(",");
		MultiTaskExecutor executor = null;
		ExecutorService executorService = null;
		try {
			// The pool is sized by the task count, so three TransVos ask for a pool of size three.
			executorService = getDefaultExcutorService(trans.size());
			String name = "Party.Entity.Transfer";
			executor = new MultiTaskExecutor(name, executorService);
			// The index records each TransVo's position in the request and is handed to its task,
			// because tasks may finish in any order.
			int index = 0;
			// The calling thread's context is captured here and passed to each runner, since the
			// pool threads run outside this caller's thread.
			ContextBaseModelVo contextVo = ContextUtil.getContextVo();
			for(PartyEntityTransVo.TransVo vo : trans) {
				// Each task is keyed by the TransVo's task id, which is also the key of its entry
				// in the results map; the runner receives the same arguments that transferInner
				// takes.
				executor.addTask(vo.getTaskId(), new TaskTransferRunner(contextVo, index, resultVo, vo, vo.getAttributeState()), null);
				index++;
			}
			// Tasks are started only after all have been added, and waitForTasks blocks until they
			// end, so resultVo is complete before the errors are checked.
			executor.start();
			executor.waitForTasks();
			Map<String, Exception> results = executor.getResults();

			if(logger.isDebugEnabled()) {
				logger.debug("{} : executor results => {}, result.key is taskId", name, results);
			}

			// 处理任务对应的执行异常信息
			results.forEach((k, v) -> {
				if (null != v) {
					logger.error("{}", v.getMessage(), v);
					errorJoiner.add(v.getMessage());
				}
			});

			// 如果有执行异常
			if (errorJoiner.length() > 0) {
				throw new NotRequiredI18nException(StateEnum.ERROR_PARTY_TRANSFER_EXCEPTION.getCode(), errorJoiner.toString());
			}
		} catch (Exception e) {
			throw  e;
		} finally {
			executor = null;
			executorService = null;
		}
	}

	/**
	 * 采用 foreach 方式逐个处理
	 * @param resultVo
	 * @param trans
	 */
	private static void foreachTransfer(PartyEntityTransResultVo resultVo, List<PartyEntityTransVo.TransVo> trans) {
		// The plain loop passes a null context and index 0 for every TransVo, unlike the executor
		// path, which numbers them from 0.
		for(PartyEntityTransVo.TransVo vo : trans) {
			transferInner(null,0,resultVo,vo, vo.getAttributeState());
		}
	}

	public static void transferInner(ContextBaseModelVo contextVo, int index, PartyEntityTransResultVo resultVo, PartyEntityTransVo.TransVo vo, Boolean attributeState) {

		// The TransResultVo is added to resultVo before it is filled, so it is present even when
		// its entity map is empty or filling it fails.
		PartyEntityTransResultVo.TransResultVo transResultVo = new PartyEntityTransResultVo.TransResultVo();
		transResultVo.setTaskId(vo.getTaskId());
		transResultVo.setIndex(index);
		resultVo.addTrans(transResultVo);
		
		// 转换值
		Map<String, String> valueMap = vo.getTransMap();
		// 移除
		List<String> removeIds = vo.getRemoveIds();
		
		// These lists belong to transResultVo and are filled in place by the array-mode methods
		// below.
		List<String> ids = transResultVo.getIds();
		List<String> names = transResultVo.getNames();
		List<String> partyTypeNames = transResultVo.getTypeNames();
		List<String> mobiles = transResultVo.getMobiles();
		List<String> emails = transResultVo.getEmails();
		List<String> wechats = transResultVo.getWechats();
		List<String> dingTalks = transResultVo.getDingTalks();

		String executeType = AppUtil.getProperty("party.entity.execute.type", "executor");
		// Object mode is the default; with any other return type, or an unknown execute type, the
		// entry stays empty.
		String returnType = AppUtil.getProperty("party.entity.return.type", "object");
		// foreach 方式执行
		if("foreach".equalsIgnoreCase(executeType)) {
			if("array".equalsIgnoreCase(returnType)) {
				// contextVo is used only by the executor branches; the foreach branches run on the
				// caller's thread.
				foreachTransfer(ids,names,partyTypeNames,mobiles,emails,wechats,dingTalks,valueMap,removeIds, attributeState);
			} else if("object".equalsIgnoreCase(returnType)) {
				foreachTransfer(transResultVo,valueMap,removeIds, attributeState);
			}
		} else if("executor".equalsIgnoreCase(executeType)) {
			if("array".equalsIgnoreCase(returnType)) {
				executorTransfer(contextVo, ids,names,partyTypeNames,mobiles,emails,wechats,dingTalks,valueMap,removeIds, attributeState);
			} else if("object".equalsIgnoreCase(returnType)) {
				executorTransfer(contextVo, transResultVo,valueMap,removeIds, attributeState);
			}
		}
	}

	/**
	 * 处理一个人员字段对应的所有用户信息 foreach 方式
	 * @param transResultVo
	 * @param valueMap
	 * @param removeIds
	 * @param attributeState
	 */
	private static void foreachTransfer(PartyEntityTransResultVo.TransResultVo transResultVo, Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {
		// Every entity in this loop gets index 0, so in foreach mode the entries of one field
		// cannot be told apart by index.
		for(Map.Entry<String,String> entry : valueMap.entrySet()) {
			transferInner(0,transResultVo,removeIds,entry, attributeState);
		}
	}

	/**
	 * 遍历多个实体
	 * @param ids
	 * @param names
	 * @param partyTypeNames
	 * @param mobiles
	 * @param emails
	 * @param wechats
	 * @param dingTalks
	 * @param valueMap
	 * @param removeIds
	 * @param attributeState
	 */
	private static void foreachTransfer(List<String> ids, List<String> names, List<String> partyTypeNames,
										List<String> mobiles, List<String> emails, List<String> wechats,
										List<String> dingTalks, Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {
		// 如果是多个实体
		for(Map.Entry<String,String> entry : valueMap.entrySet()) {
			// All entities append to the same lists, which therefore hold the union of users
			// across the map.
			transferInner(ids,names,partyTypeNames,mobiles,emails,wechats,dingTalks,removeIds,entry, attributeState);
		}
	}
	
	/**
	 * executor 线程方式 遍历多个实体
	 * @param transResultVo
	 * @param valueMap
	 * @param removeIds
	 * @param attributeState
	 */
	private static void executorTransfer(ContextBaseModelVo contextVo, PartyEntityTransResultVo.TransResultVo transResultVo, Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {
		// An empty map returns before a pool is asked for.
		if(BeanUtils.isEmpty(valueMap)) {
			return;
		}
		ExecutorService executorService = null;
		MultiTaskExecutor executor = null;
		StringJoiner errorJoiner = new StringJoiner(",");

		try {
			executorService = getDefaultExcutorService(valueMap.size());
			String name = "Party.Entity.Transfer.inner";
			executor = new MultiTaskExecutor(name, executorService);
			int index = 0;
			for(Map.Entry<String, String> entry : valueMap.entrySet()) {
				// The task key joins the entity id and its position in the map, which is the key
				// of that task's slot in the results map.
				executor.addTask(StringUtil.build(entry.getKey(), index), new EntityObjectTransferRunner(contextVo, index, transResultVo, removeIds, entry, attributeState), null);
				index++;
			}
			executor.start();
			executor.waitForTasks();
			// Ordering and duplicate removal run only after waitForTasks returns, so they see
			// every entry the tasks added.
			transResultVo.sortTransQueryObjectVos();
			transResultVo.sortTransExecuteObjectVos();
			transResultVo.removeDuplicateTransQueryObjectVos();
			transResultVo.removeDuplicateTransExecuteObjectVos();
			// Failed tasks are reported only after the lists have been ordered, so the entries
			// from tasks that succeeded are left in order even when an exception follows.
			Map<String, Exception> results = executor.getResults();

			if(logger.isDebugEnabled()) {
				logger.debug("{} : executor results => {}, result.key is entityId + number", name, results);
			}

			// 处理任务对应的执行异常信息
			results.forEach((k, v) -> {
				if (null != v) {
					logger.error("{}", v.getMessage(), v);
					errorJoiner.add(v.getMessage());
				}
			});

			// 如果有执行异常
			if (errorJoiner.length() > 0) {
				// As in the outer method, all failure messages are joined with commas into one
				// exception carrying the party-transfer error code.
				throw new NotRequiredI18nException(StateEnum.ERROR_PARTY_TRANSFER_EXCEPTION.getCode(), errorJoiner.toString());
			}
		} catch (Exception e) {
			throw  e;
		} finally {
			executor = null;
			executorService = null;
		}
	}

	/**
	 * executor 线程方式
	 * @param ids
	 * @param names
	 * @param partyTypeNames
	 * @param mobiles
	 * @param emails
	 * @param wechats
	 * @param dingTalks
	 * @param valueMap
	 * @param removeIds
	 * @param attributeState
	 */
	private static void executorTransfer(ContextBaseModelVo contextVo,
										 List<String> ids, List<String> names, List<String> partyTypeNames,
										 List<String> mobiles, List<String> emails, List<String> wechats,
										 List<String> dingTalks, Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {
		
		MultiTaskExecutor executor = null;
		ExecutorService executorService = null;
		StringJoiner errorJoiner = new StringJoiner(",");

		try {
			// Here the pool is sized by the number of entities in the map.
			executorService = getDefaultExcutorService(valueMap.size());
			String name = "Party.Entity.Transfer.inner";
			executor = new MultiTaskExecutor(name, executorService);
			for(Map.Entry<String,String> entry : valueMap.entrySet()) {
				// Each task is keyed by the bare entity id and shares all seven lists, whose
				// appends are guarded by the lock on ids.
				executor.addTask(entry.getKey(), new EntityArrayTransferRunner(contextVo, ids, names, partyTypeNames, mobiles, emails,
						wechats, dingTalks, removeIds, entry, attributeState), null);
			}
			executor.start();
			executor.waitForTasks();
			Map<String, Exception> results = executor.getResults();

			if(logger.isDebugEnabled()) {
				logger.debug("{} : executor results => {}, result.key is entityId", name, results);
			}

			// 处理任务对应的执行异常信息
			results.forEach((k, v) -> {
				if (null != v) {
					logger.error("{}", v.getMessage(), v);
					errorJoiner.add(v.getMessage());
				}
			});

			// 如果有执行异常
			if (errorJoiner.length() > 0) {
				// Unlike the object-mode path, failures here are raised as a BaseException
				// carrying only the joined messages, without the party-transfer error code.
				throw new BaseException(errorJoiner.toString());
			}
		} catch (Exception e) {
			throw  e;
		} finally {
			executor = null;
			executorService = null;
		}
	}


	/**
	 * 转换单个实体对应的用户
	 * @param index
	 * @param transResultVo
	 * @param removeIds
	 * @param entry
	 */
	public static void transferInner(int index, PartyEntityTransResultVo.TransResultVo transResultVo, List<String> removeIds, Map.Entry<String, String> entry, Boolean attributeState) {
		// The entry key is the entity id and the value is its type string, which picks the branch
		// in transEmployee.
		String id = entry.getKey();
		// 实体类型 如：employee role group position.存储
		String type = entry.getValue();
		transEmployee(index, transResultVo, removeIds, id, type, attributeState);
	}
	
	/**
	 * 转换单个实体对应的用户
	 * @param ids
	 * @param names
	 * @param partyTypeNames
	 * @param mobiles
	 * @param emails
	 * @param wechats
	 * @param dingTalks
	 * @param entry
	 */
	public static void transferInner(List<String> ids,
									 List<String> names,
									 List<String> partyTypeNames,
									 List<String> mobiles,
									 List<String> emails,
									 List<String> wechats,
									 List<String> dingTalks,
									 List<String> removeIds, Map.Entry<String, String> entry, Boolean attributeState) {
		String id = entry.getKey();
		// 实体类型 如：employee role group position.存储
		String type = entry.getValue();
		// The array variant takes no index, since its output lists are not tagged by position.
		transEmployee(ids, names, partyTypeNames, mobiles, emails, wechats, dingTalks, removeIds, id, type, attributeState);
	}

	/**
	 * 转换用户信息
	 * @param index
	 * @param transResultVo
	 * @param removeIds
	 * @param id
	 * @param type
	 */
	private static void transEmployee(int index, PartyEntityTransResultVo.TransResultVo transResultVo, List<String> removeIds, String id, String type, Boolean attributeState) {
		// 如果是需要删除ID
		if (removeIds.contains(id)) {
			return;
		}

		PartyEntityTransResultVo.TransExecuteObjectVo transExecuteObjectVo= null;
		PartyEntityTransResultVo.TransQueryObjectVo transQueryObjectVo= null;
		// Cache keys combine the id, the entry kind and the tenant id, so two tenants never share
		// an entry for the same id.
		String tenantId = TenantContext.getCurrentTenantId();
		Cache<String, Object> cache = null;
		if(LocalCaffeineCache.isLocalCacheEnabled("com.lc.context.party.enabled")){
			cache = PartyTransUtil.getOrCreateCaffeineCache();
			transExecuteObjectVo = (PartyEntityTransResultVo.TransExecuteObjectVo) LocalCaffeineCache.get(cache, StringUtil.build(id, ".Execute.", tenantId));
			transQueryObjectVo = (PartyEntityTransResultVo.TransQueryObjectVo) LocalCaffeineCache.get(cache, StringUtil.build(id, ".Query.", tenantId));
			// A hit needs both entries; if either has been evicted, the entity is resolved again
			// from the repositories.
			if(BeanUtils.isNotEmpty(transExecuteObjectVo) && BeanUtils.isNotEmpty(transQueryObjectVo)) {
				// Cached objects are copied with this call's index rather than the stored one,
				// because the same entity can sit at a different position in another request.
				transResultVo.addTransResultObject(new PartyEntityTransResultVo.TransExecuteObjectVo(index, transExecuteObjectVo.getId(), transExecuteObjectVo.getName(),
						transExecuteObjectVo.getMobile(), transExecuteObjectVo.getEmail(), transExecuteObjectVo.getWechat(), transExecuteObjectVo.getDingTalk(), transExecuteObjectVo.getStatus()));
				transResultVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, transQueryObjectVo.getName(), transQueryObjectVo.getTypeName()));
				return;
			}
		}

		// 转换实体
		String typeName = transEntity(removeIds, id, type);
		
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		if(PartyRelType.ORG_MANAGER.key().equals(type)) {
			// Looks up the employee users linked to this id through the org-manager relation type.
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByCurrUserIdRelType(id, PartyType.EMPLOYEE.getValue(), PartyRelType.ORG_MANAGER.key());
			if(BeanUtils.isEmpty(users)) {
				// When nobody is found, a query entry with a blank name keeps the entity visible
				// in the query list with no execute entry.
				transResultVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, "", typeName));
				return;
			}
			List<String> userIds= new ArrayList<String>();
			for(DefaultPartyUserPo user : users) {
				userIds.add(user.getId());
			}
			transEmployee(index, typeName, transResultVo,removeIds,userIds, attributeState);
		} 
		// 取出自身
		else if(PartyType.EMPLOYEE.getValue().equals(type)) {
			List<String> userIds= new ArrayList<String>();
			// An employee entity resolves to itself, which puts its own id into the execute
			// results and lets the cache step below store it.
			userIds.add(id);
			transEmployee(index, typeName, transResultVo,removeIds,userIds, attributeState);
		}
		// 从角色获取用户
		else if(PartyType.ROLE.getValue().equals(type)) {
			String uids = defaultPartyUserRepository.findUserByRoleId4Cache(id);
			if(StringUtil.isNotBlank(uids)) {
				// The repository returns the role's user ids as one comma-separated string, so
				// "u1,u2" becomes the list u1, u2.
				String[] uidArray = uids.split(",");
				List<String> userIds= new ArrayList<String>();
				for(String uid : uidArray) {
					userIds.add(uid);
				}
				transEmployee(index, typeName, transResultVo,removeIds,userIds, attributeState);
			}else {
				transResultVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, "", typeName));
			}
		}
		// 根据组织类型 获取用户
		else if(PartyType.ORG.getValue().equals(type) || PartyType.POSITION.getValue().equals(type)) {
			// Orgs and positions share one lookup, which takes the type along with the id.
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByParty4Cache(type, id);
			if(BeanUtils.isEmpty(users)) {
				transResultVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, "", typeName));
				return;
			}
			List<String> userIds= new ArrayList<String>();
			for(DefaultPartyUserPo user : users) {
				userIds.add(user.getId());
			}
			transEmployee(index, typeName, transResultVo,removeIds,userIds, attributeState);
		}
		// 根据组获取用户
		else if(PartyType.GROUP.getValue().equals(type)) {
			PartyUserGroupRepository partyUserGroupRepository = AppUtil.getBean(PartyUserGroupRepository.class);
			// Group membership rows carry the user ids, which are collected into the list below.
			List<PartyUserGroupPo> partyUserGroupPos = partyUserGroupRepository.findUserIdsByGroupId(id);
			if(BeanUtils.isEmpty(partyUserGroupPos)) {
				transResultVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, "", typeName));
				return;
			}
			List<String> userIds= new ArrayList<String>();
			for(PartyUserGroupPo partyUserGroupPo : partyUserGroupPos) {
				userIds.add(partyUserGroupPo.getUserId());
			}
			transEmployee(index, typeName, transResultVo,removeIds,userIds, attributeState);
		}
		// 未知
		else {
			// An unknown type still yields one query entry and one execute entry, both named
			// "unknow", carrying the raw id and empty contact fields.
			transResultVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, "unknow", typeName));
			transResultVo.addTransResultObject(new PartyEntityTransResultVo.TransExecuteObjectVo(index,id, "unknow","","",""));
		}
		// The cache is filled only when the id itself is in the execute results, which happens on
		// the employee and the unknown-type branches. Its query entry is built from that execute
		// entry and this entity's label, as both branches add it, since the two result lists are
		// not aligned by position.
		if(LocalCaffeineCache.isLocalCacheEnabled("com.lc.context.party.enabled")) {
			// getTransResultObjectIndex returns -1 when no execute entry has this id.
			int resultIndex = transResultVo.getTransResultObjectIndex(id);
			if(-1 != resultIndex) {
				transExecuteObjectVo = transResultVo.getTransResultObject(id);
				transQueryObjectVo = new PartyEntityTransResultVo.TransQueryObjectVo(transExecuteObjectVo.getIndex(), transExecuteObjectVo.getName(), typeName);
				LocalCaffeineCache.put(cache, StringUtil.build(id, ".Execute.", tenantId),transExecuteObjectVo);
				LocalCaffeineCache.put(cache, StringUtil.build(id, ".Query.", tenantId),transQueryObjectVo);
				if(logger.isDebugEnabled()) {
					logger.debug("Put local<party> cache -> {}", StringUtil.build(id, ".Execute.", tenantId));
					logger.debug("Put local<party> cache -> {}", StringUtil.build(id, ".Query.", tenantId));
				}
			}
		}
	}
	
	/**
	 * 转换用户信息
	 * @param ids
	 * @param names
	 * @param partyTypeNames
	 * @param mobiles
	 * @param emails
	 * @param wechats
	 * @param dingTalks
	 * @param removeIds
	 * @param id
	 * @param type
	 */
	private static void transEmployee(List<String> ids,
									  List<String> names,
									  List<String> partyTypeNames,
									  List<String> mobiles,
									  List<String> emails,
									  List<String> wechats,
									  List<String> dingTalks,
									  List<String> removeIds,
									  String id, String type, Boolean attributeState) {
		
		// 转换实体
		String typeName = transEntity(removeIds, id, type);

		// A blank name, which transEntity gives for a removed id or an entity it cannot find, is
		// not added to the type names; the user lookup below still runs.
		if(StringUtil.isNotBlank(typeName)) {
			partyTypeNames.add(typeName);
		}
		
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		if(PartyRelType.ORG_MANAGER.key().equals(type)) {
			// This lookup uses the caching repository method, unlike the object-mode variant.
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByCurrUserIdRelType4Cahe(id, PartyType.EMPLOYEE.getValue(), PartyRelType.ORG_MANAGER.key());
			if(BeanUtils.isEmpty(users)) {
				return;
			}
			List<String> userIds= new ArrayList<String>();
			for(DefaultPartyUserPo user : users) {
				userIds.add(user.getId());
			}
			transEmployee(ids,names,mobiles,emails,wechats,dingTalks,removeIds,userIds, attributeState);
		} 
		// 取出自身
		else if(PartyType.EMPLOYEE.getValue().equals(type)) {
			List<String> userIds= new ArrayList<String>();
			userIds.add(id);
			transEmployee(ids,names,mobiles,emails,wechats,dingTalks,removeIds,userIds, attributeState);
		}
		// 从角色获取用户
		else if(PartyType.ROLE.getValue().equals(type)) {
			String uids = defaultPartyUserRepository.findUserByRoleId4Cache(id);
			if(StringUtil.isNotBlank(uids)) {
				// The comma-separated user ids are split exactly as in the object-mode variant.
				String[] uidArray = uids.split(",");
				List<String> userIds= new ArrayList<String>();
				for(String uid : uidArray) {
					userIds.add(uid);
				}
				transEmployee(ids,names,mobiles,emails,wechats,dingTalks,removeIds,userIds, attributeState);
			}
		}
		// 根据组织类型/岗位类型 获取用户
		else if(PartyType.ORG.getValue().equals(type) || PartyType.POSITION.getValue().equals(type)) {
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByParty4Cache(type, id);
			if(BeanUtils.isEmpty(users)) {
				return;
			}
			List<String> userIds= new ArrayList<String>();
			for(DefaultPartyUserPo user : users) {
				userIds.add(user.getId());
			}
			transEmployee(ids,names,mobiles,emails,wechats,dingTalks,removeIds,userIds, attributeState);
		}
		// 根据组获取用户
		else if(PartyType.GROUP.getValue().equals(type)) {
			PartyUserGroupRepository partyUserGroupRepository = AppUtil.getBean(PartyUserGroupRepository.class);
			// This uses the caching group lookup, where the object-mode variant queries the
			// repository directly.
			List<PartyUserGroupPo> partyUserGroupPos = partyUserGroupRepository.findUserIdsByGroupId4Cache(id);
			if(BeanUtils.isEmpty(partyUserGroupPos)) {
				return;
			}
			List<String> userIds= new ArrayList<String>();
			for(PartyUserGroupPo partyUserGroupPo : partyUserGroupPos) {
				userIds.add(partyUserGroupPo.getUserId());
			}
			transEmployee(ids,names,mobiles,emails,wechats,dingTalks,removeIds,userIds, attributeState);
		}
		// 未知
		else {
			// All the lists are appended under the lock on ids, so lists filled from several
			// EntityArrayTransferRunner tasks stay in step: one position describes one entry.
			synchronized(ids){
				ids.add(id);
				names.add("unknow");
				mobiles.add("");
				emails.add("");
				wechats.add("");
				dingTalks.add("");
			}
		}

	}
	
	/**
	 * 转换用户信息（对象方式）
	 * @param index
	 * @param typeName
	 * @param transResultVo
	 * @param removeIds
	 * @param userIds
	 */
	private static void transEmployee(int index, String typeName, PartyEntityTransResultVo.TransResultVo transResultVo, List<String> removeIds, List<String> userIds, Boolean attributeState) {
		
		// The removed ids are taken out before the query, so excluded users are never loaded; this
		// changes the local list built by the caller.
		userIds.removeAll(removeIds);
		
		PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
		List<PartyEmployeePo> employees = null;
		// attributeState is unboxed here, so it must not be null; true loads employees together
		// with their attributes.
		if(attributeState) {
			employees = partyEmployeeRepository.findEmployeesWithAttrByIds(userIds);
		} else {
			employees = partyEmployeeRepository.findByIds(userIds);
		}
		
		
		if(BeanUtils.isEmpty(employees)) {
			return;
		}
		for(PartyEmployeePo employeePo : employees) {
			// Employees in an excluded status add neither a query entry nor an execute entry.
			if(isIllegalEmployee(employeePo)) {
				continue;
			}
			// Each employee adds one query entry and one execute entry under the same index, so
			// both lists can be grouped by the entity that produced them.
			transResultVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, employeePo.getName(), typeName));
			transResultVo.addTransResultObject(new PartyEntityTransResultVo.TransExecuteObjectVo(index,employeePo.getId(), employeePo.getName(), employeePo.getMobile(), 
					employeePo.getEmail(), employeePo.getWcAccount(), employeePo.getDdAccount(), employeePo.getStatus()));
		}
	}
	
	/**
	 * 转换用户信息
	 * @param ids
	 * @param names
	 * @param mobiles
	 * @param emails
	 * @param wechats
	 * @param dingTalks
	 * @param removeIds
	 * @param userIds
	 */
	private static void transEmployee(List<String> ids,
									  List<String> names,
									  List<String> mobiles,
									  List<String> emails,
									  List<String> wechats,
									  List<String> dingTalks,
									  List<String> removeIds,
									  List<String> userIds, Boolean attributeState) {
		// As in the object-mode variant, removed users are dropped before the query.
		userIds.removeAll(removeIds);
		
		PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
		List<PartyEmployeePo> employees = null;
		// attributeState must be non-null here too, because it is unboxed.
		if(attributeState) {
			employees = partyEmployeeRepository.findEmployeesWithAttrByIds(userIds);
		} else {
			employees = partyEmployeeRepository.findByIds(userIds);
		}
		
		if(BeanUtils.isEmpty(employees)) {
			return;
		}
		for(PartyEmployeePo employeePo : employees) {
			// The check and the appends run under the lock on ids, so tasks running in parallel
			// neither add the same employee twice nor leave the lists out of step.
			synchronized(ids){
				// The contains check runs under the lock, so an employee reached through two
				// entities, such as a role and an org, is listed once.
				if(ids.contains(employeePo.getId())) {
					continue;
				}
			
				if(isIllegalEmployee(employeePo)) {
					continue;
				}
			
				// The six lists are appended together, so position i in each describes the same
				// employee.
				ids.add(employeePo.getId());
				names.add(employeePo.getName());
				mobiles.add(employeePo.getMobile());
				emails.add(employeePo.getEmail());
				wechats.add(employeePo.getWcAccount());
				dingTalks.add(employeePo.getDdAccount());
			}
		}
	}

	/**
	 * 转换实体信息
	 * @param removeIds
	 * @param id
	 * @param type
	 * @return
	 */
	private static String transEntity(List<String> removeIds, String id, String type) {
		// The name starts empty, so removed or missing entities yield an empty string rather than
		// null.
		String name = "";
		// 如果是需要删除ID
		if (removeIds.contains(id)) {
			return name;
		}
		// 转换
		if(PartyType.GROUP.getValue().equals(type)) {
			PartyGroupRepository partyGroupRepository = AppUtil.getBean(PartyGroupRepository.class);
			PartyGroupPo po = partyGroupRepository.get(id);
			if(BeanUtils.isNotEmpty(po)) {
				name = po.getName();
			}
		} else {
			PartyEntityRepository partyEntityRepository = AppUtil.getBean(PartyEntityRepository.class);
			PartyEntityPo po = partyEntityRepository.get(id);
			if(BeanUtils.isNotEmpty(po)) {
				name = po.getName();
			}
		}
		
		if(StringUtil.isNotBlank(name)) {
			// Only non-employee names get a suffix in brackets, so an employee stays "Name" while
			// any other entity becomes "Name(label)".
			if(!"employee".equals(type)) {
				// When PartyRelType.getLabel returns the type string itself, the PartyType label
				// is used; otherwise the relation label is.
				String alias = type.equals(PartyRelType.getLabel(type))?PartyType.getLabel(type):PartyRelType.getLabel(type);
				name = StringUtil.build(name,"(",alias,")");
			}
		}
		return name;
	}
	
	private static boolean isIllegalEmployee(PartyEmployeePo employeePo) {
		// Any other status, including null, passes, so the employee is kept.
		if(UserStatus.INACTIVE.getValue().equals(employeePo.getStatus())
				|| UserStatus.DISABLED.getValue().equals(employeePo.getStatus())
				|| UserStatus.EXPIRED.getValue().equals(employeePo.getStatus())
				|| UserStatus.DELETED.getValue().equals(employeePo.getStatus())) {
			return true;
		}
		return false;
	}
}
