/*
 * Keeps the category data in static lists and maps shared by the whole app. setCategoryList
 * empties them, sorts each row by its LEIBIE text into a fixed list or a parent-keyed map, and
 * then calls the single registered listener. The lists are cleared and refilled in place, never
 * replaced, so references taken before a reload see the new contents.
 */
package com.fenteria.android.worker.func.data;

import com.fenteria.android.worker.func.city.QueryCondition.Item;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础分类数据（城市、区域、筛选条件、排序），由 category 接口加载后供各选择器使用。
 * 每行：LEIBIE 分类名，ID 编码，DISPLAY 显示文字，PARENT 上级（区域为城市编码，地区为区域名称）。
 */
public class InnerData {

	public static List<Item> CITY_LIST = new ArrayList<Item>();
	/** 城市编码 → 区域 */
	public static Map<String, List<Item>> CITY_REGION_MAP = new HashMap<String, List<Item>>();
	/** 区域名称 → 地区 */
	public static Map<String, List<Item>> NATIVE_AREA_MAP = new HashMap<String, List<Item>>();
	public static List<Item> TYPE_LIST = new ArrayList<Item>();
	public static List<Item> SALARY_LEVEL_LIST = new ArrayList<Item>();
	public static List<Item> CAPABLITY_LIST = new ArrayList<Item>();
	public static List<Item> NATIVE_PLACE_LIST = new ArrayList<Item>();
	public static List<Item> PRACTICE_LIST = new ArrayList<Item>();
	public static List<Item> AGE_LIST = new ArrayList<Item>();
	public static List<Item> EDUCATION_LIST = new ArrayList<Item>();
	public static List<Item> SORT_LIST = new ArrayList<Item>();

	public static OnCategoryLoadedListener onCategoryLoadedListener;

	/**
	 * Maps each fixed LEIBIE text to its list; a row whose category is missing here and is neither
	 * 区域 nor 地区 is dropped by setCategoryList.
	 */
	private static final Map<String, List<Item>> LISTS = new HashMap<String, List<Item>>();
	static {
		LISTS.put("城市", CITY_LIST);
		LISTS.put("服务员类型", TYPE_LIST);
		LISTS.put("工资", SALARY_LEVEL_LIST);
		LISTS.put("能力", CAPABLITY_LIST);
		LISTS.put("籍贯", NATIVE_PLACE_LIST);
		LISTS.put("工作经验", PRACTICE_LIST);
		LISTS.put("年龄", AGE_LIST);
		LISTS.put("学历", EDUCATION_LIST);
		LISTS.put("排序", SORT_LIST);
	}

	/**
	 * 按分类拆分接口返回的行（保持行的顺序），然后通知监听者。
	 */
	public static synchronized void setCategoryList(List<Map<String, Object>> categoryList) {
		// The method holds the class lock, and the listener is called while still holding it, so a
		// second reload cannot interleave with this one or its notice.
		for (List<Item> list : LISTS.values()) {
			list.clear();
		}
		CITY_REGION_MAP.clear();
		NATIVE_AREA_MAP.clear();
		for (Map<String, Object> row : categoryList) {
			String leibie = (String) row.get("LEIBIE");
			// ID and DISPLAY pass through text(), so a numeric JSON value becomes a whole-number
			// string and a missing value stays null.
			Item item = new Item(text(row.get("ID")), text(row.get("DISPLAY")));
			if ("区域".equals(leibie)) {
				// Rows that share a PARENT append to one list in input order; a duplicate row is
				// added twice.
				add(CITY_REGION_MAP, text(row.get("PARENT")), item);
			} else if ("地区".equals(leibie)) {
				add(NATIVE_AREA_MAP, text(row.get("PARENT")), item);
			} else if (LISTS.containsKey(leibie)) {
				LISTS.get(leibie).add(item);
			}
		}
		// Fires even for an empty input, after which every list and map is empty.
		fireCategoryLoaded();
	}

	public static void fireCategoryLoaded() {
		if (onCategoryLoadedListener != null) {
			onCategoryLoadedListener.onCategoryLoaded();
		}
	}

	private static void add(Map<String, List<Item>> map, String key, Item item) {
		List<Item> list = map.get(key);
		if (list == null) {
			list = new ArrayList<Item>();
			map.put(key, list);
		}
		list.add(item);
	}

	// JSON 数字编码（如 921.0）转为 "921"
	private static String text(Object value) {
		return value instanceof Number ? new DecimalFormat("0").format(value) : (value == null ? null : value.toString());
	}

	public interface OnCategoryLoadedListener {
		void onCategoryLoaded();
	}
}
