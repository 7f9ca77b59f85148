/*
 * Queries the shared participant-entity table. Its rows carry a type, a PATH_ with a DEPTH_, and a
 * parent id, and their links live in IBPS_PARTY_REL from MAIN_PID_ to SUB_PID_. Lookups combine
 * these columns with type filters, relation types, attribute values, user memberships or names.
 * Tree methods copy rows into PartyEntityTreePo nodes ordered by depth and sequence, optionally
 * led by a synthetic top node. Optional filters are written as (:flag OR condition) so that one
 * SQL text covers both cases, and an empty list is bound as a one-element list so the IN clause is
 * never empty.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 参与者实体仓库：各类参与者的公共记录
 */
@Repository
public class PartyEntityRepository extends AbstractRepository<PartyEntityPo> {

	public PartyEntityRepository() {
		super(PartyEntityPo.class, "IBPS_PARTY_ENTITY");
	}

	/**
	 * 某类型的全部实体
	 */
	public List<PartyEntityPo> findByPartyType(String partyType) {
		// Rows are sorted by SN_ and then NAME_, so entities with the same sequence number are
		// ordered by name.
		return queryList(selectSql() + " WHERE PARTY_TYPE_ = :partyType ORDER BY SN_, NAME_", Collections.singletonMap("partyType", partyType));
	}

	/**
	 * 按 id 取实体，类型为空时不限类型
	 */
	public PartyEntityPo getByIdPartyType(String id, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("partyType", partyType);
		// A null partyType makes :partyType IS NULL true and lifts the type filter. Only the first
		// of several matches is returned, or null when there are none.
		List<PartyEntityPo> list = queryList(selectSql() + " WHERE ID_ = :id AND (:partyType IS NULL OR PARTY_TYPE_ = :partyType)", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按别名取实体，类型为空时不限类型
	 */
	public PartyEntityPo getByAliasPartyType(String alias, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("alias", alias);
		args.put("partyType", partyType);
		// Aliases are not assumed to be unique: the first matching row wins.
		List<PartyEntityPo> list = queryList(selectSql() + " WHERE ALIAS_ = :alias AND (:partyType IS NULL OR PARTY_TYPE_ = :partyType)", args);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<PartyEntityPo> findByIdPartyType(List<String> ids, String partyType) {
		// Null or empty ids return an empty list without querying.
		if (ids == null || ids.isEmpty()) {
			return new java.util.ArrayList<PartyEntityPo>();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("ids", ids);
		args.put("partyType", partyType);
		return queryList(selectSql() + " WHERE ID_ IN (:ids) AND (:partyType IS NULL OR PARTY_TYPE_ = :partyType)", args);
	}

	public List<PartyEntityPo> findByAliasPartyType(List<String> aliases, String partyType) {
		if (aliases == null || aliases.isEmpty()) {
			return new java.util.ArrayList<PartyEntityPo>();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("aliases", aliases);
		args.put("partyType", partyType);
		return queryList(selectSql() + " WHERE ALIAS_ IN (:aliases) AND (:partyType IS NULL OR PARTY_TYPE_ = :partyType)", args);
	}

	/**
	 * 路径在给定路径之下（含自身）的某类型实体
	 */
	public List<PartyEntityPo> findByPathPartyType(String path, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("path", path);
		args.put("partyType", partyType);
		// LIKE with the path followed by % is a prefix match, so the entity itself and all its
		// descendants qualify. The shallowest rows come first.
		return queryList(selectSql() + " WHERE PATH_ LIKE CONCAT(:path, '%') AND PARTY_TYPE_ = :partyType ORDER BY DEPTH_, SN_", args);
	}

	/**
	 * 给定路径之下层级为 depth 的某类型实体（即该实体的某级下级）
	 */
	public List<PartyEntityPo> findByPathDepthPartyType(String path, int depth, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("path", path);
		args.put("depth", depth);
		args.put("partyType", partyType);
		// depth is compared with the stored DEPTH_ column as it is, not counted from the given
		// path.
		return queryList(selectSql() + " WHERE PATH_ LIKE CONCAT(:path, '%') AND DEPTH_ = :depth AND PARTY_TYPE_ = :partyType", args);
	}

	/**
	 * 某实体的直接下级
	 */
	public List<PartyEntityPo> findByParentIdPartyType(String parentId, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("parentId", parentId);
		args.put("partyType", partyType);
		// Only direct children are found, through PARENT_ID_ rather than the path, ordered by SN_.
		return queryList(selectSql() + " WHERE PARENT_ID_ = :parentId AND PARTY_TYPE_ = :partyType ORDER BY SN_", args);
	}

	/**
	 * 扩展属性 key 的值为 value 的某类型实体
	 */
	public List<PartyEntityPo> findByAttrKeyValue(String key, String value, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("key", key);
		args.put("value", value);
		args.put("partyType", partyType);
		return queryList(selectSql() + " WHERE PARTY_TYPE_ = :partyType AND ID_ IN (SELECT V.ENTITY_ID_ FROM IBPS_PARTY_ATTR_VALUE V"
				+ " JOIN IBPS_PARTY_ATTR A ON A.ID_ = V.ATTR_ID_ WHERE A.KEY_ = :key AND V.VALUE_ = :value)", args);
	}

	/**
	 * 各扩展属性均匹配的某类型实体的 id；键为属性 key，值为属性值（逗号分隔的多个值须都匹配）
	 */
	public List<String> findByAttrKeyValue(Map<String, Object> attrs, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		StringBuilder sql = new StringBuilder("SELECT ID_ FROM IBPS_PARTY_ENTITY WHERE PARTY_TYPE_ = :partyType");
		int i = 0;
		for (Map.Entry<String, Object> entry : attrs.entrySet()) {
			// Each comma-separated value adds its own subquery, so all of them must be present;
			// {"k": "a,b"} needs value rows a and b for key k. Empty pieces, as in "a,,b", are
			// skipped. A null value becomes the text "null" through String.valueOf.
			for (String value : String.valueOf(entry.getValue()).split(",")) {
				if (value.isEmpty()) {
					continue;
				}
				args.put("k" + i, entry.getKey());
				args.put("v" + i, value);
				sql.append(" AND ID_ IN (SELECT V.ENTITY_ID_ FROM IBPS_PARTY_ATTR_VALUE V JOIN IBPS_PARTY_ATTR A ON A.ID_ = V.ATTR_ID_ WHERE A.KEY_ = :k")
						.append(i).append(" AND V.VALUE_ = :v").append(i).append(')');
				i++;
			}
		}
		// Only ids are returned. With no usable values, only the type filter applies.
		return jdbcTemplate.queryForList(sql.toString(), args, String.class);
	}

	/**
	 * 与某实体有关系的实体：relTypes 为空时不限关系类型，否则只取这些类型
	 */
	public List<PartyEntityPo> findByRelEntityIdRelType(String entityId, List<String> relTypes, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("entityId", entityId);
		// noRelType lifts the relation-type filter, and the non-empty list bound beside it keeps
		// IN (:relTypes) valid SQL.
		args.put("noRelType", relTypes == null || relTypes.isEmpty());
		args.put("relTypes", relTypes == null || relTypes.isEmpty() ? Collections.singletonList("") : relTypes);
		args.put("partyType", partyType);
		// Returns the entities on the main side of relations whose sub side is entityId.
		return queryList(selectSql() + " WHERE (:partyType IS NULL OR PARTY_TYPE_ = :partyType) AND ID_ IN (SELECT R.MAIN_PID_ FROM IBPS_PARTY_REL R"
				+ " WHERE R.SUB_PID_ = :entityId AND (:noRelType OR R.BIZ_ IN (:relTypes)))", args);
	}

	/**
	 * 与某实体有关系的实体，除去给定的关系类型（为空时不除去）
	 */
	public List<PartyEntityPo> findByRelEntityIdRelType(String entityId, List<String> exceptRelTypes) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("entityId", entityId);
		// An empty exception list keeps every relation type through noExcept; otherwise NOT IN
		// drops the listed types.
		args.put("noExcept", exceptRelTypes == null || exceptRelTypes.isEmpty());
		args.put("exceptRelTypes", exceptRelTypes == null || exceptRelTypes.isEmpty() ? Collections.singletonList("") : exceptRelTypes);
		return queryList(selectSql() + " WHERE ID_ IN (SELECT R.MAIN_PID_ FROM IBPS_PARTY_REL R"
				+ " WHERE R.SUB_PID_ = :entityId AND (:noExcept OR R.BIZ_ NOT IN (:exceptRelTypes)))", args);
	}

	/**
	 * 某实体以给定关系类型关联的某类型实体（关系主方为该实体）
	 */
	public List<PartyEntityPo> findByCurrEntityIdRelType(String entityId, String partyType, String relType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("entityId", entityId);
		args.put("partyType", partyType);
		args.put("relType", relType);
		// Here entityId is the main side and the sub-side entities are returned, the reverse of
		// findByRelEntityIdRelType.
		return queryList(selectSql() + " WHERE (:partyType IS NULL OR PARTY_TYPE_ = :partyType) AND ID_ IN (SELECT R.SUB_PID_ FROM IBPS_PARTY_REL R"
				+ " WHERE R.MAIN_PID_ = :entityId AND R.BIZ_ = :relType)", args);
	}

	/**
	 * 用户所属的某类型实体：组织（主组织）、岗位、角色、用户组
	 */
	public List<PartyEntityPo> findByUserIdPartyType(String userId, String partyType) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", userId);
		args.put("partyType", partyType);
		// Four sources are ORed together, all limited to the requested type: the employee's main
		// org, positions listed in POSITIONS_, role links and group links. Wrapping both sides in
		// commas matches whole ids only; "p1,p2" becomes ",p1,p2," which contains ",p2," but not
		// ",p,".
		return queryList(selectSql() + " WHERE PARTY_TYPE_ = :partyType AND (ID_ IN (SELECT GROUP_ID_ FROM IBPS_PARTY_EMPLOYEE WHERE ID_ = :userId)"
				+ " OR ID_ IN (SELECT P.ID_ FROM IBPS_PARTY_ENTITY P, IBPS_PARTY_EMPLOYEE E WHERE E.ID_ = :userId AND CONCAT(',', E.POSITIONS_, ',') LIKE CONCAT('%,', P.ID_, ',%'))"
				+ " OR ID_ IN (SELECT ROLE_ID_ FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_ = :userId)"
				+ " OR ID_ IN (SELECT GROUP_ID_ FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ = :userId))", args);
	}

	/**
	 * 某类型的全部实体，作为树的节点
	 */
	public List<PartyEntityTreePo> getTreeByType(String partyType) {
		// Passing null ids means no id filter.
		return getTreeByType(partyType, (List<String>) null);
	}

	/**
	 * 某类型的实体，作为树的节点；ids 不为 null 时只取其中的
	 */
	public List<PartyEntityTreePo> getTreeByType(String partyType, List<String> ids) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		putIds(args, ids);
		// noIds is true only for null ids. An empty but non-null list keeps the id filter active.
		return toTree(queryList(selectSql() + " WHERE PARTY_TYPE_ = :partyType AND (:noIds OR ID_ IN (:ids)) ORDER BY DEPTH_, SN_", args));
	}

	/**
	 * 给定 id 的某类型实体，作为树的节点；includeSub 时含其下级（路径在其之下的）
	 */
	public List<PartyEntityTreePo> getTreeByType(List<String> ids, String partyType, boolean includeSub) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		args.put("includeSub", includeSub);
		args.put("ids", ids == null || ids.isEmpty() ? Collections.singletonList("") : ids);
		// With includeSub, a row also qualifies when a listed entity's path is a prefix of its own
		// path, which brings in descendants. Listed entities with a null PATH_ add no descendants.
		// The alias N lets the EXISTS subquery refer to the outer row.
		return toTree(queryList(selectSql() + " N WHERE N.PARTY_TYPE_ = :partyType AND (N.ID_ IN (:ids) OR (:includeSub AND EXISTS (SELECT 1 FROM IBPS_PARTY_ENTITY S"
				+ " WHERE S.ID_ IN (:ids) AND S.PATH_ IS NOT NULL AND N.PATH_ LIKE CONCAT(S.PATH_, '%')))) ORDER BY N.DEPTH_, N.SN_", args));
	}

	/**
	 * 给定 id 的某类型实体及其下级，作为树的节点
	 */
	public List<PartyEntityTreePo> findByPath(List<String> ids, String partyType) {
		return getTreeByType(ids, partyType, true);
	}

	/**
	 * 给定 id 的某类型实体，作为树的节点；withTop 时前面加上公共顶级节点
	 */
	public List<PartyEntityTreePo> findTreeByIds(List<String> ids, String partyType, boolean withTop) {
		// The top node is added after the query, so it is never subject to the id filter.
		return withTop(partyType, withTop, getTreeByType(ids, partyType, false));
	}

	/**
	 * 某组织的岗位，作为树的节点；ids 不为 null 时只取其中的
	 */
	public List<PartyEntityTreePo> getTreeByTypeAndOid(String partyType, String orgId, List<String> ids) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		args.put("orgId", orgId);
		putIds(args, ids);
		// The join to the position table keeps only positions whose ORG_ID_ equals orgId;
		// positions of its sub-organizations are not included.
		return toTree(queryList("SELECT N.* FROM IBPS_PARTY_ENTITY N JOIN IBPS_PARTY_POSITION P ON P.ID_ = N.ID_ WHERE N.PARTY_TYPE_ = :partyType"
				+ " AND P.ORG_ID_ = :orgId AND (:noIds OR N.ID_ IN (:ids)) ORDER BY N.DEPTH_, N.SN_", args));
	}

	/**
	 * 某实体及其下级（同类型），作为树的节点；withTop 时前面加上公共顶级节点
	 */
	public List<PartyEntityTreePo> getTreeByTypeAndPid(String partyType, String pid, boolean withTop) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		args.put("pid", pid);
		// The self-join finds pid's path and keeps rows of the same type under it, including pid
		// itself. An unknown pid, or one with no path, gives an empty tree, plus the top node when
		// withTop is set.
		return withTop(partyType, withTop, toTree(queryList("SELECT N.* FROM IBPS_PARTY_ENTITY N JOIN IBPS_PARTY_ENTITY P ON P.ID_ = :pid AND P.PATH_ IS NOT NULL"
				+ " AND N.PATH_ LIKE CONCAT(P.PATH_, '%') WHERE N.PARTY_TYPE_ = :partyType ORDER BY N.DEPTH_, N.SN_", args)));
	}

	/**
	 * 选择框用的岗位树：只取所属组织存在的岗位；ids 不为 null 时只取其中的
	 */
	public List<PartyEntityTreePo> findTreeByTypeAndFliterOrgJson(String partyType, List<String> ids) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("partyType", partyType);
		putIds(args, ids);
		// The inner join on the org entity drops positions whose ORG_ID_ names no existing entity.
		return toTree(queryList("SELECT N.* FROM IBPS_PARTY_ENTITY N JOIN IBPS_PARTY_POSITION P ON P.ID_ = N.ID_ JOIN IBPS_PARTY_ENTITY O ON O.ID_ = P.ORG_ID_"
				+ " WHERE N.PARTY_TYPE_ = :partyType AND (:noIds OR N.ID_ IN (:ids)) ORDER BY N.DEPTH_, N.SN_", args));
	}

	/**
	 * 按名称取用户、组织、角色、岗位的 id：键为参与者类型（employee、org、role、position），值为 名称 → id（同名的多个 id 以逗号连接）
	 */
	public Map<String, Map<String, Object>> findByNames(List<String> userNames, List<String> orgNames, List<String> roleNames, List<String> posNames) {
		Map<String, Object> args = new HashMap<String, Object>();
		String[] types = { "employee", "org", "role", "position" };
		List<List<String>> names = Arrays.asList(userNames, orgNames, roleNames, posNames);
		StringBuilder where = new StringBuilder();
		Map<String, Map<String, Object>> data = new HashMap<String, Map<String, Object>>();
		for (int i = 0; i < types.length; i++) {
			data.put(types[i], new HashMap<String, Object>());
			args.put("t" + i, types[i]);
			// A missing name list turns its clause off through hasN, while a one-element list
			// keeps IN valid. For example, giving only orgNames returns only rows of type org.
			args.put("n" + i, names.get(i) == null || names.get(i).isEmpty() ? Collections.singletonList("") : names.get(i));
			args.put("has" + i, names.get(i) != null && !names.get(i).isEmpty());
			where.append(i == 0 ? "" : " OR ").append("(:has").append(i).append(" AND PARTY_TYPE_ = :t").append(i).append(" AND NAME_ IN (:n").append(i).append("))");
		}
		// All four types come back in one query. ORDER BY SN_, ID_ fixes the order in which ids
		// for a repeated name are joined.
		for (PartyEntityPo po : queryList(selectSql() + " WHERE " + where + " ORDER BY SN_, ID_", args)) {
			// The WHERE clause allows only the four types created above, so this lookup always
			// finds a map.
			Map<String, Object> map = data.get(po.getPartyType());
			Object id = map.get(po.getName());
			// Two orgs both named A, with ids 7 and then 9, give {"A": "7,9"}.
			map.put(po.getName(), id == null ? po.getId() : id + "," + po.getId());
		}
		return data;
	}

	/**
	 * 实体的路径由 oldPath 改为 newPath 后，其下级的路径换上新的前缀，层级加 depthDelta
	 */
	public void movePath(String id, String oldPath, String newPath, int depthDelta) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("id", id);
		args.put("oldPath", oldPath);
		args.put("newPath", newPath);
		// SUBSTRING is 1-based, so starting at oldPath.length() + 1 keeps what follows the old
		// prefix; oldPath AB and newPath X turn the child path ABC into XC. The entity itself is
		// excluded by id, so its own path and depth must be updated separately.
		args.put("start", oldPath.length() + 1);
		args.put("delta", depthDelta);
		jdbcTemplate.update("UPDATE IBPS_PARTY_ENTITY SET PATH_ = CONCAT(:newPath, SUBSTRING(PATH_, :start)), DEPTH_ = DEPTH_ + :delta"
				+ " WHERE PATH_ LIKE CONCAT(:oldPath, '%') AND ID_ <> :id", args);
	}

	private static void putIds(Map<String, Object> args, List<String> ids) {
		// Only null means no filter. An empty list still filters, through the one-element list
		// bound for IN.
		args.put("noIds", ids == null);
		args.put("ids", ids == null || ids.isEmpty() ? Collections.singletonList("") : ids);
	}

	private static List<PartyEntityTreePo> toTree(List<PartyEntityPo> list) {
		List<PartyEntityTreePo> tree = new ArrayList<PartyEntityTreePo>();
		for (PartyEntityPo po : list) {
			PartyEntityTreePo node = new PartyEntityTreePo();
			// Properties are copied by matching name, so fields found only on the tree node keep
			// their defaults.
			org.springframework.beans.BeanUtils.copyProperties(po, node);
			tree.add(node);
		}
		return tree;
	}

	/**
	 * withTop 时在树前加上公共顶级节点：id 为 "0"，名称为类型名称，上级id为空
	 */
	private static List<PartyEntityTreePo> withTop(String partyType, boolean withTop, List<PartyEntityTreePo> tree) {
		if (withTop) {
			PartyEntityTreePo top = new PartyEntityTreePo();
			top.setId("0");
			top.setName(PartyType.getLabel(partyType));
			top.setPartyType(partyType);
			top.setDepth(0);
			// The list is changed in place and returned. toTree always builds an ArrayList, so
			// inserting at index 0 is supported.
			tree.add(0, top);
		}
		return tree;
	}
}
