/*
 * Exposes the data-dictionary operations as one Spring service. Read endpoints query
 * DictionaryRepository directly, and exportXml also uses TypeRepository to name the download file.
 * Save, cascade delete, XML import and dynamic key lookup go through the injected Dictionary
 * domain object, while label and path conversions are handed to static DictionaryBuilder helpers.
 * Every endpoint except exportXml builds an APIResult and does its work inside try; on any
 * exception, setExceptionResult fills in the ERROR_CAT_DICTIONARY code and text instead of letting
 * the exception reach the caller. exportXml writes straight to the HTTP response and only logs
 * failures.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDictionaryMgrService;
import com.lc.ibps.common.api.IDictionaryService;
import com.lc.ibps.common.cat.domain.Dictionary;
import com.lc.ibps.common.cat.helper.DictionaryBuilder;
import com.lc.ibps.common.cat.helper.ListToTree;
import com.lc.ibps.common.cat.helper.ListToTreeConvert;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.convert.DicListToTreeConvert;
import com.lc.ibps.common.vo.DictionaryTransfer2LabelVo;
import com.lc.ibps.common.vo.DictionaryTransferVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.event.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据字典管理接口
 *
 */
@Api(tags = "数据字典管理", value = "数据字典管理")
@Service
public class DictionaryProvider extends GenericProvider implements IDictionaryService, IDictionaryMgrService {

	/**
	 * The repositories serve the read-only queries; typeRepository is used only by exportXml, to
	 * look up a category name for the download file.
	 */
	private DictionaryRepository dictionaryRepository;
	private TypeRepository typeRepository;

	/**
	 * Domain object used for save, cascade delete, import and findByKeyWithDynamic; every other
	 * read endpoint bypasses it and queries dictionaryRepository.
	 */
	private Dictionary dictionary;

	/**
	 * Spring sets all three collaborators through these setters after construction, so none of
	 * them is final and every endpoint depends on them having been injected.
	 */
	@Autowired
	public void setDictionaryRepository(DictionaryRepository dictionaryRepository){this.dictionaryRepository = dictionaryRepository;}
	@Autowired
	public void setTypeRepository(TypeRepository typeRepository){this.typeRepository = typeRepository;}
	@Autowired
	public void setDictionary(Dictionary dictionary){this.dictionary = dictionary;}

	/**
	 *
	 * <pre>
	 * 描述：获取根据类型
	 * </pre>
	 * @param request 查询请求，参数 Q^TYPE_ID_^S 为分类id
	 * @return 分页的数据字典列表
	 */
	@ApiOperation(value = "数据字典列表(分页条件查询)数据", notes = "数据字典列表(分页条件查询)数据")
    @Override
	public APIResult<APIPageList<DictionaryVo>> queryStruType(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required=true)APIRequest request) {
		APIResult<APIPageList<DictionaryVo>> result = new APIResult<APIPageList<DictionaryVo>>();
		try {
			// The inherited helper builds the filter from the whole request; the type id is also
			// pulled out separately below because the repository takes it as its own argument.
			QueryFilter queryFilter = getQueryFilter(request);
			String typeId = null;
			// Scans every parameter; the key match ignores case and a later match overwrites an
			// earlier one, so with two Q^TYPE_ID_^S entries the last wins. With no match, typeId
			// stays null and null is passed on. A null parameter list makes the loop throw, which
			// ends in the error result.
			List<APIRequestParameter> parameters = request.getParameters();
			for (APIRequestParameter apiRequestParameter : parameters) {
				if("Q^TYPE_ID_^S".equalsIgnoreCase(apiRequestParameter.getKey())){
					typeId = apiRequestParameter.getValue();
				}
			}
			//查询条件
			List<DictionaryVo> list=dictionaryRepository.queryStruType(queryFilter, typeId);
			// Wraps the repository list in the paged envelope handed back as data.
			APIPageList<DictionaryVo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			// Any failure here becomes an error result carrying the dictionary error code and
			// text, so callers check the result state rather than catching exceptions.
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="根据分类key获取数据字典", notes="根据分类key获取数据字典")
    @Override
	public APIResult<List<DictionaryPo>> findByTypeKey(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey){
		APIResult<List<DictionaryPo>> result = new APIResult<List<DictionaryPo>>();
		try {
			// The repository list is returned as is, with no filtering or reordering here.
			List<DictionaryPo> list = dictionaryRepository.findByTypeKey(typeKey);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取树资源", notes = "获取树资源")
    @Override
	public APIResult<List<DictionaryVo>> getTreeData(
            @ApiParam(name = "dictionaryId", value = "数据字典Id", required = true) @RequestParam(name = "dictionaryId", required = true) String dictionaryId,
			@ApiParam(name = "split", value = "分割符标识", required = false) @RequestParam(required=false,defaultValue="/",name="split") String split,
			@ApiParam(name = "displayMode", value = "路径名称", required = false) @RequestParam(required=false)String displayMode,
            @ApiParam(name = "isRoot", value = "是否返回跟节点", required = false) @RequestParam(required=false,defaultValue="false",name="isRoot") boolean isRoot) {
		APIResult<List<DictionaryVo>> result = new APIResult<List<DictionaryVo>>();
		try {
			// isRoot, false unless the caller passes it, goes straight to the repository together
			// with the id.
			List<DictionaryVo> list = dictionaryRepository.getByTypeId(dictionaryId, isRoot);
			// Path naming runs only when displayMode is non-empty and equals "path" ignoring case,
			// so "PATH" qualifies. It hands the list and the separator (default "/") to
			// DictionaryBuilder.setPathName. Any other mode returns the list unchanged.
			if(StringUtil.isNotEmpty(displayMode)){
				if("path".equalsIgnoreCase(displayMode)){
					DictionaryBuilder.setPathName(list, split);
				}
			}
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "属性转换", notes = "属性转换")
    @Override
	public APIResult<List<Map<String, Object>>> getByTypeKeyForComBo(
            @ApiParam(name = "dictionaryId", value = "数据字典Id", required = true) @RequestParam(name = "dictionaryId", required = true) String dictionaryId) {
		APIResult<List<Map<String, Object>>> result = new APIResult<List<Map<String, Object>>>();
		try {
			// A new converter built from DicListToTreeConvert turns the flat list into nested
			// maps. isRoot is fixed to false in the query below.
			ListToTree convert = new ListToTree(getDictionaryConvert());
			List<DictionaryVo> dictionarys = dictionaryRepository.getByTypeId(dictionaryId, false);
			List<Map<String, Object>> tree = convert.toTree(dictionarys);
			result.setData(tree);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="查询数据字典信息", notes="根据传入id查询，返回数据字典信息")
	@Override
	public APIResult<DictionaryPo> get(@ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name="dictionaryId",required=true) String dictionaryId) {
		APIResult<DictionaryPo> result = new APIResult<DictionaryPo>();
		try {
			// There is no existence check; when nothing matches, data is whatever the repository
			// returned.
			DictionaryPo dictionaryPo = dictionaryRepository.get(dictionaryId);
			result.setData(dictionaryPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="查询数据字典信息并设置基本信息", notes="根据传递的数据字典ID查询，并根据数据字典,父节点，父节点名，类型id设置基本信息")
	@Override
	public APIResult<DictionaryVo> getByTypeId(
            @ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name = "dictionaryId", required = true) String dictionaryId,
            @ApiParam(name = "typeId", value = "分类id", required = true) @RequestParam(name = "typeId", required = true) String typeId) {
		APIResult<DictionaryVo> result = new APIResult<DictionaryVo>();
		DictionaryVo dictionaryVo = null;
		try {
			DictionaryPo dictionaryPo = dictionaryRepository.get(dictionaryId);
			// The parent name comes from a second query, so the view object carries both parent id
			// and name. typeId is taken from the request, not from the stored record.
			if (BeanUtils.isNotEmpty(dictionaryPo)) {
				String parentId = dictionaryPo.getParentId();
				String parentName = dictionaryRepository.getParentName(parentId);
				dictionaryVo = DictionaryBuilder.buildVoByParam(dictionaryPo, parentId, parentName, typeId);
			}
			// When no record is found, dictionaryVo is still null and that null is returned as
			// data, not as an error.
			result.setData(dictionaryVo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}


	@ApiOperation(value="获取数据字典", notes="根据数据字典key、分类key获取数据字典")
	@Override
	public APIResult<DictionaryPo> getByTypeKey(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key) {
		APIResult<DictionaryPo> result = new APIResult<DictionaryPo>();
		try {
			DictionaryPo po = dictionaryRepository.getByTypeKey(typeKey, key);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}


	@ApiOperation(value="获取数据字典", notes="根据数据字典key、分类key获取数据字典，如果传入分隔符会查询树形结构的完整路径")
	@Override
	public APIResult<DictionaryPo> getByTypeKey2(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key, @ApiParam(name = "split", value = "分隔符", required = false)
			@RequestParam(name="split",required=false) String split) {
		APIResult<DictionaryPo> result = new APIResult<DictionaryPo>();
		try {
			// The full path name is computed only when a record was found and split has
			// non-whitespace text. For example, split "/" calls getFullName(id, "/"), while a
			// blank split leaves fullName as loaded.
			DictionaryPo po = dictionaryRepository.getByTypeKey(typeKey, key);
			if(BeanUtils.isNotEmpty(po) && StringUtil.isNotBlank(split)){
				String fullName = dictionaryRepository.getFullName(po.getId(), split);
				po.setFullName(fullName);
			}
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="获取数据字典", notes="根据数据字典key、分类key获取数据字典，如果传入分隔符会查询树形结构的完整路径")
	@Override
	public APIResult<List<DictionaryPo>> getByTypeKey3(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key, @ApiParam(name = "split", value = "分隔符", required = false)
			@RequestParam(name="split",required=false) String split) {
		APIResult<List<DictionaryPo>> result = new APIResult<List<DictionaryPo>>();
		try {
			// String.split rules apply: "a,b" gives two lookups, "a,,b" gives three with an empty
			// middle key, and trailing empty pieces are dropped, so "a,b," still gives two.
			String[] keys  = key.split(",");
			List<DictionaryPo> list = new ArrayList<DictionaryPo>();
			for(String keyString : keys){
				DictionaryPo po = dictionaryRepository.getByTypeKey(typeKey, keyString);
				// Each key gets its own record and full-name query, so n keys cost up to 2n
				// repository calls.
				if(BeanUtils.isNotEmpty(po) && StringUtil.isNotBlank(split)){
					String fullName = dictionaryRepository.getFullName(po.getId(), split);
					po.setFullName(fullName);
				}
				// Every lookup result is added whether or not a record was found, so the list
				// keeps one entry per key, in key order.
				list.add(po);
			}
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="获取数据字典", notes="根据数据字典key、分类key获取数据字典，如果传入分隔符会查询树形结构的完整路径")
	@Override
	public APIResult<List<DictionaryPo>> getByTypeKey4(@ApiParam(name = "typeKey", value = "分类key", required = true) @RequestParam(name="typeKey",required=true) String typeKey,
			@ApiParam(name = "key", value = "数据字典key", required = true) @RequestParam(name="key",required=true) String key,
			@ApiParam(name = "split", value = "分隔符", required = false) @RequestParam(name="split",required=false) String split,
			@ApiParam(name = "keyField", value = "key的字段", required = false) @RequestParam(name="keyField",required=false) String keyField) {
		APIResult<List<DictionaryPo>> result = new APIResult<List<DictionaryPo>>();
		try {
			String[] keys  = key.split(",");
			List<DictionaryPo> list = new ArrayList<DictionaryPo>();
			for(String keyString : keys){
				// The shared list is passed to DictionaryBuilder.setPathName3 for each key along
				// with split and keyField; this method never adds to the list itself, so its
				// contents depend entirely on that helper.
				DictionaryBuilder.setPathName3(typeKey, keyString,split,keyField, list);
			}
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="保存", notes="保存数据字典", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> save(
            @ApiParam(name = "dictionaryPo", value = "数据字典对象", required = true) @RequestBody(required = true) DictionaryPo dictionaryPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The debug guard keeps toString from being called when debug logging is off.
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.DictionaryProvider.save()--->dictionaryPo: {}", dictionaryPo.toString());
			}
			// The id returned to the caller is read from the same object after save, so any id
			// assigned during save is what the caller receives.
			dictionary.save(dictionaryPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.save.message"));
			// The id is returned as a result variable, not as data, since the data type is Void.
			result.addVariable("id", dictionaryPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="删除", notes="删除数据字典", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name="dictionaryId",required=true) String dictionaryId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The success message is set only if the cascade delete returns without an exception.
			dictionary.delCascadeById(dictionaryId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="数据字典转换", notes="数据字典转换")
	@Override
	public APIResult<List<DictionaryTransferVo>> transfer(@ApiParam(name = "dictionaryTransferVos", value = "数据字典转换对象", required = true) @RequestBody(required=
            true) List<DictionaryTransferVo> dictionaryTransferVos) {
		APIResult<List<DictionaryTransferVo>> result = new APIResult<List<DictionaryTransferVo>>();
		try {
			// The incoming list is changed in place by DictionaryBuilder, and that same list
			// object is returned as data.
			DictionaryBuilder.setPathName(dictionaryTransferVos);
			result.setData(dictionaryTransferVos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="导出数据字典XML", notes="导出数据字典XML")
	@Override
	public void exportXml(@ApiParam(name = "dictionaryId", value = "数据字典id", required = true) @RequestParam(name="dictionaryId",required=true) String dictionaryId,
            @ApiParam(name = "isRoot", value = "是否根节点", required = false) @RequestParam(required=false,defaultValue="false",name="isRoot") boolean isRoot) {

		try {
			// The default file name comes from an i18n message. It is replaced by the category
			// name when dictionaryId matches a TypePo, so here the id is treated as a category id.
			String filename = I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.exportXml.fileName");
			TypePo dict = typeRepository.get(dictionaryId);
			if (BeanUtils.isNotEmpty(dict)) {
				filename = dict.getName();
			}
			// The extension is appended in either case; for example, a category named Colors gives
			// Colors.xml.
			filename = StringUtil.build(filename, ".xml");
			String strXml = dictionaryRepository.loadXml(dictionaryId, isRoot);
			// Content type and headers are set before anything is written, since headers cannot
			// change once the body starts going out.
			getResponse().setContentType("application/octet-stream");
			// The file name is URL-encoded as UTF-8 so non-ASCII names fit in the header;
			// URLEncoder turns spaces into "+".
			getResponse().setHeader("Content-Disposition", StringUtil.build("attachment;filename=", URLEncoder.encode(filename, "UTF-8")));
			// The XML string is written, flushed and the writer closed; the method returns
			// nothing, so the response body is the file itself.
			getResponse().getWriter().write(strXml);
			getResponse().getWriter().flush();
			getResponse().getWriter().close();
		} catch (Exception e) {
			// Failures are only logged under the export path; no APIResult is produced, and the
			// client receives whatever was already sent.
			logger.error("/cat/dictionary/exportXml", e);
		}

	}

	@ApiOperation(value="导入菜单资源", notes="导入菜单资源", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> importXml(@ApiParam(name="file",value="数据字典xml文件", required=true) @RequestParam(name="file",required=true) MultipartFile file,
            @ApiParam(name="dictionaryId",value="数据字典id", required=true) @RequestParam(name="dictionaryId",required=true) String dictionaryId,
                                    @ApiParam(name="cover",value="是否覆盖", required=false) @RequestParam(name="cover",required=false,defaultValue="false") boolean cover) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The uploaded stream goes straight to importDict with the target id; cover, false
			// unless passed, tells the import whether to overwrite.
			dictionary.importDict(file.getInputStream(), dictionaryId, cover);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.importXml"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="校验别名是否存在", notes="校验别名是否存在")
	@Override
	public APIResult<Boolean> check(@ApiParam(name="dictionaryId",value="数据字典id", required=false) @RequestParam(name="dictionaryId",required=false) String dictionaryId,
            @ApiParam(name="key",value="字典值代码", required=true) @RequestParam(name="key",required=true) String key,
                                    @ApiParam(name="typeId",value="类型ID", required=true) @RequestParam(name="typeId",required=true) String typeId) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// dictionaryId is optional and may be null; it is passed on unchanged with typeId and
			// key, and the boolean answer becomes the data.
			boolean keyExist = dictionaryRepository.isKeyExist(dictionaryId, typeId, key);
			result.setData(keyExist);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值", notes="校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值")
	@Override
	public APIResult<Boolean> checkSn(@ApiParam(name="dictionaryId",value="数据字典id", required=false) @RequestParam(name="dictionaryId",required=false) String dictionaryId,
                                     @ApiParam(name="parentId",value="父ID", required=true) @RequestParam(name="parentId",required=true) String parentId,
                                     @ApiParam(name="sn",value="排序", required=false) @RequestParam(name="sn",required=false)Integer sn) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// Two modes. Without sn, data stays unset and the repository's max sn under parentId
			// is put into the variables as "sn". With sn, data is true or false for whether that
			// order value already exists under parentId. For example, with sn absent and a max of
			// 5, the variables are {sn: 5} and data is null.
			if(BeanUtils.isEmpty(sn)){
				int maxSn = dictionaryRepository.getMaxSn(parentId);
				Map<String, Object> resultMap = new HashMap<String, Object>();
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			}else{
				Boolean snExist = dictionaryRepository.isSnExist(dictionaryId, parentId, sn);
				result.setData(snExist);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	/**
	 * Supplies the converter for getByTypeKeyForComBo; a new instance on each call.
	 */
	private ListToTreeConvert<DictionaryVo> getDictionaryConvert() {
		return new DicListToTreeConvert();
	}
	@ApiOperation(value="数据字典转换", notes="数据字典转换")
	@Override
	public APIResult<DictionaryTransfer2LabelVo> transfer2Labal(@ApiParam(name = "dictionaryTransferVos", value = "数据字典转换对象", required = true) @RequestBody(required=
            true) DictionaryTransfer2LabelVo dictionaryTransfer2LabelVo) {
		APIResult<DictionaryTransfer2LabelVo> result = new APIResult<DictionaryTransfer2LabelVo>();
		try {
			// The request object is filled in place by DictionaryBuilder.setPathName and returned
			// as data.
			DictionaryBuilder.setPathName(dictionaryTransfer2LabelVo);
			result.setData(dictionaryTransfer2LabelVo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	@ApiOperation(value="数据字典转换", notes="数据字典转换")
	@Override
	public APIResult<DictionaryTransfer2LabelVo> transfer2Labal2(@ApiParam(name = "dictionaryTransferVos", value = "数据字典转换对象", required = true) @RequestBody(required=
            true) DictionaryTransfer2LabelVo dictionaryTransfer2LabelVo) {
		APIResult<DictionaryTransfer2LabelVo> result = new APIResult<DictionaryTransfer2LabelVo>();
		try {
			// Same flow as transfer2Labal but through DictionaryBuilder.setPathName2, again
			// changing the request object in place.
			DictionaryBuilder.setPathName2(dictionaryTransfer2LabelVo);
			result.setData(dictionaryTransfer2LabelVo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="根据分类key和条件获取数据字典", notes="根据分类key和条件获取数据字典")
	@Override
	public APIResult<List<DictionaryPo>> findByKeyWithDynamic(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required=true)APIRequest request){
		APIResult<List<DictionaryPo>> result = new APIResult<List<DictionaryPo>>();
		String step="DictionaryProvider.findByKeyWithDynamic";
		// A stopwatch is started under a fresh unique id at DEBUG level before the lookup and
		// stopped in finally, so the timing is printed even when the lookup fails.
		String stepId = UniqueIdUtil.getId();
		StopWatchUtil.initAndStartLocal(stepId, Level.DEBUG, step,"dictionaryRepository.findByKeyWithDynamic");
		try {
			// The whole request goes to the domain object rather than the repository, although the
			// stopwatch label names the repository method.
			List<DictionaryPo> resultData = dictionary.findByKey(request);
			result.setData(resultData);
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_CAT_DICTIONARY.getCode(),
					StateEnum.ERROR_CAT_DICTIONARY.getText(),e);
		}finally {
			StopWatchUtil.stopAndPrintLocal(stepId,step);
		}
		return result;
	}



}
