/*
 * Holds page, query and title with accessors; total, read-only outside this package, starts at -1,
 * and hasMore starts true with no accessors.
 */
package com.ralrimex.workgroup.beans;

public class PagedQuery {
	private int page;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotal() {
		return total;
	}

	String query = null;
	String title = null;
	int total = -1;
	boolean hasMore = true;

}
