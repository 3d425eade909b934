/*
 * Same twelve row fields and refresh flag as StrategyMyMoreList, in its own ListBean type; refresh
 * defaults to false.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StrategyMyPullDownList {

	public boolean refresh;
	public List<ListBean> list;

	public static class ListBean {

		public long id;
		public long strategy_id;
		public long result_id;
		public String		code;
		public long uid;
		public String		stock_title;
		public int 	in_type;
		public int 	pay_type;
		public int 	sale_price;
		public int 	buy_time;
		public int win_percent;
		public boolean	is_done;
	}
}
