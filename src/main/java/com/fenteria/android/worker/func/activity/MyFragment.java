package com.fenteria.android.worker.func.activity;

import android.support.v4.app.Fragment;

/**
 * 默认阿姨籍贯Fragment
 */
public class MyFragment extends Fragment {
}
