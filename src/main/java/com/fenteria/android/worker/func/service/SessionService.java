/*
 * Persists the user session and the welcome flag in SharedPreferences and mirrors each write into
 * the application object. saveSession writes the token, creation time and every user and profile
 * field under flat dotted keys. restoreFromSharedPreferences reads the same keys back, and
 * deleteSession removes them all. The "session" file also holds lastcity, which only
 * saveSessionctiy writes, while the "welcome" file holds a single boolean. Every save method
 * commits to storage before updating the application's in-memory copy.
 */
package com.fenteria.android.worker.func.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.data.UserCustomer;
import com.fenteria.android.worker.func.data.Welcome;

public class SessionService {

    /**
     * Reads the welc flag from the welcome file, defaulting to false when it was never saved; the
     * returned Welcome is null only if the preferences object is null.
     */
    public static Welcome getwelcome() {
        Welcome welcome = new Welcome();
        SharedPreferences saveinfo = Baomu51ApplicationCustomer.getInstance()
                .getSharedPreferences("welcome", Context.MODE_PRIVATE);

        if (saveinfo != null) {
            boolean welc = saveinfo.getBoolean("welc", false);
            welcome.setKaiguan(welc);
        } else {
            welcome = null;
        }
        return welcome;
    }

    /**
     * The token is the presence marker: without it the method returns null, and with it a Session
     * is built even if every user field is absent.
     */
    public static Session restoreFromSharedPreferences() {
        Session session = null;
        SharedPreferences saveinfo = Baomu51ApplicationCustomer.getInstance()
                .getSharedPreferences("session", Context.MODE_PRIVATE);
        Log.e("cunchu", "restoreFromSharedPreferences");
        if (saveinfo != null) {
            String token = saveinfo.getString("token", null);
            String lastcity = saveinfo.getString("lastcity", null);

            if (token == null) {
                return null;
            }

            // createdTime defaults to -1 and baiducity to a fixed city string when those keys were
            // never stored.
            long createTime = saveinfo.getLong("createdTime", -1);
            String baiducity = saveinfo.getString("baiducity", "北京");
            session = new Session();
            session.setToken(token);
            session.setLastCity(lastcity);
            session.setCreatedTime(createTime);
            session.setBaiduCity(baiducity);
            // A UserCustomer and a Profile are always attached. Callers must therefore test
            // getUserCustomer().getId(), not getUserCustomer(), to learn whether a user id was
            // stored, as GeTui_IntentService does.
            UserCustomer user = new UserCustomer();
            user.setId(saveinfo.getString("usercustomer.id", null));
            UserCustomer.Profile profile = new UserCustomer.Profile();
            profile.setId(saveinfo.getString("usercustomer.profile.id", null));
            profile.setAddress(saveinfo.getString("usercustomer.profile.address", null));
            profile.setName(saveinfo.getString("usercustomer.profile.name", null));
            profile.setTeleNumber(saveinfo.getString("usercustomer.profile.teleNumber", null));
            profile.setImgUrl(saveinfo.getString("usercustomer.profile.imgUrl", null));
            profile.setBh(saveinfo.getString("usercustomer.profile.bh", null));
            profile.setShoujihao(saveinfo.getString("usercustomer.profile.shoujihao", null));
            profile.setXingming(saveinfo.getString("usercustomer.profile.xingming", null));
            profile.setYonghuming(saveinfo.getString("usercustomer.profile.yonghuming", null));
            profile.setLast_login_time(saveinfo.getString("usercustomer.profile.lastlogintime", null));
            profile.setXuyaobaomuleixing(saveinfo.getString("usercustomer.profile.xuyaobaomuleixing", null));
            profile.setXuyaofuwuxiangmu(saveinfo.getString("usercustomer.profile.xuyaofuwuxiangmu", null));

            profile.setNianlingyaoqiu(saveinfo.getString("usercustomer.profile.nianlingyaoqiu", null));
            profile.setQiwanggongzi(saveinfo.getString("usercustomer.profile.qiwanggongzi", null));
            profile.setZhufangmianji(saveinfo.getString("usercustomer.profile.zhufangmianji", null));
            profile.setJiatingrenshu(saveinfo.getString("usercustomer.profile.jiatingrenshu", null));
            profile.setHaizinianling(saveinfo.getString("usercustomer.profile.haizinianling", null));
            profile.setBeizhu(saveinfo.getString("usercustomer.profile.beizhu", null));


            profile.setChengshi(saveinfo.getString("usercustomer.profile.chengshi", null));
            profile.setSuozaiqu(saveinfo.getString("usercustomer.profile.suozaiqu", null));
            profile.setSuozaidi(saveinfo.getString("usercustomer.profile.suozaidi", null));
            profile.setLianxiren(saveinfo.getString("usercustomer.profile.lianxiren", null));
            profile.setLianxirenshouji(saveinfo.getString("usercustomer.profile.lianxirenshouji", null));
            profile.setSuoshugongsi(saveinfo.getString("usercustomer.profile.suoshugongsi", null));
            profile.setJiguanyaoqiu(saveinfo.getString("usercustomer.profile.jiguanyaoqiu", null));
            profile.setJiatingdizhi(saveinfo.getString("usercustomer.profile.jiatingdizhi", null));
            profile.setUpdate_on(saveinfo.getString("usercustomer.profile.update_on", null));
            user.setProfile(profile);
            session.setUserCustomer(user);
        } else {
            return null;
        }
        return session;
    }


    /**
     * A null welcome is ignored; otherwise the flag is committed synchronously and the same object
     * becomes the application's current welcome.
     */
    public static void saveWelcome(Welcome welcome) {
        if (welcome != null) {
            SharedPreferences saveinfo = Baomu51ApplicationCustomer.getInstance()
                    .getSharedPreferences("welcome", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = saveinfo.edit();
            editor.putBoolean("welc", welcome.isKaiguan());
            editor.commit();
            Baomu51ApplicationCustomer.getInstance().setWelcome(welcome);
        }
    }

    /**
     * Writes only lastcity but installs the whole given session as the application's current one,
     * so other in-memory fields may differ from what is stored.
     */
    public static void saveSessionctiy(Session session) {
        if (session != null) {
            SharedPreferences saveinfo = Baomu51ApplicationCustomer.getInstance()
                    .getSharedPreferences("session", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = saveinfo.edit();
            editor.putString("lastcity", session.getLastCity());
            editor.commit();
            Baomu51ApplicationCustomer.getInstance().setSession(session);
        }
    }
    /**
     * Requires a non-null user and profile, because getUserCustomer().getProfile() is dereferenced
     * for every field. The key names must match restoreFromSharedPreferences exactly, or that
     * field comes back null after a restore.
     */
    public static void saveSession(Session session) {
        Log.e("cunchu", "saveSession");
        if (session != null) {
            SharedPreferences saveinfo = Baomu51ApplicationCustomer.getInstance()
                    .getSharedPreferences("session", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = saveinfo.edit();
            // lastcity and baiducity are not written here, so values stored by earlier writes
            // survive a saveSession.
            editor.putString("token", session.getToken());
            editor.putLong("createdTime", session.getCreatedTime());
            // Passing null to putString removes the key, so a null id or profile field restores as
            // null as well.
            editor.putString("usercustomer.id", session.getUserCustomer().getId());

            editor.putString("usercustomer.profile.id", session.getUserCustomer().getProfile().getId());
            editor.putString("usercustomer.profile.address", session.getUserCustomer().getProfile().getAddress());
            editor.putString("usercustomer.profile.teleNumber", session.getUserCustomer().getProfile().getTeleNumber());
            editor.putString("usercustomer.profile.name", session.getUserCustomer().getProfile().getName());
            editor.putString("usercustomer.profile.imgUrl", session.getUserCustomer().getProfile().getImgUrl());
            editor.putString("usercustomer.profile.bh", session.getUserCustomer().getProfile().getBh());
            editor.putString("usercustomer.profile.shoujihao", session.getUserCustomer().getProfile().getShoujihao());
            editor.putString("usercustomer.profile.xingming", session.getUserCustomer().getProfile().getXingming());
            editor.putString("usercustomer.profile.yonghuming", session.getUserCustomer().getProfile().getYonghuming());

            editor.putString("usercustomer.profile.lastlogintime", session.getUserCustomer().getProfile().getLast_login_time());
            editor.putString("usercustomer.profile.xuyaobaomuleixing", session.getUserCustomer().getProfile().getXuyaobaomuleixing());
            editor.putString("usercustomer.profile.xuyaofuwuxiangmu", session.getUserCustomer().getProfile().getXuyaofuwuxiangmu());

            editor.putString("usercustomer.profile.nianlingyaoqiu", session.getUserCustomer().getProfile().getNianlingyaoqiu());
            editor.putString("usercustomer.profile.qiwanggongzi", session.getUserCustomer().getProfile().getQiwanggongzi());
            editor.putString("usercustomer.profile.zhufangmianji", session.getUserCustomer().getProfile().getZhufangmianji());
            editor.putString("usercustomer.profile.jiatingrenshu", session.getUserCustomer().getProfile().getJiatingrenshu());
            editor.putString("usercustomer.profile.haizinianling", session.getUserCustomer().getProfile().getHaizinianling());
            editor.putString("usercustomer.profile.beizhu", session.getUserCustomer().getProfile().getBeizhu());

            editor.putString("usercustomer.profile.chengshi", session.getUserCustomer().getProfile().getChengshi());
            editor.putString("usercustomer.profile.suozaiqu", session.getUserCustomer().getProfile().getSuozaiqu());
            editor.putString("usercustomer.profile.suozaidi", session.getUserCustomer().getProfile().getSuozaidi());
            editor.putString("usercustomer.profile.lianxiren", session.getUserCustomer().getProfile().getLianxiren());
            editor.putString("usercustomer.profile.lianxirenshouji", session.getUserCustomer().getProfile().getLianxirenshouji());
            editor.putString("usercustomer.profile.suoshugongsi", session.getUserCustomer().getProfile().getSuoshugongsi());
            editor.putString("usercustomer.profile.jiguanyaoqiu", session.getUserCustomer().getProfile().getJiguanyaoqiu());
            editor.putString("usercustomer.profile.jiatingdizhi", session.getUserCustomer().getProfile().getJiatingdizhi());
            editor.putString("usercustomer.profile.update_on", session.getUserCustomer().getProfile().getUpdate_on());

            // commit blocks until the write finishes, and only then does the session become the
            // application's current one.
            editor.commit();
            Baomu51ApplicationCustomer.getInstance().setSession(session);
        }
    }

    /**
     * Removes every key that saveSession, saveSessionctiy and restoreFromSharedPreferences use,
     * but leaves the welcome file untouched.
     */
    public static void deleteSession() {
        SharedPreferences saveinfo = Baomu51ApplicationCustomer.getInstance()
                .getSharedPreferences("session", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveinfo.edit();

        // Removing token alone would already make restoreFromSharedPreferences return null; the
        // other removals also clear the stored personal and profile fields.
        editor.remove("token");
        editor.remove("createdTime");
        editor.remove("lastcity");
        editor.remove("baiducity");

        editor.remove("usercustomer.id");


        editor.remove("usercustomer.profile.id");
        editor.remove("usercustomer.profile.address");
        editor.remove("usercustomer.profile.teleNumber");
        editor.remove("usercustomer.profile.name");
        editor.remove("usercustomer.profile.imgUrl");
        editor.remove("usercustomer.profile.bh");
        editor.remove("usercustomer.profile.shoujihao");
        editor.remove("usercustomer.profile.xingming");
        editor.remove("usercustomer.profile.yonghuming");


        editor.remove("usercustomer.profile.lastlogintime");
        editor.remove("usercustomer.profile.xuyaobaomuleixing");
        editor.remove("usercustomer.profile.xuyaofuwuxiangmu");

        editor.remove("usercustomer.profile.nianlingyaoqiu");
        editor.remove("usercustomer.profile.qiwanggongzi");
        editor.remove("usercustomer.profile.zhufangmianji");
        editor.remove("usercustomer.profile.jiatingrenshu");
        editor.remove("usercustomer.profile.haizinianling");
        editor.remove("usercustomer.profile.beizhu");

        editor.remove("usercustomer.profile.chengshi");
        editor.remove("usercustomer.profile.suozaiqu");
        editor.remove("usercustomer.profile.suozaidi");
        editor.remove("usercustomer.profile.lianxiren");
        editor.remove("usercustomer.profile.lianxirenshouji");
        editor.remove("usercustomer.profile.suoshugongsi");
        editor.remove("usercustomer.profile.jiguanyaoqiu");
        editor.remove("usercustomer.profile.jiatingdizhi");
        editor.remove("usercustomer.profile.update_on");

        editor.commit();
        // restoreSession is called only after commit has finished, so any read of the session file
        // at that point finds the keys already gone.
        Baomu51ApplicationCustomer.getInstance().restoreSession();
    }

}
