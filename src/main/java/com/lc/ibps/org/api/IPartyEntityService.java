package com.lc.ibps.org.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.persistence.vo.ExceptRelationVo;
import com.lc.ibps.org.vo.ExtractUserVo;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.org.vo.NameVo;
import com.lc.ibps.org.vo.PartyChildrenVo;
import com.lc.ibps.org.vo.PartyEntityAttrVo;
import com.lc.ibps.org.vo.PartyEntityCheckVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import io.swagger.annotations.ApiParam;

/**
 * 参与者服务：参与者的增删查、组织与岗位树、参与者规则转换
 */
@RequestMapping("/party/entity")
public interface IPartyEntityService {

	/**
	 * 根据扩展属性查询员工id
	 */
	@RequestMapping(value = "/findByAttrKeyValue", method = RequestMethod.POST)
	APIResult<List<String>> findByAttrKeyValue(
			@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true)APIRequest request);

	/**
	 * 某类型的参与者树
	 */
	@RequestMapping(value = "/findTreeByType", method = RequestMethod.GET)
	APIResult<List<PartyEntityTreePo>> findTreeByType(
			@ApiParam(name = "partyType", value = "参与者类型", required = false) @RequestParam(name = "partyType", required = false, defaultValue="employee") String partyType);

	/**
	 * 按 id 与类型取参与者
	 */
	@RequestMapping(value = "/getByIdPartyType", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getByIdPartyType(
			@ApiParam(name = "entityId", value = "参与者id", required = true)  @RequestParam(name = "entityId", required = true) String entityId,
			@ApiParam(name = "partyType", value = "参与者类型", required = false)  @RequestParam(name = "partyType", required = false) String partyType);

	/**
	 * 按 id 集合取参与者
	 */
	@RequestMapping(value = "/findByIds", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByIds(
			@ApiParam(name="idKeyVo",value="传入查询请求json字符串",required=true) @RequestBody(required=true) IdKeyVo idKeyVo);

	/**
	 * 按别名集合与类型取参与者
	 */
	@RequestMapping(value = "/findByAliasPartyType", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByAliasPartyType(
			@ApiParam(name="idKeyVo",value="传入查询请求json字符串",required=true) @RequestBody(required=true) IdKeyVo idKeyVo);

	/**
	 * 按 id 集合与类型取参与者
	 */
	@RequestMapping(value = "/findByIdsPartyType", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByIdsPartyType(
			@ApiParam(name="idKeyVo",value="传入查询请求json字符串",required=true) @RequestBody(required=true) IdKeyVo idKeyVo);

	/**
	 * 按别名取参与者（不限类型）
	 */
	@RequestMapping(value = "/getByAlias", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getByAlias(
			@ApiParam(name = "alias", value = "参与者标识", required = true)  @RequestParam(name = "alias", required = true) String alias);

	/**
	 * 用户所属的参与者：关系、组织、岗位、角色
	 */
	@RequestMapping(value = "/findByUserId", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByUserId(@ApiParam(name = "userId", value = "用户ID", required = true)  @RequestParam(name = "userId", required = true)String userId);

	/**
	 * 同 findByUserId，变量中另带用户所在组
	 */
	@RequestMapping(value = "/findAllByUserId", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findAllByUserId(@ApiParam(name = "userId", value = "用户ID", required = true)  @RequestParam(name = "userId", required = true)String userId);

	/**
	 * 用户所属的参与者，除去给定关系
	 */
	@RequestMapping(value = "/findByUserIdExceptRelation", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByUserIdExceptRelation(
			@ApiParam(name = "exceptRelationVo", value = "exceptRelationVo", required = true) @RequestBody(required=true) ExceptRelationVo exceptRelationVo);

	/**
	 * 用户所属的参与者，除去给定关系（请求参数）
	 */
	@RequestMapping(value = "/findByUserIdExceptRel", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByUserIdExceptRel(
			@ApiParam(name = "userId", value = "用户ID", required = true)  @RequestParam(name = "userId", required = true)String userId,
			@ApiParam(name = "exceptPartyRel", value = "需要排除的关系数组", required = false)  @RequestParam(name = "exceptPartyRel", required = false)String[] exceptPartyRel);

	/**
	 * 按别名取组织及其全部下级组织
	 */
	@RequestMapping(value = "/findOrgChildrens", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findOrgChildrens(
			@ApiParam(name = "partyChildrenVo", value = "参与者对象", required = true)  @RequestBody(required = true) PartyChildrenVo partyChildrenVo);

	/**
	 * 按别名取参与者的下级，descendants 时含全部后代
	 */
	@RequestMapping(value = "/findChildren", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findChildren(
			@ApiParam(name = "alias", value = "参与者标识", required = true)  @RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)  @RequestParam(name = "partyType", required = false) String partyType,
			@ApiParam(name = "descendants", value = "是否递归查询", required = false, defaultValue="false")  @RequestParam(name = "descendants", required = false, defaultValue="false") boolean descendants);

	/**
	 * 按用户账号取其所属的参与者
	 */
	@RequestMapping(value = "/findByAccount", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByAccount(@ApiParam(name = "account", value = "用户账号", required = true)  @RequestParam(name = "account", required = true)String account);

	/**
	 * 选择框回显：id 数组与逗号连接的名称
	 */
	@RequestMapping(value = "/getSelectorInfo", method = RequestMethod.GET)
	APIResult<Map<String, Object>> getSelectorInfo(
			@ApiParam(name = "entityIds", value = "参与者id数组", required = true)  @RequestParam(name = "entityIds", required = true) String[] entityIds,
			@ApiParam(name = "type", value = "参与者类型", required = true)  @RequestParam(name = "type", required = true)  String type);

	/**
	 * 各组织之下的组织树
	 */
	@RequestMapping(value = "/findOrgTreeByPid", method = RequestMethod.GET)
	APIResult<List<PartyEntityTreePo>> findOrgTreeByPid(
			@ApiParam(name = "orgIds", value = "组织id数组", required = true)  @RequestParam(name = "orgIds", required = true) String[] orgIds,
			@ApiParam(name = "entityIds", value = "参与者id数组", required = false)  @RequestParam(name = "entityIds", required = false) String[] entityIds);

	/**
	 * 组织的岗位树
	 */
	@RequestMapping(value = "/findPositionTreeByOid", method = RequestMethod.GET)
	APIResult<List<PartyEntityTreePo>> findPositionTreeByOid(
			@ApiParam(name = "orgId", value = "组织id", required = true)  @RequestParam(name = "orgId", required = false) String orgId,
			@ApiParam(name = "entityIds", value = "参与者ID数组", required = true)  @RequestParam(name = "entityIds", required = true) String[] entityIds);

	/**
	 * 全部参与者
	 */
	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findAll();

	/**
	 * 保存参与者：id 为空时新增，否则更新
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(
			@ApiParam(name = "partyEntityPo", value = "参与者对象", required = true)  @RequestBody(required = true) PartyEntityPo partyEntityPo);

	/**
	 * 保存参与者的扩展属性值
	 */
	@RequestMapping(value = "/addAttr", method = RequestMethod.POST)
	APIResult<Void> addAttr(
			@ApiParam(name = "partyEntityAttrVo", value = "参与者属性vo", required = true)  @RequestBody(required = true) PartyEntityAttrVo partyEntityAttrVo);

	/**
	 * 按 id 数组删除参与者
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(
			@ApiParam(name = "entityIds", value = "参与者ID数组", required = true)  @RequestParam(name = "entityIds", required = true) String[] entityIds);

	/**
	 * 用户所属的某类型参与者（不含角色、用户组）
	 */
	@RequestMapping(value = "/findByUserIdPartyType", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByUserIdPartyType(
			@ApiParam(name = "userId", value = "用户id", required = true)  @RequestParam(name = "userId", required = true) String userId,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)  @RequestParam(name = "partyType", required = true) String partyType);

	/**
	 * 按别名取参与者的各级上级，近者在前
	 */
	@RequestMapping(value = "/findParents", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findParents(
			@ApiParam(name = "alias", value = "别名", required = true)@RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)@RequestParam(name = "partyType", required = true)String partyType);

	/**
	 * 按别名与类型取参与者
	 */
	@RequestMapping(value = "/getByAliasPartyType", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getByAliasPartyType(
			@ApiParam(name = "alias", value = "别名", required = true)  @RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)  @RequestParam(name = "partyType", required = true) String partyType);

	/**
	 * 岗位树：按组织、当前用户岗位或指定岗位
	 */
	@RequestMapping(value = "/findPosTreeData", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeData(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 全部岗位树
	 */
	@RequestMapping(value = "/findPosTreeDataByAll", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeDataByAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request);

	/**
	 * 当前用户所在岗位树
	 */
	@RequestMapping(value = "/findPosTreeDataByThePos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeDataByThePos(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request);

	/**
	 * 指定岗位树
	 */
	@RequestMapping(value = "/findPosTreeDataByPos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeDataByPos(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)  @RequestBody(required = true) APIRequest request);

	/**
	 * 按别名取参与者的直接上级
	 */
	@RequestMapping(value = "/getDirectParent", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getDirectParent(@ApiParam(name = "alias", value = "别名", required = true)@RequestParam(name = "alias", required = true) String alias,
			@ApiParam(name = "partyType", value = "参与者类型", required = true)@RequestParam(name = "partyType", required = true)String partyType);

	/**
	 * 参与者 id 转为名称、别名与类型
	 */
	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, String>>> transfer(@ApiParam(name = "idKeyVo", value = "参与者id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo);

	/**
	 * 把参与者规则转换为其中的用户
	 */
	@RequestMapping(value = "/trans", method = RequestMethod.POST)
	APIResult<PartyEntityTransResultVo> trans(
			@ApiParam(name = "transVo", value = "需要转换的VO对象", required = true) @RequestBody(required = true) PartyEntityTransVo transVo);

	/**
	 * 检查用户是否在各范围之内
	 */
	@RequestMapping(value = "/checkIfContain", method = RequestMethod.POST)
	APIResult<List<Boolean>> checkIfContain(
			@ApiParam(name = "checkVo", value = "VO对象", required = true) @RequestBody(required = true) PartyEntityCheckVo checkVo);

	/**
	 * 分页查询参与者
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEntityPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request);

	/**
	 * 计算各参与者中的用户
	 */
	@RequestMapping(value = "/extraUser", method = RequestMethod.POST)
	APIResult<List<String>> extraUser(
			@ApiParam(name="voList",value="需要计算用户请求对象",required=true) @RequestBody(required=true) List<ExtractUserVo> voList);

	/**
	 * 按类型把别名转为 id
	 */
	@RequestMapping(value = "/transAlias2Id", method = RequestMethod.POST)
	APIResult<List<String>> transAlias2Id(
			@ApiParam(name="voList",value="需要计算用户请求对象",required=true) @RequestBody(required=true) List<ExtractUserVo> voList);

	/**
	 * 按名称把用户、组织、角色、岗位转为 id
	 */
	@RequestMapping(value = "/transferByNames", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, Object>>> transferByNames(
			@ApiParam(name = "nameVo", value = "名字信息集合", required = true) @RequestBody(required = true) NameVo nameVo);
}
