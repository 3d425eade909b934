/*
 * Holds strategy entries; StrategyUserPoolResult.StrategyInfoBean uses the same names but long
 * numbers, so copying into here needs int casts.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StrategyList extends BaseCacheObject {

	public List<ListBean> list;

	public static class ListBean {
		public long	id;
		public long	father_id;
		public int 	expire;
		public int 	top;
		public int success_percent;
		public String kline_type;
		public String created;
		public String updated;
		public String title;
	}
}
