/*
 * A support-library fragment that keeps the Activity it is attached to in a public field, so
 * subclasses can use it.
 */
package com.fenteria.android.worker.func.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    
    public Activity activity;
    @Override
    public void onAttach(Activity activity) {
        // The field is assigned before super.onAttach runs, so it is already set during the
        // superclass attach.
        this.activity=activity;
        super.onAttach(activity);
    }
}
