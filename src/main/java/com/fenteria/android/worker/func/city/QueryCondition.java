/*
 * Holds the current search criteria: a city, a sort, a region and several category Items, along
 * with paging and an optional location point. Item is a plain code/value pair, and selectors pass
 * such pairs back when an option is chosen. The two factory methods seed the city from
 * getDefaultCity and differ only in the PageInfo they start with. The setters do not notify
 * anyone; callers must call fireChagned to tell the single ChangedListener.
 */
package com.fenteria.android.worker.func.city;

import android.util.Log;

import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.util.LogUtil;
import com.fenteria.android.worker.func.util.Util;

import java.util.Iterator;

/**
 * 对条件的封装即可
 */
public class QueryCondition {
    /**
     * Both items show the label "不限" but carry codes "0" and "6", so only the code tells them
     * apart.
     */
    public static Item NO_LIMIT = new Item("0", "不限");
    public static Item NO_LIMIT2 = new Item("6", "不限");
    /**
     * Fallback city, returned when CITY_LIST is empty or no city name could be resolved.
     */
    public static Item beijing = new Item("921", "北京");

    private Item city;
    private Item sort;
    private Item quyu;
    private Item jiguan;
    private Item di;
    private Item leixing;
    private Item nengli;
    private Item gongzi;
    private Item nianling;
    private Item gongzuojingyan;
    private Item xueli;
    private LocationPoint locationPoint;

    private PageInfo pageInfo;
    private ChangedListener changedListener;

    /**
     * Resolution order: the session's last city if it is non-empty, otherwise the Baidu-located
     * city. A "市" ending is removed, e.g. "北京市" becomes "北京", and replace removes every "市" in the
     * name, not only the last. Matching is by display value, not by code.
     */
    public static Item getDefaultCity() {
        if (!InnerData.CITY_LIST.isEmpty()) {
            String defaultCity = null;
            try {
                Log.e("defaultCity","Baomu51ApplicationCustomer.getInstance().getSession().getLastCity()" +Baomu51ApplicationCustomer.getInstance().getSession().getLastCity());
                if (!Util.isEmpty(Baomu51ApplicationCustomer.getInstance().getSession().getLastCity())) {
                    defaultCity = Baomu51ApplicationCustomer.getInstance().getSession().getLastCity();
                    System.out.println("defaultCity====getLastCity===??=====>"+defaultCity);
                } else {
                    defaultCity = Baomu51ApplicationCustomer.getInstance().getSession().getBaiduCity();
                    System.out.println("defaultCity=====??==else=getBaiduCity====>"+defaultCity);
                }
                if(defaultCity.endsWith("市")){
                    defaultCity=defaultCity.replace("市","");
                }
            } catch (Exception e) {
                if (LogUtil.isDebug() && e.getMessage() != null) {
                    LogUtil.debug("baomu51", e.getMessage());
                }
            }
            // A resolved name that is not in the list falls back to the first list entry, not to
            // beijing.
            if (defaultCity != null) {
                for (Item item : InnerData.CITY_LIST) {
                    if (defaultCity.equals(item.getValue())) {
                        return item;
                    }
                }
                 return InnerData.CITY_LIST.get(0);   /*不在已有的城市列表中时取列表第一个城市*/
            }
        }
        return beijing;
    }

    /**
     * Only the city and the page info are filled; every filter Item starts as null, which callers
     * should treat as unset.
     */
    public static QueryCondition makeDefaultQueryCondition() {
        QueryCondition queryCondition = new QueryCondition();
        queryCondition.city = getDefaultCity();
        queryCondition.pageInfo  = PageInfo.defaultPageInfo();
        return queryCondition;
    }
    public static QueryCondition makeDefaultQueryCondition2() {
        QueryCondition queryCondition = new QueryCondition();
        queryCondition.city = getDefaultCity();
        queryCondition.pageInfo  = PageInfo.defaultPageInfo2();
        return queryCondition;
    }
    public Item getQuyu() {
        return quyu;
    }

    public void setQuyu(Item quyu) {
        this.quyu = quyu;
    }

    public Item getDi() {
        return di;
    }


    public void setDi(Item di) {
        this.di = di;
    }

    public Item getLeixing() {
        return leixing;
    }

    public void setLeixing(Item leixing) {
        this.leixing = leixing;
    }

    public Item getNengli() {
        return nengli;
    }

    public void setNengli(Item nengli) {
        this.nengli = nengli;
    }

    public Item getGongzi() {
        return gongzi;
    }

    public void setGongzi(Item gongzi) {
        this.gongzi = gongzi;
    }

    public Item getNianling() {
        return nianling;
    }

    public void setNianling(Item nianling) {
        this.nianling = nianling;
    }

    public Item getGongzuojingyan() {
        return gongzuojingyan;
    }

    public void setGongzuojingyan(Item gongzuojingyan) {
        this.gongzuojingyan = gongzuojingyan;
    }

    public Item getXueli() {
        return xueli;
    }

    public void setXueli(Item xueli) {
        this.xueli = xueli;
    }

    public Item getJiguan() {
        return jiguan;
    }

    public void setJiguan(Item jiguan) {
        this.jiguan = jiguan;
    }

    /**
     * Must be called explicitly after changing fields, since no setter calls it; nothing happens
     * without a listener.
     */
    public void fireChagned(){
        if(changedListener != null){
            changedListener.onConditionChanged(this);
        }
    }

    public static interface ChangedListener{
        public void onConditionChanged(QueryCondition conditon);
    }

    public void setChangedListener(ChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Always restores defaultPageInfo, even for a condition created by makeDefaultQueryCondition2.
     */
    public void resetPageInfo() {
        this.pageInfo = PageInfo.defaultPageInfo();
    }

    public Item getCity() {
        return city;
    }

    public void setCity(Item city) {
        this.city = city;
    }

    public Item getSort() {
        return sort;
    }

    public void setSort(Item sort) {
        this.sort = sort;
    }

    public LocationPoint getLocationPoint() {
        return locationPoint;
    }

    public void setLocationPoint(LocationPoint locationPoint) {
        this.locationPoint = locationPoint;
    }

    /**
     * Does not override equals, so two Items with the same code and value are still different
     * objects; compare them through getCode.
     */
    public static class Item {
        private String code;
        private String value;

        public Item() {

        }
        public Item(String code, String value) {
            this.code = code;
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
