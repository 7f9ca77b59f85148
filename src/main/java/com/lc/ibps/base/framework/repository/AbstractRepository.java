/*
 * Generic single-table repository over NamedParameterJdbcTemplate that maps rows to Po objects by
 * turning column names into bean property names. Reads select all columns and set each writable
 * property that has a matching column. Writes use the table's column list, read once from an empty
 * query, and bind each readable property. query wraps a base select as a subquery, adds checked
 * field conditions, ordering and optional LIMIT/OFFSET paging, and counts the total when paging.
 * Subclasses supply the Po class and the table name.
 */
package com.lc.ibps.base.framework.repository;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.JdbcUtils;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.page.PageResult;

import cn.hutool.core.util.StrUtil;

/**
 * 单表仓库基类：按表的列读写 Po，列名为属性名的大写下划线形式加下划线结尾（partyType → PARTY_TYPE_），
 * 没有对应列的属性不读写。
 */
public abstract class AbstractRepository<P> {

	/** 主键列 */
	public static final String ID_COLUMN = "ID_";

	/**
	 * Accepts a plain identifier or one dotted name such as Q.NAME_; any other field or sort name
	 * is rejected before it is placed into SQL.
	 */
	private static final Pattern FIELD_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

	private final Class<P> poClass;
	private final String tableName;
	/**
	 * Column list cached on first write and volatile so other threads see it; two threads may both
	 * run the lookup, which only repeats the same query.
	 */
	private volatile List<String> columns;

	protected NamedParameterJdbcTemplate jdbcTemplate;

	protected AbstractRepository(Class<P> poClass, String tableName) {
		this.poClass = poClass;
		this.tableName = tableName;
	}

	@Autowired
	public void setJdbcTemplate(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public P get(String id) {
		// Gives null when no row has the id; if several rows match, the first is returned.
		List<P> list = queryList(selectSql() + " WHERE " + ID_COLUMN + " = :id", Collections.singletonMap("id", id));
		return list.isEmpty() ? null : list.get(0);
	}

	public List<P> findAll() {
		return queryList(selectSql(), Collections.emptyMap());
	}

	public List<P> findByIds(Collection<String> ids) {
		// An empty collection returns early because an empty IN () list is not valid SQL.
		if (ids.isEmpty()) {
			return new ArrayList<P>();
		}
		return queryList(selectSql() + " WHERE " + ID_COLUMN + " IN (:ids)", Collections.singletonMap("ids", ids));
	}

	/**
	 * 按字段条件、排序与分页查询；有分页时结果带分页结果
	 */
	public List<P> query(QueryFilter queryFilter) {
		return query(queryFilter, selectSql(), new HashMap<String, Object>());
	}

	public void create(P po) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(po);
		Map<String, Object> args = new HashMap<String, Object>();
		List<String> names = new ArrayList<String>();
		for (String column : getColumns()) {
			// Only columns with a readable property are inserted, so other table columns get their
			// database default.
			String property = property(bean, column);
			if (bean.isReadableProperty(property)) {
				names.add(column);
				args.put(property, bean.getPropertyValue(property));
			}
		}
		StringBuilder values = new StringBuilder();
		for (String column : names) {
			// Example: columns ID_ and NAME_ give values ":id, :name", matching the keys put into
			// args.
			values.append(values.length() == 0 ? ":" : ", :").append(property(bean, column));
		}
		jdbcTemplate.update("INSERT INTO " + tableName + " (" + String.join(", ", names) + ") VALUES (" + values + ")", args);
	}

	/**
	 * 按主键更新除主键与创建人、创建时间以外的列
	 */
	public void update(P po) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(po);
		Map<String, Object> args = new HashMap<String, Object>();
		StringBuilder sets = new StringBuilder();
		for (String column : getColumns()) {
			String property = property(bean, column);
			// ID_ appears only in the WHERE clause, and the creation columns keep their stored
			// values.
			if (bean.isReadableProperty(property) && !ID_COLUMN.equals(column) && !"CREATE_BY_".equals(column) && !"CREATE_TIME_".equals(column)) {
				sets.append(sets.length() == 0 ? "" : ", ").append(column).append(" = :").append(property);
				args.put(property, bean.getPropertyValue(property));
			}
		}
		// The id is bound separately under "id"; a Po without an id property throws here.
		args.put("id", bean.getPropertyValue("id"));
		jdbcTemplate.update("UPDATE " + tableName + " SET " + sets + " WHERE " + ID_COLUMN + " = :id", args);
	}

	public void delete(String id) {
		jdbcTemplate.update("DELETE FROM " + tableName + " WHERE " + ID_COLUMN + " = :id", Collections.singletonMap("id", id));
	}

	public void deleteByIds(String... ids) {
		// No ids means no statement is run.
		if (ids.length > 0) {
			jdbcTemplate.update("DELETE FROM " + tableName + " WHERE " + ID_COLUMN + " IN (:ids)", Collections.singletonMap("ids", Arrays.asList(ids)));
		}
	}

	/**
	 * 执行本表的查询语句，结果按列映射为 Po
	 */
	protected List<P> queryList(String sql, Map<String, ?> args) {
		return jdbcTemplate.query(sql, args, rowMapper());
	}

	protected String selectSql() {
		return "SELECT * FROM " + tableName;
	}

	private String condition(QueryField filter, String name, Map<String, Object> args) {
		String field = checkField(filter.getField());
		QueryOP op = filter.getOp();
		// NOTNULL compares against nothing, so no parameter is bound.
		if (op == QueryOP.NOTNULL) {
			return field + " " + op.op();
		}
		if ((op == QueryOP.IN || op == QueryOP.NOTIN) && BeanUtils.isEmpty(filter.getValue())) {
			// An empty IN list matches no row and an empty NOT IN list matches every row, so no
			// empty parentheses reach the SQL.
			return op == QueryOP.IN ? "1 = 0" : "1 = 1";
		}
		if (op == QueryOP.IN || op == QueryOP.NOTIN) {
			// 值可为集合、数组或逗号分隔的文本
			Object value = filter.getValue();
			// Example: "a,b" becomes [a, b], which the template expands into two placeholders; the
			// parts are not trimmed.
			args.put(name, value instanceof String ? Arrays.asList(((String) value).split(","))
					: value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
			return field + " " + op.op() + " (:" + name + ")";
		}
		args.put(name, filter.getValue());
		return field + " " + op.op() + " :" + name;
	}

	private String checkField(String field) {
		if (field == null || !FIELD_NAME.matcher(field).matches()) {
			// The rejected field is passed as the message argument; a null field also fails here.
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.base.framework.repository.field", field));
		}
		return field;
	}

	private RowMapper<P> rowMapper() {
		return (rs, rowNum) -> {
			// The Po class needs a no-argument constructor.
			P po = org.springframework.beans.BeanUtils.instantiateClass(poClass);
			BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(po);
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Uses the column label, so aliases in a custom select also map to properties.
				String property = property(bean, meta.getColumnLabel(i));
				if (bean.isWritableProperty(property)) {
					// Converts the column value to the property's type through JdbcUtils; columns
					// without a writable property are skipped.
					bean.setPropertyValue(property, JdbcUtils.getResultSetValue(rs, i, bean.getPropertyType(property)));
				}
			}
			return po;
		};
	}

	private List<String> getColumns() {
		if (columns == null) {
			// WHERE 1 = 0 returns no rows but still carries the column metadata.
			columns = jdbcTemplate.getJdbcTemplate().query("SELECT * FROM " + tableName + " WHERE 1 = 0", rs -> {
				List<String> names = new ArrayList<String>();
				ResultSetMetaData meta = rs.getMetaData();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Upper-cased so the comparisons with ID_ and the creation columns in update
					// work whatever case the database reports.
					names.add(meta.getColumnLabel(i).toUpperCase());
				}
				return names;
			});
		}
		return columns;
	}

	/**
	 * 列名转属性名：PARTY_TYPE_ → partyType
	 */
	private static String toProperty(String column) {
		// Example: PARTY_TYPE_ becomes party_type, then partyType.
		return StrUtil.toCamelCase(StrUtil.removeSuffix(column, "_").toLowerCase());
	}

	/**
	 * 按给定的查询语句（作为子查询）加上字段条件、排序与分页查询；args 为该语句的命名参数
	 */
	protected List<P> query(QueryFilter queryFilter, String baseSql, Map<String, Object> args) {
		StringBuilder where = new StringBuilder();
		List<QueryField> filters = queryFilter.getFilters();
		// Parameters are named p0, p1 and so on by filter position; a caller's args under those
		// names would be overwritten.
		for (int i = 0; i < filters.size(); i++) {
			where.append(where.length() == 0 ? " WHERE " : " AND ").append(condition(filters.get(i), "p" + i, args));
		}
		// The base SQL is wrapped as subquery Q, so filters and sorting apply to its output
		// columns whatever joins it contains.
		StringBuilder sql = new StringBuilder("SELECT * FROM (" + baseSql + ") Q").append(where);
		List<FieldSort> sorts = queryFilter.getFieldSortList();
		for (int i = 0; sorts != null && i < sorts.size(); i++) {
			// The direction is written by its enum name, for example ASC or DESC.
			sql.append(i == 0 ? " ORDER BY " : ", ").append(checkField(sorts.get(i).getField())).append(' ').append(sorts.get(i).getDirection().name());
		}
		Page page = queryFilter.getPage();
		if (page == null) {
			// Without a page, all matching rows come back and no count query runs.
			return new PageList<P>(queryList(sql.toString(), args), null);
		}
		// The count uses the same conditions and args but no ordering, and runs before limit and
		// offset are added, so it sees every match.
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + baseSql + ") Q" + where, args, Integer.class);
		// The paging values are added to the caller's args map, which this method changes.
		args.put("limit", page.getPageSize());
		args.put("offset", page.getStartIndex());
		sql.append(" LIMIT :limit OFFSET :offset");
		return new PageList<P>(queryList(sql.toString(), args), new PageResult(page.getPageNo(), page.getPageSize(), total));
	}

	/**
	 * 列对应的属性名；属性名只差大小写时（groupID 对 GROUP_ID_）取 Po 的属性名
	 */
	private static String property(BeanWrapper bean, String column) {
		String property = toProperty(column);
		// The case-insensitive scan runs only when the exact camel-case name is not readable; if
		// nothing matches, the converted name is returned, and callers skip it as unreadable or
		// unwritable.
		if (!bean.isReadableProperty(property)) {
			for (java.beans.PropertyDescriptor pd : bean.getPropertyDescriptors()) {
				if (pd.getName().equalsIgnoreCase(property)) {
					return pd.getName();
				}
			}
		}
		return property;
	}
}
