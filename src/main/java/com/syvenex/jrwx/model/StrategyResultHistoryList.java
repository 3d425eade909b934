/*
 * Holds history rows as XuanGuResultObj items; list is null until set.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StrategyResultHistoryList extends BaseCacheObject {

	public List<XuanGuResultObj> list;

}
