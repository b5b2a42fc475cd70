/*
 * Lists the shops in ConnUsActivity.list_small_shops and opens maps for them. Tapping a row opens
 * Shop_Map_Activity for that row. The header icon opens Shops_Maps_Activity for the city of the
 * first shop. Before a single shop opens, the static list in Shops_Maps_Activity is replaced by
 * ConnUsActivity's list, so the row position sent as the "shop" extra is read against the same
 * list the adapter was given.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Shop_Info_ListViewAdapter;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ShopsActivity extends Activity implements HttpResponseListener,View.OnClickListener{

    private ShopsActivity shopsactivity;
    private RelativeLayout all_tab_title_back_layout;
    private TextView title_text;
    private ImageView img_gr_shezhi;
    private ListView listview;
    private Shop_Info_ListViewAdapter order_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops);
        PushAgent.getInstance(this).onAppStart();
        shopsactivity = this;
        all_tab_title_back_layout = ((RelativeLayout) findViewById(R.id.all_tab_title_back_layout));
        all_tab_title_back_layout.setVisibility(View.VISIBLE);
        title_text = ((TextView) findViewById(R.id.title_text));
        title_text.setText(getString(R.string.more_shops_adress));
        img_gr_shezhi = ((ImageView) findViewById(R.id.img_gr_shezhi));
        // Turns the shared title bar's right icon into the chakanditu image and makes it clickable
        // as the map button.
        img_gr_shezhi.setImageDrawable(shopsactivity.getResources().getDrawable(R.drawable.chakanditu));
        img_gr_shezhi.setVisibility(View.VISIBLE);
        img_gr_shezhi.setOnClickListener(this);
        listview = ((ListView) findViewById(R.id.shops_listview));
        // The list shown here comes from ConnUsActivity.list_small_shops; a tapped row hands these
        // shops on to Shops_Maps_Activity.list_small_shops, which Shop_Map_Activity reads by index.
        order_adapter = new Shop_Info_ListViewAdapter(shopsactivity, ConnUsActivity.list_small_shops);


        listview.setAdapter(order_adapter);

        all_tab_title_back_layout.setOnClickListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0 ,View arg1 ,int arg2 ,long arg3 ) {
                System.out.println("点击查看门店地图模式----item======》");
                // Cleared first so no shops from an earlier screen stay behind; addAll then copies
                // the same Shops references in the same order.
                Shops_Maps_Activity.list_small_shops.clear();
                Shops_Maps_Activity.list_small_shops.addAll(ConnUsActivity.list_small_shops);
                Intent intent = new Intent(shopsactivity,Shop_Map_Activity.class);
                // arg2 is the tapped row's position, which Shop_Map_Activity uses as its index.
                intent.putExtra("shop",arg2);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so Umeng analytics records the time spent on this list.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onStatus(int i, String s) {

    }

    @Override
    public void onClick(View v ) {
        switch(v.getId()) {
            case R.id.all_tab_title_back_layout:
                finish();
                break;
            // get(0) needs a non-empty list; with no shops it throws IndexOutOfBoundsException
            // instead of opening the map.
            case R.id.img_gr_shezhi:
                // Opens the map view of the shops of this list's city.
                startActivity(new Intent(shopsactivity,Shops_Maps_Activity.class).putExtra("city", ConnUsActivity.list_small_shops.get(0).getCity()));
                break;
        }
    }
}
