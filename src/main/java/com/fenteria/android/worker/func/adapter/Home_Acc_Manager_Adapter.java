/*
 * Endless image pager: it reports Integer.MAX_VALUE pages and maps each position onto the image
 * list with position % size, so swiping wraps around. instantiateItem builds a new ImageView for
 * each page, loads its image through Universal Image Loader with caching, adds it to the container
 * and returns it as the page key. destroyItem removes the view again. A tap reads the application
 * session at that moment and opens FenXiangYouLi_Activity, RegActivity or Cnn_MessAge_Activity,
 * depending on the item's link, its title and whether a user id is present.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenteria.android.worker.func.activity.Cnn_MessAge_Activity;
import com.fenteria.android.worker.func.activity.FenXiangYouLi_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.CnnManagerImg;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class Home_Acc_Manager_Adapter extends PagerAdapter {
	private Context context;
	private List<CnnManagerImg> cnnmanagerimgs;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AnimateFirstDisplayListener animateFirstListener;
	/**
	 * Refreshed from the application singleton on every tap rather than once at construction.
	 */
	private Session session;

	public Home_Acc_Manager_Adapter(Context context,
			List<CnnManagerImg> cnnmanagerimgs, ImageLoader imageLoader) {
		this.context = context;
		this.cnnmanagerimgs = cnnmanagerimgs;
		this.imageLoader = ImageLoader.getInstance();

		this.animateFirstListener = new AnimateFirstDisplayListener();
		// The global loader is initialised with the default configuration each time an adapter is
		// constructed.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk, EXIF orientation is respected, and they are
		// drawn with a rounded displayer of radius 1.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();

	}

	@Override
	public int getCount() {
		// The count is effectively unbounded, so the pager can keep scrolling. The modulo below
		// turns any position into a valid list index, for example position 7 with 3 images shows
		// image 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView, so identity comparison matches a page to its
		// view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The image list must not be empty, because position % size divides by its size.
		ImageView view = new ImageView(context);
		android.view.ViewGroup.LayoutParams params = container
				.getLayoutParams();
		// Width and height are written onto the container's own LayoutParams object, which the
		// image view then shares. The height is one fifth of HomeActivity.height.
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = HomeActivity.height / 5;
		view.setLayoutParams(params);
		
		/**************** 图片imagerloader*************************/
		imageLoader.displayImage(cnnmanagerimgs.get(position % cnnmanagerimgs.size()).getSrc_android(), view, options,
				animateFirstListener);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This uses the same modulo index as the display call, so the tap acts on the item
				// that is shown.
				String url=cnnmanagerimgs.get(position % cnnmanagerimgs.size()).getLink();
				System.out.println("Home_Acc_Manager_Adapter===url====详情界面========>"+url);
				String title=cnnmanagerimgs.get(position % cnnmanagerimgs.size()).getTitle();
				System.out.println("Home_Acc_Manager_Adapter===title============>"+title);
				
				session = Baomu51ApplicationCustomer.getInstance().getSession();
				// The link and the title must be non-null, because equals is called on them
				// directly.
				if (url.equals("yaoqingyouli")) {
					// A user counts as logged in only when the session, its user customer and that
					// customer's id are all non-null. Anyone else is sent to RegActivity.
					if (session != null&&session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null) {
						Intent czfx_intent = new Intent(context,FenXiangYouLi_Activity.class);
						context.startActivity(czfx_intent);
					}else {
						System.out.println("去登陆====》");
						Intent dl_intent = new Intent(context,RegActivity.class);
						context.startActivity(dl_intent);
					}
					
				} else {
					if (title.equals("感恩回馈")) {
						if (session != null&&session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null) {
							
							// The profile's phone number is appended straight to the link. For a
							// link ending in "#", the number becomes the text after the hash.
							String cj_url = url
									+ session.getUserCustomer().getProfile().getShoujihao();
							String fx_url = "http://m.service.example/rotateLuckDraw/index.html";
							System.out.println("getShoujihao=====??=====>"+session.getUserCustomer().getProfile().getShoujihao());
							System.out.println("cj_url=====??=====>"+cj_url);
							Intent intent = new Intent(context,Cnn_MessAge_Activity.class);
							
							// Only this exact link gets the fixed fx_url extra and the
							// phone-suffixed url. Any other link under this title is passed on
							// unchanged.
							if (url.equals("http://m.service.example/rotateLuckDrawApp/index.html#")) {
								intent.putExtra("fx_url", fx_url);
								intent.putExtra("url", cj_url);
							} else {
								intent.putExtra("url", url);
							}
							intent.putExtra("title", title);
							context.startActivity(intent);
							
						}else {
							System.out.println("去登陆====》");
							Intent dl_intent = new Intent(context,RegActivity.class);
							context.startActivity(dl_intent);
						}
						
					}else{
						// Other titles open the content screen directly, with no login check.
						Intent intent = new Intent(context,Cnn_MessAge_Activity.class);
						System.out.println("url========>"+url);
						intent.putExtra("url",url);
						intent.putExtra("title",title);
						context.startActivity(intent);
					}
					
					
				}
			}
		});
		// The view must be added to the container and returned, because isViewFromObject compares
		// the returned object with the page view.
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the ImageView itself, so it can be removed directly.
		container.removeView((View) object);
	}

}
