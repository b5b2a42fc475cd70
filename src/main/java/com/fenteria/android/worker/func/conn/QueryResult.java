/*
 * Plain holder filled by a response transformer; both fields stay null until set, so callers check
 * dataInfo for null and empty, as load_yue does.
 */
package com.fenteria.android.worker.func.conn;

import java.util.List;

/**
 * 查询类报文的结果：本页数据 dataInfo 与分页信息 pageInfo。
 */
public class QueryResult<T> {

	private List<T> dataInfo;
	private PageInfo pageInfo;

	public List<T> getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(List<T> dataInfo) {
		this.dataInfo = dataInfo;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	@Override
	public String toString() {
		return "dataInfo=" + dataInfo + ",pageInfo=" + pageInfo;
	}
}
