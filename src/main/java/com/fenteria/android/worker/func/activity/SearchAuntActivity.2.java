package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.fenteria.android.worker.func.city.AreaConditionSelector;
import com.fenteria.android.worker.func.city.CityConditionSelector;
import com.fenteria.android.worker.func.city.FilterConditionSelector;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.city.SortSelector;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.widget.XListView;
import java.util.HashMap;
import java.util.Map;

public class SearchAuntActivity extends Activity implements View.OnClickListener,
										CityConditionSelector.OnCitySelected, QueryCondition.ChangedListener, 
										FilterConditionSelector.OnFilterConditionSelectedListener, 
										AreaConditionSelector.OnAreaConditionSelectorListener, XListView.IXListViewListener, 
										SortSelector.OnSortSelectedListener, AdapterView.OnItemClickListener, 
										InnerData.OnCategoryLoadedListener, HttpResponseListener{

	private QueryCondition queryCondition;

	
	private String px_gzjy;//工作经验
	private String px_updatetime;
	private String px_hpl;
	private String px_zgts;//在岗天数
	private String px_qwgz;//期望工资
	private String zjz;//证件照
	private String pxjl;//培训经历
	
	private String sxxl;//学历
	
	private String zgts;//在岗年限
	private String hpl;//好评率
	private String xz;//星座
	private String sx;//属相
	private String aybx; //保险

	
	/**
	 * 根据当前的查询条件、排序和筛选项构造搜索请求参数
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {	
		// Values are Integer or String, so the map is typed Object until the final conversion.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// With no page info the first page (0) is requested. The page size is 10 either way.
		if (this.queryCondition.getPageInfo() != null) {
			PageInfo pageInfo = queryCondition.getPageInfo();
			dataMap.put("currentPage", pageInfo.getPageIndex());
			System.out.println("pageInfo.getPageIndex()===>"+pageInfo.getPageIndex());
			dataMap.put("pageSize", 10);
		} else {
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 10);
		}
		//城市
		if (!"0".equals(this.queryCondition.getCity().getCode())) {
			String sCode = this.queryCondition.getCity().getCode();
			System.out.println("sCode====>"+sCode);
			try {
				dataMap.put("chengshi", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//类型====leixing
		System.out.println("类型=====getLeixing=传参==类型====??==>"+queryCondition.getLeixing().getValue());
		// Leaving out NO_LIMIT keeps "leixing" absent rather than sending the no-limit code as a
		// value.
		if (this.queryCondition.getLeixing() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getLeixing().getCode())) {
			String sCode =  this.queryCondition.getLeixing().getCode();
			try {
				dataMap.put("leixing", Integer.parseInt(sCode));
				System.out.println("leixing======传参==sCode"+"======>"+sCode);
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//能力====nengli
		if (this.queryCondition.getNengli() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getNengli().getCode())) {
			String sCode =  this.queryCondition.getNengli().getCode();
			try {
				dataMap.put("nengli", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//工资====gongzi
		if (this.queryCondition.getGongzi() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getGongzi().getCode())) {
			String sCode =  this.queryCondition.getGongzi().getCode();
			System.out.println("传参===工资===sCode===》"+sCode);
			try {
				dataMap.put("gongzi", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		
//参数================排序 start	
		if (px_updatetime != null) {
			dataMap.put("paixu", 1);
			System.out.println("传参===》更新时间===》"+px_updatetime);			
		}
		if (px_hpl != null) {
			dataMap.put("paixu", 15);//好评率15
			System.out.println("传参===》好评率===》"+px_hpl);			
		}
		if (px_zgts != null) {
			dataMap.put("paixu", 5);//在岗天数5
			System.out.println("传参===》在岗天数===》"+px_zgts);			
		}
		if (px_qwgz != null) {
			dataMap.put("paixu", 3);//期望工资3
			System.out.println("传参===》期望工资===》"+px_qwgz);			
		}
		// Later checks overwrite earlier ones, so when several sort fields are set the last one
		// wins: work experience (11), then expected wage (3), then days on duty (5), then praise
		// rate (15), then update time (1).
		if (px_gzjy != null) {
			dataMap.put("paixu", 11);//工作经验11
			System.out.println("传参===》工作经验===》"+px_gzjy);			
		}
//参数================排序 end
//参数================筛选 start		
		if (sxxl != null && sxxl.equals("不限")) {
			dataMap.put("xueli", 0);
			System.out.println("传参====学历====》不限===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("小学")) {
			dataMap.put("xueli", 61);
			System.out.println("传参====学历====》小学===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("初中")) {
			dataMap.put("xueli", 62);
			System.out.println("传参====学历====》初中===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("高中")) {
			dataMap.put("xueli", 63);
			System.out.println("传参====学历====》高中===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("中专")) {
			dataMap.put("xueli", 64);
			System.out.println("传参====学历====》中专===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("大专")) {
			dataMap.put("xueli", 65);
			System.out.println("传参====学历====》大专===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("本科")) {
			dataMap.put("xueli", 66);
			System.out.println("传参====学历====》本科===》"+sxxl);
		} else {
			dataMap.put("xueli", 0);		
		    System.out.println("传参====学历====》什么都没选===》");
		}
		
		// The duration labels map to buckets 1 to 5 in order, for example "3-5年" gives 3. "不限", no
		// choice and any other label all send 0.
		if (zgts  != null && zgts.equals("不限")) {
			dataMap.put("zaigangtianshu", 0);
			System.out.println("传参====在岗天数====》不限===》"+ zgts);
		} else if (zgts != null && zgts.equals("1年以下")) {
			System.out.println("传参====在岗天数====》一年以下===》"+zgts);
			dataMap.put("zaigangtianshu", 1);
		} else if (zgts != null && zgts.equals("1-3年")) {
			dataMap.put("zaigangtianshu", 2);
			System.out.println("传参====在岗天数====》1-3年===》"+zgts);
		} else if (zgts != null && zgts.equals("3-5年")) {
			dataMap.put("zaigangtianshu", 3);
			System.out.println("传参====在岗天数====》3-5年===》"+zgts);
		} else if (zgts != null && zgts.equals("5-10年")) {
			dataMap.put("zaigangtianshu", 4);
			System.out.println("传参====在岗天数====》5-10年===》"+zgts);
		} else if (zgts != null && zgts.equals("10年以上")) {
			dataMap.put("zaigangtianshu", 5);
			System.out.println("传参====在岗天数====》10年以上===》"+zgts);
		} else {
			dataMap.put("zaigangtianshu", 0);		
		    System.out.println("传参====在岗天数====》什么都没选===》");
		}
		
		// The praise-rate labels map to buckets 1 to 5 from lowest to highest, for example
		// "80%-90%" gives 4. The label must match exactly, including the "%" signs. Anything else
		// sends 0.
		if (hpl != null && hpl.equals("不限")) {
			dataMap.put("haopinglv", 0);
			System.out.println("传参====好评率====》 不限===》"+ hpl);
		} else if (hpl != null && hpl.equals("60%以下")) {
			dataMap.put("haopinglv", 1);
			System.out.println("传参====好评率====》 60%以下===》"+ hpl);
		} else if (hpl != null && hpl.equals("60%-70%")) {
			dataMap.put("haopinglv", 2);
			System.out.println("传参====好评率====》 60%--70%===》"+hpl);
		} else if (hpl != null && hpl.equals("70%-80%")) {
			dataMap.put("haopinglv", 3);
			System.out.println("传参====好评率====》 70%--80%===》"+hpl);
		} else if (hpl != null && hpl.equals("80%-90%")) {
			dataMap.put("haopinglv", 4);
			System.out.println("传参====好评率====》 80%--90%===》"+hpl);
		} else if (hpl != null && hpl.equals("90%以上")) {
			dataMap.put("haopinglv", 5);
			System.out.println("传参====好评率====》 90%以上===》"+hpl);
		} else {
			dataMap.put("haopinglv", 0);		
		    System.out.println("传参====好评率====》什么都没选===》");
		}
		
		// Only the twelve listed sign names are passed through as text. "不限", null or any other
		// string sends an empty string, so the key is always present.
		if (xz != null && xz.equals("不限")) {
			dataMap.put("xingzuo", "");
			System.out.println("传参====星座====》不限===》"+xz);
		} else if (xz != null && xz.equals("摩羯座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》摩羯===》"+xz);
		} else if (xz != null && xz.equals("水瓶座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》水瓶===》"+xz);
		} else if (xz != null && xz.equals("双鱼座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》双鱼===》"+xz);
		} else if (xz != null && xz.equals("白羊座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》白羊===》"+xz);
		} else if (xz != null && xz.equals("金牛座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》金牛===》"+xz);
		} else if (xz != null && xz.equals("双子座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》双子===》"+xz);
		} else if (xz != null && xz.equals("巨蟹座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》巨蟹===》"+xz);
		} else if (xz != null && xz.equals("狮子座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》狮子===》"+xz);
		} else if (xz != null && xz.equals("处女座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》处女===》"+xz);
		} else if (xz != null && xz.equals("天秤座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》天秤===》"+xz);
		} else if (xz != null && xz.equals("天蝎座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》天蝎===》"+xz);
		} else if (xz != null && xz.equals("射手座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》射手===》"+xz);
		} else {
			dataMap.put("xingzuo", "");		
		    System.out.println("传参========》什么都没选===》");
		}
		
		// Only the twelve listed zodiac animals are passed through. Every other value, including
		// "不限", sends an empty string.
		if (sx != null && sx.equals("不限")) {
			dataMap.put("shuxiang", "");
			System.out.println("传参====属相====》不限===》"+sx);
		} else if (sx != null && sx.equals("鼠")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》鼠===》"+sx);
		} else if (sx != null && sx.equals("牛")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》牛===》"+sx);
		} else if (sx != null && sx.equals("虎")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》虎===》"+sx);
		} else if (sx != null && sx.equals("兔")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》兔===》"+sx);
		} else if (sx != null && sx.equals("龙")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》龙===》"+sx);
		} else if (sx != null && sx.equals("蛇")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相===》蛇===》"+sx);
		} else if (sx != null && sx.equals("马")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》马===》"+sx);
		} else if (sx != null && sx.equals("羊")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》羊===》"+sx);
		} else if (sx != null && sx.equals("猴")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》猴===》"+sx);
		} else if (sx != null && sx.equals("鸡")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》鸡===》"+sx);
		} else if (sx != null && sx.equals("狗")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》狗===》"+sx);
		} else if (sx != null && sx.equals("猪")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》猪===》"+sx);
		} else {
			dataMap.put("shuxiang", "");		
		    System.out.println("传参========》什么都没选===》");
		}
		
		// Only "有" is forwarded. Any other value, or none, sends an empty string, so "no limit"
		// and "unset" are the same to the server.
		if (pxjl != null && pxjl.equals("不限")) {
			dataMap.put("peixunjingli", "");
			System.out.println("传参====培训经历====》不限===》"+pxjl);
		} else if (pxjl != null && pxjl.equals("有")) {
			dataMap.put("peixunjingli", pxjl);
			System.out.println("传参====培训经历====》有===》"+pxjl);
		} else {
			dataMap.put("peixunjingli", "");		
		    System.out.println("传参====培训经历====》什么都没选===》");
		}
		

		
		// This follows the same rule as the training field: only "有" is sent as is, and otherwise
		// an empty string is sent.
		if (zjz != null && zjz.equals("不限")) {
			dataMap.put("zhengjianzhao", "");
			System.out.println("传参====证件照====》不限===》"+zjz);
		} else if (zjz != null && zjz.equals("有")) {
			dataMap.put("zhengjianzhao", zjz);
			System.out.println("传参====证件照====》有===》"+zjz);
		} else {
			dataMap.put("zhengjianzhao", "");		
		    System.out.println("传参====证件照====》什么都没选===》");
		}
		
		// This follows the same rule again: only "有" reaches the server, and every other state
		// sends an empty string.
		if (aybx != null && aybx.equals("不限")) {
			dataMap.put("baoxian", "");
			System.out.println("传参====保险====》不限===》"+aybx);
		} else if (aybx != null && aybx.equals("有")) {
			dataMap.put("baoxian", aybx);
			System.out.println("传参====保险====》有===》"+aybx);
		} else {
			dataMap.put("baoxian", "");		
		    System.out.println("传参====保险====》什么都没选===》");
		}
		
//参数================筛选 end		
//参数================属性 start
		//区域====quyu
		if (this.queryCondition.getQuyu() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getQuyu().getCode())) {
			String sCode =  this.queryCondition.getQuyu().getCode();
			try {
				dataMap.put("qu", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//地====di
		if (this.queryCondition.getDi() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getDi().getCode())) {
			String sCode =  this.queryCondition.getDi().getCode();
			try {
				dataMap.put("di", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//籍贯====jiguan
		if (this.queryCondition.getJiguan() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getJiguan().getCode())) {
			String sCode =  this.queryCondition.getJiguan().getCode();
			try {
				dataMap.put("jiguan", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//工作经验===jingyan
		if (this.queryCondition.getGongzuojingyan() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getGongzuojingyan().getCode())) {
			String sCode =  this.queryCondition.getGongzuojingyan().getCode();
			try {
				dataMap.put("jingyan", Integer.parseInt(sCode));
				System.out.println("jingyan========sCode"+"======??====>"+sCode);
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//年龄====nianling
		if (this.queryCondition.getNianling() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getNianling().getCode())) {
			String sCode =  this.queryCondition.getNianling().getCode();
			try {
				dataMap.put("nianling", Integer.parseInt(sCode));
				System.out.println("nianling========sCode"+"======??====>"+sCode);
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//学历===xueli
		if (this.queryCondition.getXueli() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getXueli().getCode())) {
			// This overwrites the "xueli" value set from sxxl in the filter section, but only when
			// the condition is set and its code parses. Otherwise the filter value stays.
			String sCode =  this.queryCondition.getXueli().getCode();
			try {
				dataMap.put("xueli", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
//参数================属性 end	
		return mkQueryStringMap(dataMap);
	}

}
