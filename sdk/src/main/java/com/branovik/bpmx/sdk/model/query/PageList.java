/*
 * Holds one page of query results together with its paging numbers, and copies it into a page of
 * another row type, either by bean property copy or by a mapping function. Page, page size and
 * total carry over unchanged in both cases.
 */
package com.branovik.bpmx.sdk.model.query;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * 分页结果
 */
public class PageList<E> implements Serializable {

	public PageList() {

	}
	List<E> rows;
	//总数量
	long total;
	//当前页数
	long page;
	//每页条数
	long pageSize;

	public PageList(List<E> rows, long page, long pageSize, long total){
		this.rows = rows;
		this.total = total;
		this.page = page;
		this.pageSize = pageSize;
	}
	/**
	 * Wraps a whole unpaged list: the total becomes the list's size, and it is 0 for null or empty
	 * input because setRows swaps those for an empty list. The page and page size stay 0.
	 */
	public PageList(List<E> resultRows){
		setRows(resultRows);
		total = this.rows.size();
	}
	public List<E> getRows() {
		return rows;
	}

	/**
	 * 设置记录列表，为空时使用空列表
	 */
	public void setRows(List<E> rows) {
		this.rows = rows;
		if (ObjUtil.isEmpty(rows)) {
            this.rows = new ArrayList<>();
        }
	}

	/**
	 * 获取记录总数
	 */
	public long getTotal() {
		return total;
	}
	public void setTotal(long total) {
		this.total = total;
	}
	public long getPage() {
		return page;
	}
	public void setPage(long page) {
		this.page = page;
	}

	public long getPageSize() {
		return pageSize;
	}
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * 类型转换
	 */
	public <T> PageList<T> transRowsType(Class<T> tClass){
		if (ObjUtil.isEmpty(rows)) {
            return new PageList<>(new ArrayList<>(), page, pageSize, total);
        }
		List<T> transRows = new ArrayList<>();
		// Each row becomes a new tClass instance filled from its properties with matching names,
		// and the rows keep their order.
		rows.forEach(r->transRows.add(BeanUtil.copyProperties(r,tClass)));
		return new PageList<>(transRows,page,pageSize,total);
	}

	/**
	 * 类型转换
	 */
	public <R> PageList<R> transRowsType(Function<E,R> function){
		PageList<R> newPageList = new PageList<>();
		newPageList.setPage(page);
		newPageList.setPageSize(pageSize);
		newPageList.setTotal(total);

		// With no rows the function is never called, and the result gets an empty list instead of
		// null.
		if (ObjUtil.isEmpty(rows)) {
            newPageList.setRows(new ArrayList<>());
            return newPageList;
        }
		List<R> newDatas = new ArrayList<>();
		rows.forEach(p->newDatas.add(function.apply(p)));
		newPageList.setRows(newDatas);
		return newPageList;
	}
}
