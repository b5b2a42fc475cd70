/*
 * Builds one list row per MyBean by hand and creates new views on every getView call instead of
 * reusing convertView. Each row is a vertical LinearLayout of horizontal lines, with four
 * equal-width cells per line. Each image starts with the empty_photo drawable, is tagged with its
 * url, and is then queued on the shared ImageLoader through addTask. A short last line is padded
 * with blank cells.
 */
package com.fenteria.android.worker.zhengjianzhao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;

/**
 * 员工证件照列表：每个 MyBean 一行，行内按每排4张显示它的所有图片地址 urls。
 */
public class MyListAdapter extends BaseAdapter {
	private static final int COLUMNS = 4;
	private Context context;
	private List<MyBean> list;
	private ImageLoader asyncImageLoader;

	public MyListAdapter(Context context, List<MyBean> list) {
		this.context = context;
		this.list = list;
		asyncImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which keeps getView from being called on it; getItem still
		// indexes the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] urls = list.get(position).urls;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		if (urls == null) {
			return row;
		}
		// Every cell is 80dp high, converted to pixels, for example 160 px at density 2.0.
		int height = (int) (80 * context.getResources().getDisplayMetrics().density);
		LinearLayout line = null;
		for (int i = 0; i < urls.length; i++) {
			// A new line starts at indices 0, 4, 8 and so on, so line is already set when the
			// first image of that line is added.
			if (i % COLUMNS == 0) {
				line = new LinearLayout(context);
				line.setOrientation(LinearLayout.HORIZONTAL);
				row.addView(line);
			}
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setPadding(4, 4, 4, 4);
			img.setImageResource(R.drawable.empty_photo);
			// A width of 0 with weight 1 splits the line's width evenly among its four cells.
			line.addView(img, new LinearLayout.LayoutParams(0, height, 1f));
			img.setTag(urls[i]);
			asyncImageLoader.addTask(urls[i], img);
		}
		// 最后一排不满4张时用空位补齐，图片宽度保持一致
		for (int i = urls.length % COLUMNS; i > 0 && i < COLUMNS; i++) {
			// The loop starts at urls.length % 4 and counts up to 4, adding the missing cells.
			// With 6 urls the last line holds 2, so i runs 2 and 3 and adds two blanks. With a
			// multiple of 4 or an empty array, i starts at 0, no blank is added, and line is never
			// touched while still null.
			line.addView(new View(context), new LinearLayout.LayoutParams(0, height, 1f));
		}
		return row;
	}
}
