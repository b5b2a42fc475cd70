package com.fenteria.android.worker.func.util;

import android.support.v4.app.FragmentActivity;

/**
 * 使用 support Fragment 的页面的基类，与 BaseFragment 对应
 */
public class BaseActivity extends FragmentActivity {
}
