/*
 * Holds strategy result rows; StrategyWinsList.ListBean declares the same fifteen fields with the
 * same types, but the two types are not interchangeable.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StrategyResultList {

	public List<ListBean> list;

	public static class ListBean {

		public long id;
		public long strategy_id;
		public String code;
		public String stock_title;
		public String in_date;
		public int in_time;
		public int in_price;
		public int stop_time;
		public int stop_price;
		public int stop_type;
		public int sale_type;
		public int status;
		public int win_percent;
		public String created;
		public String updated;

	}
}
