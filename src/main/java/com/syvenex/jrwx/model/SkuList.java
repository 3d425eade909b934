/*
 * Holds SKU entries for products, each with pricing, GiftBean attributes and discount entries
 * reused from SkuDiscountObject, plus a Long ignore list.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class SkuList extends BaseCacheObject{

	public List<Long> ignore;

	public List<ListBean> list;

	public static class ListBean {

		public long	id;
		public long teacher_id;
		public long	product_id;// 产品id
		public long product_category;
		public String title;		//  卡类型标题
		public int unit;
		public float  origin_price;
		public float current_price;
		public int value;
		public int status;
		public String created_at;
		public String updated_at;
		public String product_title;
		public int product_status;
		public String product_cover;
		// 获取对应的属性值
		public List<GiftBean> attributes;
		/**
		 * These m-prefixed fields are not transient, unlike those in RoomMessage, so any
		 * serializer working from fields includes them.
		 */
		public int		mDayPrice;
		public boolean	mIsMinDayPrice;				// 表示是否是最少的一天的价格
		public List<SkuDiscountObject.ListEntity>	mDiscoutList;
		public float	mDiscountPrice;
		public boolean	mIsCheck;

	}

	public static class GiftBean {

		public long id;
		public long sku_id;
		public String attribute;
		public String attribute_value;
		/**
		 * sort is a String, so comparing it as text puts "10" before "9".
		 */
		public String sort;

	}
}
