/*
 * Sets a boolean "intact" entry to true in the given SharedPreferences and saves it at once
 * through commit.
 */
package com.fenteria.android.worker.func.util;

import android.content.SharedPreferences;

public class ClinetService {
    /**
     * 恢复处女膜
     */
    public static void repairHymen(SharedPreferences hymen){
        SharedPreferences.Editor editor = hymen.edit();//获取编辑器
        editor.putBoolean("intact", true);//写入 intact 标记
        editor.commit();//完成编辑    
    }
}
