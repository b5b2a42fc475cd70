// Stand-in for the Baidu map SDK, written for this build: a plain map with no tiles. It draws the
// polylines, markers, my-location point and info window of its BaiduMap with a linear projection
// around the centre, pans on drag, and sends taps to the marker, info window and map listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		if (getBackground() == null) {
			setBackgroundColor(0xFFF2EFE9);
		}
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in map has no zoom controls to show. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty in this stub. The real MapView needs onResume, onPause and onDestroy passed on from
	 * the activity to resume, pause and release its map rendering; here these calls change
	 * nothing.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void refresh() {
		requestLayout();
		invalidate();
	}

	/** Pixels per degree at the current zoom (256dp for the whole world at zoom 0). */
	private double scale() {
		return 256 * density * Math.pow(2, map.zoom) / 360;
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2f + (p.longitude - map.target.longitude) * scale());
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2f - (p.latitude - map.target.latitude) * scale());
	}

	/** Where a picture stands with its bottom centre on p, raised by -yOffset pixels. */
	private RectF rectAt(LatLng p, int yOffset, Bitmap b) {
		float w = b != null ? b.getWidth() : 16 * density;
		float h = b != null ? b.getHeight() : 16 * density;
		float px = x(p), py = y(p) + yOffset;
		return new RectF(px - w / 2, py - h, px + w / 2, py);
	}

	private List<Marker> markersByZ() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : map.overlays) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		Collections.sort(markers, new Comparator<Marker>() {
			public int compare(Marker a, Marker b) {
				return ((MarkerOptions) a.options).zIndex - ((MarkerOptions) b.options).zIndex;
			}
		});
		return markers;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow w = map.infoWindow;
		if (w != null && w.view != null) {
			int vw = w.view.getMeasuredWidth(), vh = w.view.getMeasuredHeight();
			int l = (int) (x(w.position) - vw / 2f), b = (int) (y(w.position) + w.yOffset);
			w.view.layout(l, b - vh, l + vw, b);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : map.overlays) {
			if (o.options instanceof PolylineOptions) {
				PolylineOptions line = (PolylineOptions) o.options;
				if (line.points == null || line.points.isEmpty()) {
					continue;
				}
				Path path = new Path();
				path.moveTo(x(line.points.get(0)), y(line.points.get(0)));
				for (LatLng p : line.points) {
					path.lineTo(x(p), y(p));
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(line.width);
				paint.setColor(line.color);
				canvas.drawPath(path, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker m : markersByZ()) {
			MarkerOptions o = (MarkerOptions) m.options;
			Bitmap b = o.icon != null ? o.icon.getBitmap(getContext()) : null;
			RectF r = rectAt(o.position, 0, b);
			if (b != null) {
				canvas.drawBitmap(b, r.left, r.top, null);
			} else {
				paint.setColor(0xFFE53935);
				canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
			}
		}
		MyLocationData me = map.myLocationData;
		if (map.myLocationEnabled && me != null && me.latitude != Double.MIN_VALUE) {
			LatLng p = new LatLng(me.latitude, me.longitude);
			paint.setColor(0x301E88E5);
			canvas.drawCircle(x(p), y(p), (float) (me.accuracy / 111320 * scale()), paint);
			paint.setColor(0xFFFFFFFF);
			canvas.drawCircle(x(p), y(p), 8 * density, paint);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(x(p), y(p), 6 * density, paint);
		}
		InfoWindow w = map.infoWindow;
		if (w != null && w.bitmap != null) {
			Bitmap b = w.bitmap.getBitmap(getContext());
			if (b != null) {
				RectF r = rectAt(w.position, w.yOffset, b);
				canvas.drawBitmap(b, r.left, r.top, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only a one-finger drag and a tap are handled here. Pinch and double-tap zoom, which the
		// real MapView offers, do nothing, so the zoom changes only through BaiduMap.setMapStatus.
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				double s = scale();
				map.target = new LatLng(map.target.latitude + (e.getY() - lastY) / s,
						map.target.longitude - (e.getX() - lastX) / s);
				refresh();
			}
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				tap(e.getX(), e.getY());
			}
			break;
		}
		return true;
	}

	private void tap(float tx, float ty) {
		InfoWindow w = map.infoWindow;
		if (w != null && w.bitmap != null && rectAt(w.position, w.yOffset, w.bitmap.getBitmap(getContext())).contains(tx, ty)) {
			if (w.listener != null) {
				w.listener.onInfoWindowClick();
			}
			return;
		}
		List<Marker> markers = markersByZ();
		for (int i = markers.size() - 1; i >= 0; i--) {
			MarkerOptions o = (MarkerOptions) markers.get(i).options;
			if (rectAt(o.position, 0, o.icon != null ? o.icon.getBitmap(getContext()) : null).contains(tx, ty)) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick(markers.get(i));
				}
				return;
			}
		}
		if (map.mapClickListener != null) {
			double s = scale();
			map.mapClickListener.onMapClick(new LatLng(map.target.latitude - (ty - getHeight() / 2f) / s,
					map.target.longitude + (tx - getWidth() / 2f) / s));
		}
	}
}
