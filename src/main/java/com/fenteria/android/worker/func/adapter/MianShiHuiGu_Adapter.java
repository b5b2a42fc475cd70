/*
 * Pages through a list of answered test questions, building one page per question that shows its
 * type, number, text, four options, the chosen answer and a satisfaction icon. instantiateItem
 * inflates a new page each time, fills it from the DaTiManager at that position, highlights the
 * option named by the answer, and adds the page to the container. The page view itself is the key
 * returned to the pager, which isViewFromObject compares against and destroyItem removes. The
 * constructor also sets up a Universal Image Loader instance with cached, rounded display options.
 */
package com.fenteria.android.worker.func.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.MianshiHuiGu_Activity;
import com.fenteria.android.worker.func.data.DaTiManager;
import com.fenteria.android.worker.func.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MianShiHuiGu_Adapter extends PagerAdapter {

	private List<DaTiManager> daTiManagers;

	private MianshiHuiGu_Activity mianshiHuiGu_Activity;

	private ViewPager viewPager;

	private String type;
	private String p_mianshi_id;

	private Handler handler;

	private String tihao;
	private String p_timu_id;

	private String shifoumanyi;
	private ImageLoader imageLoader;

	private AnimateFirstDisplayListener animateFirstListener;
	private DisplayImageOptions options;

	public MianShiHuiGu_Adapter(
			MianshiHuiGu_Activity mianshiHuiGu_Activity,
			List<DaTiManager> daTiManagers, ImageLoader imageLoader,
			ViewPager viewPager) {
		super();
		this.mianshiHuiGu_Activity = mianshiHuiGu_Activity;
		this.daTiManagers = daTiManagers;

		// Uses the library's singleton rather than the loader passed in, so all pages share one
		// loader.
		this.imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// The singleton is initialised with the library's default configuration for this
		// activity's context.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(mianshiHuiGu_Activity));
		// Bitmaps are cached in memory and on disk, rotated by their EXIF data, and drawn with
		// corners rounded to a radius of 1.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)) // 圆角
				.build();
		this.viewPager = viewPager;
		handler = new Handler();
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is the page count, so an empty list means
		// instantiateItem is never called.
		return daTiManagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are not recycled, so every highlight below starts from the layout's default look
		// and needs no reset.
		View view = LayoutInflater.from(mianshiHuiGu_Activity).inflate(
				R.layout.datihuigu_item, null);
		final My_ChuZhiCa_Holder viewHolder = new My_ChuZhiCa_Holder();
		// ceshi_leixing
		viewHolder.ceshi_leixing = (TextView) view.findViewById(R.id.ceshi_leixing);
		// The modulo maps the position onto a list index; for positions below getCount it is the
		// position itself.
		String ceshi_leixing = daTiManagers.get(position % daTiManagers.size()).getCeshi_leixing();
		System.out.println("ceshi_leixing======>"+ceshi_leixing);
		viewHolder.ceshi_leixing.setText(ceshi_leixing);
		
		viewHolder.ceshi_tihao = (TextView) view.findViewById(R.id.ceshi_tihao);
		String ceshi_tihao = daTiManagers.get(position % daTiManagers.size()).getCeshi_tihao();
		if (ceshi_tihao != null) {
			// Keeps the text before the first dot, so a number stored as "3.0" is shown as "3"; a
			// null number shows as empty text.
			ceshi_tihao = ceshi_tihao.split("[.]")[0];
		} else {
			ceshi_tihao = "";
		}		
		System.out.println("ceshi_tihao======>"+ceshi_tihao);
		viewHolder.ceshi_tihao.setText(ceshi_tihao);
		
		//ceshi_tumu
		viewHolder.ceshi_tumu = (TextView) view.findViewById(R.id.ceshi_tumu);
		String ceshi_tumu = daTiManagers.get(position % daTiManagers.size()).getCeshi_tumu();	
		System.out.println("ceshi_tumu======>"+ceshi_tumu);
		viewHolder.ceshi_tumu.setText(ceshi_tumu);
		
		String daan = daTiManagers.get(position % daTiManagers.size()).getDaan();
		// The answer is cut the same way, so "2.0" becomes "2"; null becomes "" so the equals
		// checks below cannot throw.
		if (daan != null) {
			daan = daan.split("[.]")[0];
		} else {
			daan = "";
		}
		System.out.println("答案是========daan====》"+daan);
	
		viewHolder.a_tupian = (ImageView) view.findViewById(R.id.a_tupian);
		viewHolder.b_tupian = (ImageView) view.findViewById(R.id.b_tupian);
		viewHolder.c_tupian = (ImageView) view.findViewById(R.id.c_tupian);
		viewHolder.d_tupian = (ImageView) view.findViewById(R.id.d_tupian);
		
		viewHolder.a_beijing  = (LinearLayout) view.findViewById(R.id.a_beijing);
		viewHolder.b_beijing  = (LinearLayout) view.findViewById(R.id.b_beijing);
		viewHolder.c_beijing  = (LinearLayout) view.findViewById(R.id.c_beijing);
		viewHolder.d_beijing  = (LinearLayout) view.findViewById(R.id.d_beijing);
		
		viewHolder.a_a = (TextView) view.findViewById(R.id.a_a);
		viewHolder.b_b = (TextView) view.findViewById(R.id.b_b);
		viewHolder.c_c = (TextView) view.findViewById(R.id.c_c);
		viewHolder.d_d = (TextView) view.findViewById(R.id.d_d);
		
		//abcd 虚线
		viewHolder.a_layoutxian = (LinearLayout) view.findViewById(R.id.a_layoutxian);
		viewHolder.b_layoutxian = (LinearLayout) view.findViewById(R.id.b_layoutxian);
		viewHolder.c_layoutxian = (LinearLayout) view.findViewById(R.id.c_layoutxian);
		viewHolder.d_layoutxian = (LinearLayout) view.findViewById(R.id.d_layoutxian);
		
		// 显示是否满意图标
		viewHolder.dthg_shifoumanyi = (ImageView) view.findViewById(R.id.dthg_shifoumanyi);
		String shifuomanyi = daTiManagers.get(position % daTiManagers.size()).getShifoumanyi();
		// "满意" and "不满意" pick their own icons; null or any other value falls through to the
		// satisfied icon.
		if(shifuomanyi != null && shifuomanyi.equals("满意")){
			viewHolder.dthg_shifoumanyi.setImageResource(R.drawable.hdmy);
			System.out.println("这个题客户满意=======shifuomanyi===》"+shifuomanyi);
		}
		
		else if(shifuomanyi != null && shifuomanyi.equals("不满意")){
			viewHolder.dthg_shifoumanyi.setImageResource(R.drawable.hdbmy);
			System.out.println("这个题客户不满意=====shifuomanyi=====》"+shifuomanyi);
		}
		else {
			// 为空时默认满意
			viewHolder.dthg_shifoumanyi.setImageResource(R.drawable.hdmy);
			System.out.println("=====是否满意,为空的情况默认满意=====》");
		}	

		// 1表示第一个，2表示第二个，3表示第三个，4表示第四个
		if (daan.equals("1")) {
			viewHolder.a_tupian.setVisibility(View.VISIBLE);
			viewHolder.a_beijing.setBackgroundColor(mianshiHuiGu_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.a_a.setTextColor(mianshiHuiGu_Activity.getResources().getColor(R.color.app_background));
			// Shows the tick image, recolours the option's background and letter, and swaps its
			// dashed outline for a filled shape.
			viewHolder.a_layoutxian.setBackgroundDrawable(mianshiHuiGu_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}
		else if (daan.equals("2")) {
			viewHolder.b_tupian.setVisibility(View.VISIBLE);
			viewHolder.b_beijing.setBackgroundColor(mianshiHuiGu_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.b_b.setTextColor(mianshiHuiGu_Activity.getResources().getColor(R.color.app_background));
			viewHolder.b_layoutxian.setBackgroundDrawable(mianshiHuiGu_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}
		else if (daan.equals("3")) {
			viewHolder.c_tupian.setVisibility(View.VISIBLE);
			viewHolder.c_beijing.setBackgroundColor(mianshiHuiGu_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.c_c.setTextColor(mianshiHuiGu_Activity.getResources().getColor(R.color.app_background));
			viewHolder.c_layoutxian.setBackgroundDrawable(mianshiHuiGu_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}
		else if (daan.equals("4")) {
			viewHolder.d_tupian.setVisibility(View.VISIBLE);
			viewHolder.d_beijing.setBackgroundColor(mianshiHuiGu_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.d_d.setTextColor(mianshiHuiGu_Activity.getResources().getColor(R.color.app_background));
			viewHolder.d_layoutxian.setBackgroundDrawable(mianshiHuiGu_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}
		
		// The four option texts are set as given, so a null option leaves that TextView empty.
		viewHolder.a_timu = (TextView) view.findViewById(R.id.a_timu);
		String a_timu = daTiManagers.get(position % daTiManagers.size()).getDaan_a();	
		System.out.println("a_timu======>"+a_timu);
		viewHolder.a_timu.setText(a_timu);
		
		viewHolder.b_timu = (TextView) view.findViewById(R.id.b_timu);
		String b_timu = daTiManagers.get(position % daTiManagers.size()).getDaan_b();
		System.out.println("b_timu======>"+b_timu);
		viewHolder.b_timu.setText(b_timu);
		
		viewHolder.c_timu = (TextView) view.findViewById(R.id.c_timu);
		String c_timu = daTiManagers.get(position % daTiManagers.size()).getDaan_c();
		System.out.println("c_timu======>"+c_timu);
		viewHolder.c_timu.setText(c_timu);
		
		viewHolder.d_timu = (TextView) view.findViewById(R.id.d_timu);
		String d_timu = daTiManagers.get(position % daTiManagers.size()).getDaan_d();
		System.out.println("d_timu======>"+d_timu);
		viewHolder.d_timu.setText(d_timu);
		
		view.setTag(viewHolder);
		// The page must be added to the container before it is returned, or the pager has nothing
		// to show for this position.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned as the key.
		container.removeView((View) object);
	}
}
