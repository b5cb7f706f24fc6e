package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 分页链接
 * 
 */
public class Links implements Serializable {

	/**
	 * The server's _links block of a paged list (self, next, last). Nothing reads it; paging goes
	 * by Meta.
	 */

}
