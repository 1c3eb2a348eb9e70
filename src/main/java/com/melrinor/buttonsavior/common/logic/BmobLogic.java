/*
 * Reads app catalog entries and key-value strings from a remote Bmob backend and uploads user
 * feedback, all through one lazily created shared instance. Each call builds a BmobQuery or
 * BmobObject for a table named in the nested Storage interface and filters on Storage.Column
 * names. It then gets results directly from find() or writes with save(). getApps and getApp both
 * turn returned records into App objects through fillApp, while getValue and saveFeedback work on
 * their own tables. getApps, getApp and saveFeedback pass BmobException on to the caller; getValue
 * prints it and returns null.
 */
package com.melrinor.buttonsavior.common.logic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.melrinor.buttonsavior.common.bean.App;
import com.melrinor.buttonsavior.common.bean.AppSetting;
import com.melrinor.buttonsavior.common.utils.LogUtils;
import com.melrinor.buttonsavior.common.utils.StringUtils;

import java.util.ArrayList;

import org.data.BmobException;
import org.data.BmobFile;
import org.data.BmobObject;
import org.data.BmobQuery;

/**
 * Bmob 数据逻辑
 */
public class BmobLogic {

    public static BmobLogic instance;

    private AppSetting appSetting;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * constructor is private, so this is the only way to get one.
     */
    public static BmobLogic getInstance() {
        if (instance == null) {
            instance = new BmobLogic();
        }
        return instance;
    }

    private BmobLogic() {

    }

    /**
     * 获取value字符窜
     *
     * @param key key
     */
    public String getValue(String key) {

        // Looks up rows in the key-value table whose key column equals the given key.
        BmobQuery query = new BmobQuery(Storage.TABLE_KEY_VALUE);

        query.whereEqualTo(Storage.Column.KEY, key);

        try {
            ArrayList<BmobObject> list = query.find();

            // Only the first matching row's value is returned; a null or empty result, or a
            // BmobException printed below, leads to the null at the end.
            if (list != null && list.size() > 0) {
                return list.get(0).getString(Storage.Column.VALUE);
            }
        } catch (BmobException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取APP列表
     * 
     * @throws BmobException
     */
    public ArrayList<App> getApps(int category) throws BmobException {
        ArrayList<App> apps = new ArrayList<App>();

        BmobQuery query = new BmobQuery(Storage.TABLE_APPS);
        // Only published records (publish column equal to 1) in the given category are fetched;
        // the category is compared as text, so category 3 is queried as "3".
        query.whereEqualTo(Storage.Column.PUBLISH, 1);
        query.whereEqualTo(Storage.Column.CATEGORY, String.valueOf(category));
        // Records with a higher weight come first, and the returned list keeps that order because
        // each record is appended in turn.
        query.orderByDescending(Storage.Column.WEIGHT);

        // A BmobException from find() is not caught here and reaches the caller.
        ArrayList<BmobObject> list = query.find();
        LogUtils.i("getApps bmobObjects=" + list.size());
        for (BmobObject rec : list) {
            apps.add(fillApp(rec));
        }
        return apps;
    }

    /**
     * 获取APP
     * 
     * @throws BmobException
     */
    public App getApp(String packageName) throws BmobException {
        App app = null;

        // Takes just the first published record with this package name; when none match, the loop
        // never runs and null is returned.
        BmobQuery query = new BmobQuery(Storage.TABLE_APPS);
        query.whereEqualTo(Storage.Column.PUBLISH, 1);
        query.whereEqualTo(Storage.Column.PACKAGE_NAME, packageName);
        ArrayList<BmobObject> list = query.find();

        for (BmobObject rec : list) {
            app = fillApp(rec);
            break;
        }

        return app;
    }

    /**
     * Copies a record's columns into a new App. The apk and icon file URLs are read in separate
     * try blocks, so if one file field fails, only that URL stays null while the other URL and all
     * plain columns are still filled in.
     */
    private App fillApp(BmobObject rec) {
        String objectId = rec.getObjectId();
        String packageName = rec.getString(Storage.Column.PACKAGE_NAME);
        String name = rec.getString(Storage.Column.NAME);
        String versionName = rec.getString(Storage.Column.VERSION_NAME);
        int publish = rec.getInt(Storage.Column.PUBLISH);
        String category = rec.getString(Storage.Column.CATEGORY);
        String description = rec.getString(Storage.Column.DESCRIPTION);
        int versionCode = rec.getInt(Storage.Column.VERSION_CODE);
        int status = rec.getInt(Storage.Column.STATUS);
        int weight = rec.getInt(Storage.Column.WEIGHT);

        String apkUrl = null;
        try {
            BmobFile bmobFile = rec.getBmobFile(Storage.Column.APK);
            apkUrl = bmobFile.getFileNameUrl();
        } catch (BmobException e) {
            e.printStackTrace();
        }
        String iconUrl = null;
        try {
            BmobFile bmobFile = rec.getBmobFile(Storage.Column.ICON);
            iconUrl = bmobFile.getFileNameUrl();
        } catch (BmobException e) {
            e.printStackTrace();
        }
        return new App(objectId, packageName, name, versionCode, versionName, publish, category, status,
                weight, iconUrl, apkUrl, description);
    }

    /**
     * 保存反馈信息
     * 
     * @param feedback 问题
     * @param email 邮件地址
     */
    public void saveFeedback(Context context, String feedback, String email) throws BmobException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = context.getApplicationInfo();
        try {
            // Re-reads the ApplicationInfo with GET_META_DATA so that metaData holds the manifest
            // meta-data; if the lookup fails, the Context's own ApplicationInfo is used instead.
            appInfo = pm.getApplicationInfo(appInfo.packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        
        String packageName = appInfo.packageName;
        String appName = appInfo.loadLabel(pm).toString();
        Bundle metaData = appInfo.metaData;
        // The channel comes from a manifest meta-data entry under a fixed key.
        String channel = metaData.getString("uawdcb_lzwvghcdywspmeavzmtfm");
        String device = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;

        // Version fields default to 0 and an empty string, which are the values saved when the
        // package lookup fails.
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (pkgInfo != null) {
                versionCode = pkgInfo.versionCode;
                versionName = pkgInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        BmobObject rec = new BmobObject(Storage.TABLE_FEEDBACK);
        // A missing email is stored as an empty string rather than left null.
        if (email == null) {
            email = "";
        }

        // The telephony device ID is sent with the feedback; when StringUtils.isNull reports it as
        // absent, the literal "unknow" is stored instead.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (StringUtils.isNull(imei)) {
            imei = "unknow";
        }

        rec.put(Storage.Column.FEEDBACK, feedback);
        rec.put(Storage.Column.EMAIL, email);
        rec.put(Storage.Column.APP_NAME, appName);
        rec.put(Storage.Column.PACKAGE_NAME, packageName);
        rec.put(Storage.Column.CHANNEL, channel);
        rec.put(Storage.Column.DEVICE, device);
        rec.put(Storage.Column.SYSTEM_VERSION, systemVersion);
        rec.put(Storage.Column.VERSION_CODE, versionCode);
        rec.put(Storage.Column.VERSION_NAME, versionName);
        rec.put(Storage.Column.IMEI, imei);
        // A failed save is printed and rethrown, so the caller sees the error.
        try {
            rec.save();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Table and column names used by every query and save in this class; the strings go to the
     * backend as they are, so changing one changes which remote table or column is read or
     * written.
     */
    private interface Storage {

        public final static String TABLE_APP_SETTING = "t_app_setting";

        public final static String TABLE_APPS = "t_app2";

        public final static String TABLE_FEEDBACK = "t_feedback";

        public final static String TABLE_KEY_VALUE = "t_key_value";

        public interface Column {
            public final static String FEEDBACK = "feedback";
            public final static String EMAIL = "email";
            public final static String APP_NAME = "app_name";
            public final static String PACKAGE_NAME = "package_name";
            public final static String SYSTEM_VERSION = "system_version";
            public final static String DEVICE = "device";
            public final static String VERSION_CODE = "version_code";
            public final static String VERSION_NAME = "version_name";
            public final static String CHANNEL = "channel";
            public final static String IMEI = "imei";

            public final static String NAME = "name";
            public final static String CATEGORY = "category";
            public final static String FLAG = "flag";
            public final static String WEIGHT = "weight";
            public final static String DESCRIPTION = "description";
            public final static String STATUS = "status";
            public final static String PUBLISH = "publish";
            public final static String ICON = "icon";
            public final static String APK = "apk";
            
            public final static String MESSAGE = "message";
            public final static String KEY = "key";
            public final static String VALUE = "value";

        }
    }

}
