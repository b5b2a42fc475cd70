// Stand-in for the Baidu map SDK, written for this build: the state of one MapView (centre, zoom,
// overlays, the one info window, my location, listeners). Changes apply at once.
package com.baidu.mapapi.map;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng target = new LatLng(39.915119, 116.403963);
	float zoom = 12f;
	InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	OnMarkerClickListener markerClickListener;
	OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(3f, Math.min(21f, update.zoom));
		}
		view.refresh();
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		if (window.view != null) {
			ViewParent parent = window.view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(window.view);
			}
			view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		view.invalidate();
	}

	public void hideInfoWindow() {
		if (infoWindow != null && infoWindow.view != null) {
			view.removeView(infoWindow.view);
		}
		infoWindow = null;
		view.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {

		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
