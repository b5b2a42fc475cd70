/*
 * Caches a city grid cell's only TextView so recycled cells skip the lookup.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.TextView;

public class Home_City_GridView_Adapter_Holder {

	public TextView selector_city;

}
