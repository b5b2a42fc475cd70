/*
 * Mutable paging holder that starts with all three counts at 0. nextPage changes this same object
 * and returns it, so every holder of the reference sees the new page.
 */
package com.fenteria.android.worker.func.conn;

/**
 * 分页信息：客户端用作翻页游标（pageIndex 从 0 开始），服务器在查询结果中返回页数与总数。
 */
public class PageInfo {

	private int pageIndex;
	private int pageCount;
	private int totalCount;

	public static PageInfo defaultPageInfo() {
		return new PageInfo();
	}

	/**
	 * 与 defaultPageInfo 相同，从第一页开始。
	 */
	public static PageInfo defaultPageInfo2() {
		return defaultPageInfo();
	}

	/**
	 * 翻到下一页，返回自身。
	 */
	public PageInfo nextPage() {
		// There is no upper bound; callers must compare with pageCount themselves.
		pageIndex++;
		return this;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public String toString() {
		return "pageIndex=" + pageIndex + ",pageCount=" + pageCount + ",totalCount=" + totalCount;
	}
}
