/*
 * Fragment that shows the activity_taocanshuoming layout with that layout's all_title bar hidden,
 * and reports page visits to Umeng analytics from onResume and onPause.
 */
package com.fenteria.android.worker.func.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class TaoCanShuoMing_Activity extends BaseFragment {

    private View view;
    private RelativeLayout all_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater ,@Nullable ViewGroup container ,@Nullable Bundle savedInstanceState ) {
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // view is kept in a field because initUI looks up all_title inside it.
        view = inflater.inflate(R.layout.activity_taocanshuoming,null);
        initUI();
        System.out.println("onCreateView===>");
        return view;
    }

    private void initUI() {
        // Must run after view is inflated, since all_title is looked up inside that view.
        all_title = (RelativeLayout) view.findViewById(R.id.all_title);
        all_title.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume===>");
        // Umeng tracks sessions per activity, so the hosting activity is passed here and in
        // onPause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        System.out.println("onPause===>");
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
