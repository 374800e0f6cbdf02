package com.fenroro.course.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Mainland mobile: 11 digits, 1 then 3-9, e.g. 13812345678.
     */
    private static final Pattern PHONE_CN = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Taiwanese mobile without its leading 0, since the area code is put in front of it: 9 digits
     * starting with 9, e.g. 912345678.
     */
    private static final Pattern PHONE_TW = Pattern.compile("^9\\d{8}$");

    private static final String HUAWEI_APP_MARKET = "com.huawei.appmarket";

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The versionName of this app, e.g. "2.1.0", or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Maps a stored language code to its Locale: "zh-rTW" and "zh-rCN" to Traditional and
     * Simplified Chinese, anything else ("en", "" or null) to US English.
     */
    public static Locale getLocale(String language) {
        if ("zh-rTW".equals(language)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if ("zh-rCN".equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Locale.US;
    }

    /**
     * codes are the area codes in Constants.countryCodeArray order: codes[0] (+86) takes a
     * mainland number, codes[1] (+886) a Taiwanese mobile. Any other code is invalid.
     */
    public static boolean isPhoneValid(String[] codes, String code, String phone) {
        if (TextUtils.isEmpty(phone) || codes == null || codes.length < 2) {
            return false;
        }
        if (codes[0].equals(code)) {
            return PHONE_CN.matcher(phone).matches();
        }
        if (codes[1].equals(code)) {
            return PHONE_TW.matcher(phone).matches();
        }
        return false;
    }

    /**
     * Opens this app's page in the app store: Huawei AppGallery when the phone has it, otherwise
     * whichever store answers market links. Nothing happens when no store is installed.
     */
    public static void openHuawei(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(HUAWEI_APP_MARKET);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app store: " + e.getMessage());
        }
    }

    /**
     * Opens an e-mail app with the address, subject and text filled in.
     */
    public static void shareEmail(Context context, String email, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no e-mail app: " + e.getMessage());
        }
    }
}
