/*
 * Lists strategy rows of twelve fields; StrategyMyMoreList and StrategyMyPullDownList repeat them
 * in separate, unrelated ListBean types.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StrategyMyList {

	public List<ListBean> list;

	public static class ListBean {

		public long id;
		public long strategy_id;
		public long result_id;
		public String code;
		public long uid;
		public String stock_title;
		public int in_type;
		public int pay_type;
		public int sale_price;
		public int buy_time;
		public int win_percent;
		public boolean is_done;
	}
}
