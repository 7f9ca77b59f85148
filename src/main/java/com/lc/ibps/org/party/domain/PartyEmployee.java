/*
 * Maintains employees across several tables. One id is shared by the party entity, the user
 * account and the employee row, and roles, groups, rights, attribute values and relations hang off
 * that id. Create and update run saveEntity, the user write, the employee write and saveLinks in
 * that order, and saveLinks replaces the links. Position membership is a comma-separated column on
 * the employee, while main post, principal, org manager and subordinate are relation rows added
 * through addRel, which skips duplicates. Status changes handle recycle-bin removal and recovery,
 * and an Excel import validates rows before creating each through createByCascade.
 */
package com.lc.ibps.org.party.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.repository.PartyAttrValueRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;
import com.lc.ibps.org.repository.PartyUserRightsRepository;
import com.lc.ibps.org.vo.ExcelUserVo;

/**
 * 员工领域对象：员工连同其参与者实体、用户、岗位、角色、用户组、权限、属性值与关系
 */
@Service
@Transactional
public class PartyEmployee extends AbstractDomain<PartyEmployeePo> {

	/**
	 * Prefix of the i18n message keys used for this class's exceptions and import messages.
	 */
	private static final String MSG = "com.lc.ibps.org.party.domain.PartyEmployee.";

	/**
	 * All repositories arrive by setter injection and are null until Spring has called the
	 * setters.
	 */
	private PartyEmployeeRepository partyEmployeeRepository;
	private PartyEntityRepository partyEntityRepository;
	private PartyUserRepository partyUserRepository;
	private PartyRelRepository partyRelRepository;
	private PartyUserGroupRepository partyUserGroupRepository;
	private PartyUserRightsRepository partyUserRightsRepository;
	private PartyAttrValueRepository partyAttrValueRepository;

	@Autowired
	public void setPartyEmployeeRepository(PartyEmployeeRepository partyEmployeeRepository) {
		this.partyEmployeeRepository = partyEmployeeRepository;
	}

	@Autowired
	public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
		this.partyEntityRepository = partyEntityRepository;
	}

	@Autowired
	public void setPartyUserRepository(PartyUserRepository partyUserRepository) {
		this.partyUserRepository = partyUserRepository;
	}

	@Autowired
	public void setPartyRelRepository(PartyRelRepository partyRelRepository) {
		this.partyRelRepository = partyRelRepository;
	}

	@Autowired
	public void setPartyUserGroupRepository(PartyUserGroupRepository partyUserGroupRepository) {
		this.partyUserGroupRepository = partyUserGroupRepository;
	}

	@Autowired
	public void setPartyUserRightsRepository(PartyUserRightsRepository partyUserRightsRepository) {
		this.partyUserRightsRepository = partyUserRightsRepository;
	}

	@Autowired
	public void setPartyAttrValueRepository(PartyAttrValueRepository partyAttrValueRepository) {
		this.partyAttrValueRepository = partyAttrValueRepository;
	}

	@Override
	protected AbstractRepository<PartyEmployeePo> getRepository() {
		return partyEmployeeRepository;
	}

	/**
	 * 新增员工：参与者实体、用户（密码存 SHA-256）、员工及其关联；账号不可为空、不可重复
	 */
	public void createByCascade(PartyEmployeeVo vo, PartyEmployeePo po) {
		PartyUserPo user = vo.getUser();
		// A missing user or blank account fails before anything is written.
		if (user == null || StringUtil.isBlank(user.getAccount())) {
			throw new OrgException(I18nUtil.getMessage(MSG + "account.empty"));
		}
		// With a null id, any existing holder of the account counts as a clash.
		checkAccount(user.getAccount(), null);
		// This one new id becomes the key of the entity, user and employee rows.
		po.setId(UniqueIdUtil.getId());
		PartyEntityPo entity = new PartyEntityPo();
		// The entity alias is the login account.
		entity.setAlias(user.getAccount());
		saveEntity(entity, po, true);
		user.setId(po.getId());
		// An empty password is stored as null; otherwise only the EncryptUtil.encryptSha256 result
		// is kept.
		user.setPassword(StringUtil.isEmpty(user.getPassword()) ? null : EncryptUtil.encryptSha256(user.getPassword()));
		// Status defaults to ACTIVED and isSuper to N when not given.
		user.setStatus(StringUtil.isEmpty(user.getStatus()) ? UserStatus.ACTIVED.getValue() : user.getStatus());
		user.setIsSuper(StringUtil.isEmpty(user.getIsSuper()) ? "N" : user.getIsSuper());
		partyUserRepository.create(user);
		po.setPositions(positionIds(vo, po));
		create(po);
		// Links are written after the employee row and are keyed by its id.
		saveLinks(vo, po.getId());
	}

	/**
	 * 更新员工：参与者实体、员工、用户的账号与状态（密码不变）及其关联
	 */
	public void updateByCascade(PartyEmployeeVo vo, PartyEmployeePo po) {
		// The entity must already exist, because update does not create missing rows.
		PartyEntityPo entity = partyEntityRepository.get(po.getId());
		if (entity == null) {
			throw new OrgException(I18nUtil.getMessage(MSG + "notFound", po.getId()));
		}
		// The entity is rewritten from po, so its name, parent, path and depth follow the employee
		// data.
		saveEntity(entity, po, false);
		PartyUserPo user = partyUserRepository.get(po.getId());
		// The user row is written only when both the stored user and the request user exist. The
		// password is never changed here.
		if (user != null && vo.getUser() != null) {
			if (StringUtil.isNotBlank(vo.getUser().getAccount())) {
				// Passing the employee id lets the employee keep its own account while rejecting
				// one held by someone else.
				checkAccount(vo.getUser().getAccount(), po.getId());
				user.setAccount(vo.getUser().getAccount());
			}
			// A blank status in the request keeps the stored status.
			if (StringUtil.isNotBlank(vo.getUser().getStatus())) {
				user.setStatus(vo.getUser().getStatus());
			}
			partyUserRepository.update(user);
		}
		// A non-empty position list in the request overwrites the positions column; otherwise po's
		// own value is written back.
		po.setPositions(positionIds(vo, po));
		update(po);
		saveLinks(vo, po.getId());
	}

	private void checkAccount(String account, String id) {
		// Example: updating employee E with an account held by E passes, while the same account
		// held by F throws account.exist.
		PartyUserPo other = partyUserRepository.getByAccount(account);
		if (other != null && !other.getId().equals(id)) {
			throw new OrgException(I18nUtil.getMessage(MSG + "account.exist", account));
		}
	}

	/**
	 * 写参与者实体：名称、上级与路径（上级路径加自身 id）
	 */
	private void saveEntity(PartyEntityPo entity, PartyEmployeePo po, boolean isNew) {
		// A missing parent gives depth 1. Otherwise depth is the parent's depth plus one, and a
		// null parent depth also gives 1.
		PartyEntityPo parent = partyEntityRepository.get(po.getParentId());
		entity.setId(po.getId());
		entity.setName(po.getName());
		entity.setPartyType(PartyType.EMPLOYEE.getValue());
		entity.setParentId(po.getParentId());
		entity.setPath(StringUtil.build(parent == null ? null : parent.getPath(), po.getId(), "."));
		entity.setDepth(parent == null || parent.getDepth() == null ? 1 : parent.getDepth() + 1);
		if (isNew) {
			partyEntityRepository.create(entity);
		} else {
			partyEntityRepository.update(entity);
		}
	}

	/**
	 * 岗位列：请求有岗位列表时为其 id，否则为员工原有的值
	 */
	private String positionIds(PartyEmployeeVo vo, PartyEmployeePo po) {
		// Example: positions p1 and p2 give "p1,p2". An empty or null list returns po's current
		// column value unchanged.
		if (BeanUtils.isEmpty(vo.getPositionVoList())) {
			return po.getPositions();
		}
		List<String> ids = new ArrayList<String>();
		for (PartyPositionPo position : vo.getPositionVoList()) {
			ids.add(position.getId());
		}
		return String.join(",", ids);
	}

	/**
	 * 以请求中的角色、用户组、权限、属性值、主岗位与负责人关系替换员工原有的
	 */
	private void saveLinks(PartyEmployeeVo vo, String id) {
		// All deletes run before any insert, so rows written below cannot be removed by them.
		List<String> ids = Collections.singletonList(id);
		partyEmployeeRepository.deleteLinks(ids, false);
		// Only MAIN_POST and PRINCIPAL relations with this employee as sub party are cleared, with
		// no position given. ORG_MANAGER and UNDER relations stay.
		partyRelRepository.deleteRels(null, ids, Arrays.asList(PartyRelType.MAIN_POST.key(), PartyRelType.PRINCIPAL.key()));
		List<String> roleIds = new ArrayList<String>();
		for (PartyRolePo role : nonNull(vo.getRoleVoList())) {
			roleIds.add(role.getId());
		}
		// Roles are passed as one id list, which is passed even when empty.
		partyEmployeeRepository.addUserRoles(id, roleIds);
		for (PartyUserGroupPo userGroup : nonNull(vo.getUserGroupPoList())) {
			// Each group and rights object from the request gets a fresh id and this employee's
			// id, so the request objects themselves are changed.
			userGroup.setId(UniqueIdUtil.getId());
			userGroup.setUserId(id);
			partyUserGroupRepository.create(userGroup);
		}
		for (PartyUserRightsPo rights : nonNull(vo.getUserRightsPoList())) {
			rights.setId(UniqueIdUtil.getId());
			rights.setUserId(id);
			partyUserRightsRepository.create(rights);
		}
		for (PartyAttrPo attr : nonNull(vo.getAttrValueVoList())) {
			// Attributes with an empty value are skipped rather than stored as blanks.
			if (StringUtil.isNotEmpty(attr.getValue())) {
				PartyAttrValuePo value = new PartyAttrValuePo();
				value.setId(UniqueIdUtil.getId());
				value.setAttrId(attr.getId());
				value.setEntityId(id);
				value.setValue(attr.getValue());
				partyAttrValueRepository.create(value);
			}
		}
		for (PartyPositionPo position : nonNull(vo.getPositionVoList())) {
			// Only the exact string Y sets the relation, and addRel then skips one that already
			// exists.
			if ("Y".equals(position.getIsMainPost())) {
				addRel(position.getId(), id, PartyRelType.MAIN_POST);
			}
			if ("Y".equals(position.getIsPrincipal())) {
				addRel(position.getId(), id, PartyRelType.PRINCIPAL);
			}
		}
	}

	/**
	 * Lets every loop in saveLinks treat a missing list as empty.
	 */
	private static <T> List<T> nonNull(List<T> list) {
		return list == null ? Collections.<T>emptyList() : list;
	}

	/**
	 * 加关系，已有时不再加
	 */
	private void addRel(String mainPid, String subPid, PartyRelType biz) {
		// Matches exactly on main, sub and type. For example, adding UNDER from A to B twice
		// leaves one row.
		if (partyRelRepository.getByMainIdSubIdBiz(mainPid, subPid, biz) == null) {
			PartyRelPo rel = new PartyRelPo();
			rel.setId(UniqueIdUtil.getId());
			rel.setMainPid(mainPid);
			rel.setSubPid(subPid);
			rel.setBiz(biz.key());
			partyRelRepository.create(rel);
		}
	}

	/**
	 * 该类型的参与者不存在时抛出异常
	 */
	private void checkEntity(String id, PartyType type) {
		// Checks both existence and type, so an org id passed as a position fails.
		if (partyEntityRepository.getByIdPartyType(id, type.getValue()) == null) {
			throw new OrgException(I18nUtil.getMessage(MSG + "entity.notFound", type.getLabel(), id));
		}
	}

	/**
	 * Loops over this result act only on the employees the query returns.
	 */
	private List<PartyEmployeePo> employees(String... ids) {
		return partyEmployeeRepository.findByIds(Arrays.asList(ids));
	}

	private List<String> split(String ids) {
		// Returns a new mutable list so callers can add or remove. For example, "p1,p2" gives [p1,
		// p2], and null or empty gives [].
		return StringUtil.isEmpty(ids) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	/**
	 * 把员工加到岗位：岗位 id 加入员工的岗位列
	 */
	public void addUsertoPos(String positionId, String[] userIds) {
		// The position must exist as a position; the employee ids themselves are not checked.
		checkEntity(positionId, PartyType.POSITION);
		for (PartyEmployeePo po : employees(userIds)) {
			addPosition(po, positionId);
		}
	}

	private void addPosition(PartyEmployeePo po, String positionId) {
		List<String> positions = split(po.getPositions());
		// An id already present causes no update. For example, "p1" plus p2 becomes "p1,p2".
		if (!positions.contains(positionId)) {
			positions.add(positionId);
			po.setPositions(String.join(",", positions));
			update(po);
		}
	}

	/**
	 * 把员工移出岗位，连同其主岗位与负责人关系
	 */
	public void removePositionInfo(String positionId, String[] userIds) {
		for (PartyEmployeePo po : employees(userIds)) {
			List<String> positions = split(po.getPositions());
			// remove returns false when the employee did not hold the position, which skips the
			// update. An emptied list stores null, not an empty string.
			if (positions.remove(positionId)) {
				po.setPositions(positions.isEmpty() ? null : String.join(",", positions));
				update(po);
			}
		}
		// Relations are removed for every given id, including ids with no employee row.
		partyRelRepository.deleteRels(positionId, Arrays.asList(userIds), Arrays.asList(PartyRelType.MAIN_POST.key(), PartyRelType.PRINCIPAL.key()));
	}

	/**
	 * 把员工的主组织设为该组织
	 */
	public void addOrgInfo(String orgId, String[] userIds) {
		checkEntity(orgId, PartyType.ORG);
		for (PartyEmployeePo po : employees(userIds)) {
			// Overwrites any previous main org.
			po.setGroupID(orgId);
			update(po);
		}
	}

	/**
	 * 把主组织为该组织的员工移出，连同其组织负责人关系
	 */
	public void removeOrgInfo(String orgId, String[] userIds) {
		for (PartyEmployeePo po : employees(userIds)) {
			// Employees whose main org is a different one are left as they are.
			if (orgId.equals(po.getGroupID())) {
				po.setGroupID(null);
				update(po);
			}
		}
		// Manager relations are dropped for all given ids, whatever their main org.
		removeManager(orgId, userIds);
	}

	/**
	 * 设员工为组织负责人
	 */
	public void addManager(String orgId, String[] userIds) {
		// Example: adding A and B as managers when A already is one adds only B's relation.
		checkEntity(orgId, PartyType.ORG);
		for (PartyEmployeePo po : employees(userIds)) {
			addRel(orgId, po.getId(), PartyRelType.ORG_MANAGER);
		}
	}

	public void removeManager(String orgId, String[] userIds) {
		// No existence check is made on the org or the users.
		partyRelRepository.deleteRels(orgId, Arrays.asList(userIds), Collections.singletonList(PartyRelType.ORG_MANAGER.key()));
	}

	/**
	 * 设主岗位：员工只有一个主岗位，该岗位不在员工的岗位中时一并加入
	 */
	public void assignMainPost(String positionId, String userId) {
		assign(positionId, userId, PartyRelType.MAIN_POST);
	}

	public void removeMainPost(String positionId, String userId) {
		partyRelRepository.deleteRels(positionId, Collections.singletonList(userId), Collections.singletonList(PartyRelType.MAIN_POST.key()));
	}

	/**
	 * 设岗位负责人，该岗位不在员工的岗位中时一并加入
	 */
	public void assignPrincipal(String positionId, String userId) {
		assign(positionId, userId, PartyRelType.PRINCIPAL);
	}

	public void removePrincipal(String positionId, String userId) {
		partyRelRepository.deleteRels(positionId, Collections.singletonList(userId), Collections.singletonList(PartyRelType.PRINCIPAL.key()));
	}

	private void assign(String positionId, String userId, PartyRelType biz) {
		checkEntity(positionId, PartyType.POSITION);
		// The position is checked before the employee, so a bad position is reported first.
		PartyEmployeePo po = partyEmployeeRepository.get(userId);
		if (po == null) {
			throw new OrgException(I18nUtil.getMessage(MSG + "notFound", userId));
		}
		// The position is added to the employee's column when it is missing.
		addPosition(po, positionId);
		if (biz == PartyRelType.MAIN_POST) {
			// For a main post, every MAIN_POST relation of the user is dropped first so only the
			// new one remains. Principal relations to other positions are kept.
			partyRelRepository.deleteRels(null, Collections.singletonList(userId), Collections.singletonList(biz.key()));
		}
		addRel(positionId, userId, biz);
	}

	/**
	 * 加下属：自身不作自己的下属
	 */
	public void addUnder(String employeeId, String[] underIds) {
		// The superior must exist, while subordinate ids with no row are skipped by the lookup.
		if (partyEmployeeRepository.get(employeeId) == null) {
			throw new OrgException(I18nUtil.getMessage(MSG + "notFound", employeeId));
		}
		for (PartyEmployeePo po : employees(underIds)) {
			// The employee is never added as its own subordinate.
			if (!po.getId().equals(employeeId)) {
				addRel(employeeId, po.getId(), PartyRelType.UNDER);
			}
		}
	}

	public void removeUnder(String employeeId, String[] underIds) {
		partyRelRepository.deleteRels(employeeId, Arrays.asList(underIds), Collections.singletonList(PartyRelType.UNDER.key()));
	}

	/**
	 * 激活
	 */
	public void unlock(String employeeId) {
		setStatus(UserStatus.ACTIVED, employeeId);
	}

	public void disable(String employeeId) {
		setStatus(UserStatus.DISABLED, employeeId);
	}

	/**
	 * 移入回收站：用户状态置为删除，岗位、角色与关系保留，恢复时一并恢复
	 */
	public void removeCascadeByIds(String[] employeeIds) {
		setStatus(UserStatus.DELETED, employeeIds);
	}

	/**
	 * 从回收站恢复：用户状态置为激活
	 */
	public void recovery(String[] employeeIds) {
		setStatus(UserStatus.ACTIVED, employeeIds);
	}

	private void setStatus(UserStatus status, String... ids) {
		// Throws only when no row changed. For example, with ids a and b where only a exists, a is
		// updated and nothing is raised.
		if (partyEmployeeRepository.updateStatus(Arrays.asList(ids), status.getValue()) == 0) {
			throw new OrgException(I18nUtil.getMessage(MSG + "notFound", String.join(",", ids)));
		}
	}

	/**
	 * 彻底删除员工及其实体、用户、关联与关系
	 */
	public void removeByIds0(String[] employeeIds) {
		partyEmployeeRepository.deleteLinks(Arrays.asList(employeeIds), true);
	}

	/**
	 * 导入 Excel 的用户：逐行校验（账号、姓名不可为空，账号不可重复，主组织须存在）；
	 * 有错且不无视错误时不导入并答出错误，否则导入无错的行。结果 state 为 "200" 表示成功，msg 为说明
	 */
	public Map<String, String> saveEmployeesByXlsx(List<ExcelUserVo> users, boolean ignoreError) {
		Map<String, String> result = new HashMap<String, String>();
		List<String> errors = new ArrayList<String>();
		List<ExcelUserVo> valid = new ArrayList<ExcelUserVo>();
		Set<String> accounts = new HashSet<String>();
		// Rows are checked in order, and only the first failing check is reported for each row.
		for (ExcelUserVo user : users) {
			String error = null;
			if (StringUtil.isBlank(user.getAccount()) || StringUtil.isBlank(user.getName())) {
				error = "empty";
			} else if (!accounts.add(user.getAccount()) || partyUserRepository.getByAccount(user.getAccount()) != null) {
				error = "account.exist";
			} else if (StringUtil.isNotEmpty(user.getGroupID()) && partyEntityRepository.getByIdPartyType(user.getGroupID(), PartyType.ORG.getValue()) == null) {
				error = "org";
			}
			if (error == null) {
				valid.add(user);
			} else {
				// Each message key gets the account, name and group id as arguments.
				errors.add(I18nUtil.getMessage(MSG + "import." + error, user.getAccount(), user.getName(), user.getGroupID()));
			}
		}
		// An empty file always fails with import.none, and errors with ignoreError false write
		// nothing. With ignoreError true, even all-invalid rows give state 200 and zero imported.
		if (users.isEmpty() || (!errors.isEmpty() && !ignoreError)) {
			result.put("state", "500");
			result.put("msg", users.isEmpty() ? I18nUtil.getMessage(MSG + "import.none") : String.join("；", errors));
			return result;
		}
		// Each valid row goes through createByCascade, which encrypts the plain password and sets
		// the default status and isSuper.
		for (ExcelUserVo user : valid) {
			PartyEmployeePo po = new PartyEmployeePo();
			po.setName(user.getName());
			po.setGender(user.getGender());
			po.setMobile(user.getMobile());
			po.setEmail(user.getEmail());
			po.setWcAccount(user.getWechat());
			po.setDdAccount(user.getDingtalk());
			po.setGroupID(StringUtil.isEmpty(user.getGroupID()) ? null : user.getGroupID());
			// saveEntity looks up "0" as the parent, and with no such entity the depth becomes 1.
			po.setParentId("0");
			PartyUserPo partyUser = new PartyUserPo();
			partyUser.setAccount(user.getAccount());
			partyUser.setPassword(user.getPasswd());
			PartyEmployeeVo vo = new PartyEmployeeVo();
			vo.setUser(partyUser);
			createByCascade(vo, po);
		}
		result.put("state", "200");
		// Example: five rows with one duplicate account and ignoreError true import four and
		// report 4 and 1.
		result.put("msg", I18nUtil.getMessage(MSG + "import.done", valid.size(), errors.size()));
		return result;
	}
}
