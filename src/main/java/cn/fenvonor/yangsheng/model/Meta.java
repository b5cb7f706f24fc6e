/*
 * A Serializable paging block with three ints: total item count, page count and current page; each
 * reads 0 until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 分页信息
 * 
 */
public class Meta implements Serializable {

	/**
	 * The server's _meta block of a paged list; currentPage counts from 1.
	 */
	private int totalCount;
	private int pageCount;
	private int currentPage;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * No range check: a value above pageCount is stored as given.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
