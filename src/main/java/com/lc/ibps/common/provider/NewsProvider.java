/*
 * Exposes announcement (news) operations as service methods: a paged query narrowed by the
 * caller's organisation rights, a lookup by id, save and draft save that escape the content before
 * handing it to the News domain object, and batch delete. Reads go through NewsRepository and
 * NewsRightsRepository, and writes go through the injected News bean. Each method wraps its work
 * in a try block, so any exception becomes an ERROR_NEWS error result instead of propagating to
 * the caller.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.util.XssUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.INewsMgrService;
import com.lc.ibps.common.api.INewsService;
import com.lc.ibps.common.system.domain.News;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;
import com.lc.ibps.common.system.repository.NewsRightsRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre> 
 * 描述：公告服务接口实现
 * </pre>
 */
@Api(tags = { "公告管理" }, value = "公告管理")
@Service
public class NewsProvider extends GenericProvider implements INewsService, INewsMgrService {
	
	// Source of the paged query results and single-record reads, set once by Spring through
	// setNewsRepository.
	private NewsRepository newsRepository;
	
	// Maps an organisation id to the news ids it has rights to; consulted only by query, and only
	// for non-super users.
	private NewsRightsRepository newsRightsRepository;

	// Domain object that performs every write here (save and deleteNews); one injected instance is
	// shared by all calls to this provider.
	private News news;
	
	@Autowired
	public void setNewsRepository(NewsRepository newsRepository) {
		this.newsRepository = newsRepository;
	}
	
	@Autowired
	public void setNewsRightsRepository(NewsRightsRepository newsRightsRepository) {
		this.newsRightsRepository = newsRightsRepository;
	}
	
	@Autowired
	public void setNews(News news) {
		this.news = news;
	}

	// Builds a filter from the request, restricts it for non-super users, adds the caller's id and
	// the current time as parameters, and wraps the repository rows as a page list. For example, a
	// non-super user whose organisation has rights to news A and B gets an ID_ parameter of [A,
	// B]. If that list is empty, or the user has no current organisation, the filter becomes
	// IS_PUBLIC_ = Y. Super users get neither filter.
	@SuppressWarnings("unchecked")
	@ApiOperation(value = "公告列表(分页条件查询)数据", notes = "公告列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<NewsPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<APIPageList<NewsPo>> result = new APIResult<APIPageList<NewsPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			if(!ContextUtil.isSuper()){
				if(BeanUtils.isNotEmpty(ContextUtil.getCurrentOrg())){
					String orgId = ContextUtil.getCurrentOrg().getId();
					List<String> newsIds = newsRightsRepository.getNewsIdList(orgId);
					if(BeanUtils.isNotEmpty(newsIds)){
						queryFilter.addParamsFilter("ID_", newsIds);
					} else{
						queryFilter.addFilterWithRealValue("IS_PUBLIC_", "Y", "Y", QueryOP.EQUAL);
					}
				}else{
					queryFilter.addFilterWithRealValue("IS_PUBLIC_", "Y", "Y", QueryOP.EQUAL);
				}
				
			}
			// Added for every caller, super users included, so the repository query always
			// receives the current user id and the request time.
			queryFilter.addParamsFilter("curUserId", ContextUtil.getCurrentUserId());
			queryFilter.addParamsFilter("curDate", new Date());
			List<NewsPo> newsPos = newsRepository.query(queryFilter);
			APIPageList<NewsPo> pageList = super.getAPIPageList(newsPos);
			result.setData(pageList);
			// The page metadata is exposed a second time as the pageResult variable, besides being
			// part of the page list in data.
			result.addVariable("pageResult", pageList.getPageResult());
		} catch (Exception e) {
			// Failures anywhere in the block, including while building the filter, end here; the
			// exception is handed to setExceptionResult together with the ERROR_NEWS code and
			// text.
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询公告信息", notes = "根据传入id查询，并返回公告信息")
	@Override
	public APIResult<NewsPo> get(@ApiParam(name="newsId",value="公告信息id",required=true) @RequestParam(name="newsId",required=true) String newsId) {
		APIResult<NewsPo> result = new APIResult<NewsPo>();
		try {
			// The local name shadows the news field; only the repository record is used here, and
			// whatever get returns for an unknown id becomes the data as is.
			NewsPo news = newsRepository.get(newsId);
			result.setData(news);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(), e);
		}
		return result;
	}

	// Escapes the content before saving, so the stored content is the escaped form. The id
	// variable is read from newsPo after news.save returns and is sent back along with a localised
	// success message.
	@ApiOperation(value = "保存", notes = "保存公告信息",extensions= {@Extension(properties={@ExtensionProperty(name="submitCtrl" ,value="Y")})})
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name="newsPo",value="公告信息对象",required=true)@RequestBody(required=true) NewsPo newsPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The blank check keeps null or whitespace-only content from reaching XssUtil; such
			// content is saved unchanged.
			if(StringUtil.isNotBlank(newsPo.getContent())){
				String notXssContent = XssUtil.escapeXSS(newsPo.getContent());
				newsPo.setContent(notXssContent);
			}
			news.save(newsPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.save"));
			result.addVariable("id", newsPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(), e);
		}
		return result;
	}
	
	// Runs the same steps as save, with the same success message key. It sets no draft flag
	// itself; newsPo is passed to news.save as received, after the content is escaped.
	@ApiOperation(value = "保存草稿", notes = "保存公告草稿信息",extensions= {@Extension(properties={@ExtensionProperty(name="submitCtrl" ,value="Y")})})
	@Signature
	@Override
	public APIResult<Void> saveDraft(@ApiParam(name="newsPo",value="公告信息对象",required=true)@RequestBody(required=true) NewsPo newsPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(StringUtil.isNotBlank(newsPo.getContent())){
				String notXssContent = XssUtil.escapeXSS(newsPo.getContent());
				newsPo.setContent(notXssContent);
			}
			news.save(newsPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.save"));
			result.addVariable("id", newsPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除(批量)", notes = "批量删除公告记录",extensions= {@Extension(properties={@ExtensionProperty(name="submitCtrl" ,value="Y")})})
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name="newsIds",value="公告信息id数组",required=true)@RequestParam(name = "newsIds", required = true)  String[] newsIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to deleteNews in a single call, so a failure yields one error result with
			// no per-id detail.
			news.deleteNews(newsIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(), e);
		}
		return result;
	}
}
