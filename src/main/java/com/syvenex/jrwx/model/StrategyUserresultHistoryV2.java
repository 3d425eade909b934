/*
 * Holds tracking history rows; ListBean is a static Serializable class, so a row can be serialized
 * on its own without the enclosing list object.
 */
package com.syvenex.jrwx.model;

import java.io.Serializable;
import java.util.List;

public class StrategyUserresultHistoryV2 extends BaseCacheObject {

	public List<ListBean> list;

	public static class ListBean implements Serializable {

		public long id;
		public long teacher_id;
		public long strategy_id;
		public long strategy_son_id;
		public String code;
		public String stock_title;
		/**
		 * strategyTitle is camel case, unlike its snake case neighbours, and this row has no
		 * nested strategy_info.
		 */
		public String strategyTitle;
		public String in_date;
		public long in_time;
		public long in_price;
		public String stop_date;
		public long stop_time;
		public long stop_price;
		public long stop_type;
		public long win_percent;
		public long sale_type;
		public long signal_price;
		public String created;
		public String updated;

		public long signal_time;
		public long status;
	}
}
