/*
 * Serves the category-type ("分类") endpoints: single and list lookups, tree building, save, remove,
 * sort, XML import and export, and checks for duplicate keys and order numbers. Reads go through
 * TypeRepository, category lookups through CategoryRepository, and writes (save, cascade delete,
 * sort, import) through the Type domain object. Every endpoint except exportXml builds an
 * APIResult and catches all exceptions, turning them into an ERROR_CAT_TYPE result through
 * setExceptionResult instead of throwing. exportXml writes the file straight to the HTTP response
 * and only logs failures. save must pass typeVoCheck and a key-existence check before
 * Type.saveType runs.
 */
package com.lc.ibps.common.provider;

import cn.hutool.core.util.ReUtil;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.entity.TreeType;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ITypeMgrService;
import com.lc.ibps.common.api.ITypeService;
import com.lc.ibps.common.cat.domain.Type;
import com.lc.ibps.common.cat.helper.ListToTree;
import com.lc.ibps.common.cat.helper.ListToTreeConvert;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.TypeVo;
import com.lc.ibps.common.cat.repository.CategoryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.convert.TypeListToTreeConvert;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "分类管理", value = "分类管理")
@Service
public class TypeProvider extends GenericProvider implements ITypeService, ITypeMgrService{
	/**
	 * Used by all read paths, by the duplicate checks in save, checkSn and check, and to produce
	 * the XML text for export.
	 */
	private TypeRepository typeRepository;
	/**
	 * Used only to name an export file when the id is not a type, and to confirm in typeVoCheck
	 * that the category key exists.
	 */
	private CategoryRepository categoryRepository;
	/**
	 * Carries every write in this class: saveType, delCascadeById, sortSave and importXml.
	 */
	private Type type;
	
	/**
	 * The three collaborators are set through setter injection and shared by all requests, so they
	 * must not hold per-request state.
	 */
	@Autowired
	public void setTypeRepository(TypeRepository typeRepository) {
		this.typeRepository = typeRepository;
	}
	
	@Autowired
	public void setCategoryRepository(CategoryRepository categoryRepository) {
		this.categoryRepository = categoryRepository;
	}
	
	@Autowired
	public void setType(Type type) {
		this.type = type;
	}
	
	@ApiOperation(value = "查询分类信息", notes = "根据传入id查询，并返回分类信息")
	@Override
	public APIResult<TypePo> get(
			@ApiParam(name = "typeId", value = "分类id", required=true) 
			@RequestParam(name = "typeId", required=true ) String typeId) {
		APIResult<TypePo> result = new APIResult<TypePo>();

		try {
			TypePo typePo = typeRepository.get(typeId);
			result.setData(typePo);
		} catch (Exception e) {
			// The same code and text are used for every failure here, with the exception attached.
			// Callers must check the result's state, because this method returns normally even
			// when the lookup fails.
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "根据分类组键获取分类信息", notes = "根据分类组键获取分类信息")
	@Override
	public APIResult<List<TypePo>> findTreeData(
			@ApiParam(name = "categoryKey", value = "节点的分类Key", required=true)
			@RequestParam(name = "categoryKey", required=true ) String categoryKey) {
		
		APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();

		try {
			List<TypePo> list = null;
			// Super users get every type in the category. Other users get the list filtered by
			// their own user id.
			if (ContextUtil.isSuper()) {
				list = typeRepository.findByCategoryKey(categoryKey);
			} else {
				list = typeRepository.findByCategoryKey(categoryKey, ContextUtil.getCurrentUserId());
			}
			// The repository may return null or an empty list. Replacing it with a new ArrayList
			// means the root can still be appended below.
			if (BeanUtils.isEmpty(list)) {
				list = new ArrayList<TypePo>();
			}
			// The root is appended last, after the filtered types, so clients building a tree must
			// not assume the first element is the root.
			TypePo root = typeRepository.getRootByCategoryKey(categoryKey);
			if(BeanUtils.isNotEmpty(root)) {
				list.add(root);
			}
			
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}

	@ApiOperation(value = "获取流程分类第一层节点", notes = "获取流程分类第一层节点")
	@Override
	public APIResult<List<TypePo>> findFirstLevelDataOfFlowType() {
		
		APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();

		try {
			List<TypePo> list = null;
			// The category key is fixed to the flow category, so this endpoint takes no
			// parameters.
			String categoryKey = CategoryConstants.CAT_FLOW.key();
			list = typeRepository.findFirstLevelDataByCategoryKey(categoryKey);
			
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "根据第一层节点ID，查询其全部子节点ID", notes = "根据第一层节点ID，查询其全部子节点ID")
	@Override
	public APIResult<List<TypePo>> findChildNodeByParentId(@ApiParam(name = "parentId", value = "查询的节点ID", required = true) 
															@RequestParam(name = "parentId", required = true ) String parentId) {
		
		APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();
		
		try {
			
			List<TypePo> childNodes = typeRepository.getChildNodeByParentId(parentId);
			result.setData(childNodes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "根据分类标识key和业务类型key获取系统分类信息", notes = "根据分类标识key和业务类型key获取系统分类信息")
	@Override
	public APIResult<TypePo> getByCategoryKeyAndTypeKey(
			@ApiParam(name = "typeKey", value = "节点的分类Key", required=true)
			@RequestParam(name = "typeKey",required=true ) String typeKey) {
		
		APIResult<TypePo> result = new APIResult<TypePo>();

		try {
			// The category key is fixed to CAT_DIC, so only the dictionary category is searched
			// whatever typeKey names.
			TypePo typePo = typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_DIC.key(),typeKey);
			result.setData(typePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "根据分类标识key获取系统分类信息", notes = "根据分类标识key获取系统分类信息")
	@Override
	public APIResult<List<TypePo>> findByCategoryKey(@ApiParam(name = "categoryKey", value = "分类标识Key", required = true) 
														@RequestParam(name = "categoryKey", required=true) String categoryKey) {
		APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();

		try {
			List<TypePo> typePos = typeRepository.findByCategoryKey(categoryKey);
			result.setData(typePos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "根据分类ID获取分类信息", notes = "根据分类ID获取分类信息")
	@Override
	public APIResult<TypeVo> getType(
			@ApiParam(name = "typeId", value = "分类id", required=true) 
			@RequestParam(name = "typeId", required=true ) String typeId,
			@ApiParam(name = "isRoot", value = "是否是根节点，1=根节点，0=其他节点",required=false) 
			@RequestParam(required=false,name="isRoot",defaultValue="0") int isRoot,
			@ApiParam(name = "isPriNode", value = "是否是私有的分类，1=私有节点，0=普通节点",required=false) 
			@RequestParam(required=false,name="isPriNode",defaultValue="0") int isPriNode,
			@ApiParam(name = "parentId", value = "父节点ID",required=false) 
			@RequestParam(name = "parentId",required=false) String parentId ) {

		APIResult<TypeVo> result = new APIResult<TypeVo>();

		try {
			// Builds a partial TypeVo from the request, and dealTypeVo then fills the rest in
			// place. The same object is returned as data.
			TypeVo typeVo = new TypeVo();
			typeVo.setId(typeId);
			// Only the value 1 sets the flag. The default 0, or any other number, leaves it unset.
			if(isRoot==1){
				typeVo.setIsRoot(true);
			}
			typeVo.setParentId(parentId);
			if(isPriNode==1){
				typeVo.setIsPrivate(true);
			}
			typeRepository.dealTypeVo(typeVo);
			result.setData(typeVo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存分类信息", notes = "保存分类信息",extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })}) 
	@Override
	@Signature
	public APIResult<Void> save(
			@ApiParam(name = "typeVo", value = "分类对象", required=true)@RequestBody(required=true) TypeVo typeVo) {
		APIResult<Void> result = new APIResult<Void>();
		String message = null;

		try {
			// Format, category and order-number rules are checked first. A BaseException thrown
			// there skips the save and lands in the catch below.
			this.typeVoCheck(typeVo);
			boolean isKeyExist = typeRepository.isKeyExistByVo(typeVo);
			// A key that already exists is reported with a localized message, thrown so that it
			// becomes an error result rather than a success.
			if(isKeyExist){
				message = I18nUtil.getMessage("com.lc.ibps.common.provider.TypeProvider.save.ex");
				throw new BaseException(message);
			}
			// The id is read from typeVo after saveType returns, so the result carries whatever id
			// the save leaves on the object.
			message = type.saveType(typeVo);
			
			result.addVariable("id", typeVo.getId());
			result.setMessage(message);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除分类信息", notes = "删除分类信息",extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })}) 
	@Override
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name = "typeId", value = "分类id", required=true) 
			@RequestParam(name = "typeId", required=true) String typeId) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			// The remove is delegated as a cascade delete, which goes through the domain object
			// rather than a single-row repository delete.
			type.delCascadeById(typeId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.TypeProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "通过分类标识获取下拉树", notes = "通过分类标识获取下拉树")
	@Override
	public APIResult<List<TreeType>> findTreeByCategoryKey(
			@ApiParam(name = "categoryKey", value = "节点的分类Key", required=true)
			@RequestParam(name = "categoryKey",required=true ) String categoryKey) {
		
		APIResult<List<TreeType>> result = new APIResult<List<TreeType>>();

		try {
			List<TreeType> treeTypeList = typeRepository.findTree(categoryKey);
			result.setData(treeTypeList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "属性转换", notes = "属性转换")
	@Override
	public APIResult<List<Map<String,Object>>> transferToJsonArrayByCategoryKey(
			@ApiParam(name = "categoryKey", value = "分类标识Key", required = true) 
			@RequestParam(name = "categoryKey", required=true) String categoryKey) {
		APIResult<List<Map<String,Object>>> result = new APIResult<List<Map<String,Object>>>();

		try {
			List<TypePo> types = typeRepository.findByCategoryKey(categoryKey);
			// The flat list is turned into nested maps by ListToTree, using TypeListToTreeConvert
			// to map each TypePo.
			List<Map<String, Object>> jsonArray = new ListToTree<TypePo>(getTypeConvert()).toTree(types);
			result.setData(jsonArray);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "获取分类下子集数据", notes = "获取分类下子集数据")
	@Override
	public APIResult<List<TypePo>> findByParentId(@ApiParam(name = "typeId", value = "父分类id", required=true) 
													@RequestParam(name = "typeId", required=true) String typeId) {
		APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();
		try {
			List<TypePo> typeList = typeRepository.getOwnerByParentId(typeId);
			result.setData(typeList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "根据分类id，更新序列号", notes = "根据分类id，更新序列号",extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })}) 
	@Override
	@Signature
	public APIResult<List<TypePo>> sort(
			@ApiParam(name = "typeIds", value = "分类id数组", required=true)
			@RequestParam(name = "typeIds",required=true) String[] typeIds) {
		APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();
		try {
			// The ids are passed in the order received, and the sort is saved in that array order.
			// On success only a message is set; data stays empty.
			type.sortSave(typeIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.TypeProvider.sort"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "导出分类XML", notes = "导出分类XML")
	@Override
	public void exportXml(
			@ApiParam(name = "typeId", value = "分类表id", required=true)
			@RequestParam(name = "typeId", required=true) String typeId) {
		// This fallback name is kept when the id matches neither a type nor a category.
		String filename = "分类导出";
		try {
			// The id may name a type or a category. A type match wins, and the category table is
			// consulted only when no type is found.
			TypePo type = typeRepository.get(typeId);
			if(BeanUtils.isNotEmpty(type)){
				filename = type.getName();
			}else{
				CategoryPo category = categoryRepository.get(typeId);
				if (BeanUtils.isNotEmpty(category)){
					filename = category.getName();
				}
			}
			
			// The name becomes the file name, for example "Org" gives "Org.xml".
			filename = StringUtil.build(filename,".xml");

			String strXml = typeRepository.exportXml(typeId);

			getResponse().setContentType("application/octet-stream");
			// The name is URL-encoded as UTF-8 so non-ASCII names stay within what a header can
			// carry.
			getResponse().setHeader("Content-Disposition", StringUtil.build("attachment;filename=",(URLEncoder.encode(filename, "UTF-8"))));
			// The whole XML string is written, flushed and the writer closed. After this the
			// response is committed, so nothing else can be written to it.
			getResponse().getWriter().write(strXml);
			getResponse().getWriter().flush();
			getResponse().getWriter().close();
		} catch(Exception e) {
			// Failures are only logged. The client gets no error body and may receive a partial or
			// empty response.
			logger.error("/cat/type/exportXml",e);
		}
	}
	
	@ApiOperation(value = "导入分类XML", notes = "导入分类XML",extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") })}) 
	@Override
	@Signature
	public APIResult<Void> importXml(
			@ApiParam(name = "file", value = "分类xml文件", required=true)
			@RequestParam(name = "file", required=true) MultipartFile file,
			@ApiParam(name = "typeId", value = "父分类id", required=true) 
			@RequestParam(name = "typeId", required=true) String typeId,
			@ApiParam(name = "cover", value = "是否覆盖", required=false)
			@RequestParam(required=false, defaultValue="false", name="cover") boolean cover){
		
		APIResult<Void> result = new APIResult<Void>();
		try {
			String currUserId = ContextUtil.getCurrentUserId();
			// The uploaded stream, the parent type id and the current user id are handed to the
			// domain import. Only these three values are passed.
			type.importXml(file.getInputStream(), typeId, currUserId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.TypeProvider.importXml"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值")
	@Override
	public APIResult<Boolean> checkSn(
			@ApiParam(name = "parentId", value = "父id", required=true)
			@RequestParam(name = "parentId", required=true) String parentId,
			@ApiParam(name = "typeId", value = "分类id",required=false)
			@RequestParam(name = "typeId",required=false) String typeId,
			@ApiParam(name = "sn", value = "排序号",required=false)
			@RequestParam(name = "sn", required=false) Integer sn){
		
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// With no sn, the next usable number comes back as the variable "sn" and data is left
			// unset. With an sn, data becomes true when another type under the same parent already
			// uses it, and typeId is passed along with the query.
			if(BeanUtils.isEmpty(sn)){
				Map<String,Object> resultMap = new HashMap<String,Object>();
				Integer maxSn = typeRepository.getMaxSn(parentId);
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			}else{
				boolean snExist = typeRepository.isSnExist(parentId,sn,typeId);
				result.setData(snExist);
			}
			
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	@Override
	public APIResult<Boolean> check(
			@ApiParam(name = "categoryKey", value = "分类标识Key", required = true) 
			@RequestParam(name = "categoryKey", required=true) String categoryKey, 
			@ApiParam(name = "typeKey", value = "分类Key", required = true) 
			@RequestParam(name = "typeKey", required=true) String typeKey,
			@ApiParam(name = "typeId", value = "分类ID", required = false) 
			@RequestParam(name = "typeId", required=false) String typeId) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try{
			// typeId is optional and passed to the repository as given, so it is null when the
			// request omits it.
			boolean keyExist = typeRepository.isKeyExist(typeId, typeKey, categoryKey);
			result.setData(keyExist);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}

	/**
	 * A new converter is built for each call, so no converter state is shared between requests.
	 */
	private ListToTreeConvert<TypePo> getTypeConvert() {
		return new TypeListToTreeConvert();
	}
	
	@ApiOperation(value = "根据分类ids查找信息", notes = "根据分类ids查找信息")
	@Override
	public APIResult<Map<String, Map<String, String>>> findByIds(@ApiParam(name = "typeIds", value = "分类id数组", required=true) 
																	@RequestParam(name = "typeIds", required=true) String[] typeIds) {
		APIResult<Map<String, Map<String, String>>> result = new APIResult<Map<String, Map<String, String>>>();
		try{
			
			// Null entries in the repository result are skipped. Each remaining type maps its id
			// to a small map with "name" and "key". For example, id "t1" named "Sales" with key
			// "sales" gives {"t1": {"name": "Sales", "key": "sales"}}. Ids that are not found
			// simply do not appear.
			List<TypePo> typePoList = typeRepository.findByIds(Arrays.asList(typeIds));
			Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
			Map<String, String> typeMap = null;
			for(TypePo typePo : typePoList) {
				if(Objects.isNull(typePo)) {
					continue;
				}
				typeMap = new HashMap<String, String>();
				typeMap.put("name", typePo.getName());
				typeMap.put("key", typePo.getTypeKey());
				data.put(typePo.getId(), typeMap);
			}
			
			result.setData(data);
		}catch(Exception e){
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Runs the save-time rules in order and throws BaseException with a specific StateEnum code on
	 * the first one that fails. Nothing is changed by this method.
	 */
	private void typeVoCheck(TypeVo typeVo) {
		// 1.分类key必须字母开头，字母数字下划线组合
		String regex = "^[a-zA-Z][a-zA-Z0-9_]+$";
		// The pattern needs at least two characters: a letter, then one or more letters, digits or
		// underscores. So "a" and "1a" fail, and "a1" and "dept_2" pass.
		if (!ReUtil.isMatch(regex, typeVo.getTypeKey())) {
			throw new BaseException(StateEnum.ERROR_CAT_TYPE_KEY_FORMAT.getCode(),
					StateEnum.ERROR_CAT_TYPE_KEY_FORMAT.getText());
		}
		
		
		// 2.分类标识必须存在，且分类路径属于该分类标识
		CategoryPo categoryPo = categoryRepository.getByCateKey(typeVo.getCategoryKey());
		// The category must exist, and its id must appear somewhere in the path string. This is a
		// substring test, not a check of each path segment.
		if (BeanUtils.isEmpty(categoryPo) || !typeVo.getPath().contains(categoryPo.getId())) {
			throw new BaseException(StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText());
		}
		
		
		// 3.分类排序号不能重复
		TypePo type = typeRepository.findByCategoryKeyPidAndSn(typeVo.getCategoryKey(), typeVo.getParentId(), typeVo.getSn());
		// Another type with the same category, parent and order number blocks the save unless it
		// has the same typeKey. For example, if sn 3 under a parent belongs to "deptA", saving
		// "deptB" with sn 3 throws with 3 in the message, while resaving "deptA" passes.
		if (BeanUtils.isNotEmpty(type)) {
			if(!type.getTypeKey().equals(typeVo.getTypeKey())) {
				throw new BaseException(StateEnum.ERROR_CAT_SERIALNUM_ALREADY_EXISTS.getCode(), String.format(StateEnum.ERROR_CAT_SERIALNUM_ALREADY_EXISTS.getText(), typeVo.getSn()), typeVo.getSn());
			}
		}
		
	}
}
