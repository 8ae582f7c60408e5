/*
 * Static helpers used across the app: a connectivity check, OK-only alert dialogs, the Wi-Fi MAC
 * read, single-value SharedPreferences storage with optional AES encryption, string splitting, the
 * stored device ID and Universal Image Loader setup. Every storage helper uses the key twice, as
 * the preferences file name and as the entry name inside that file, so a value saved by one helper
 * is read back by the getter of the same type with the same key. The encrypted pair is built on
 * the plain string pair, and device_id reads the plain entry under "deviceId".
 */
package com.seltano.mobileid_new.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.scottyab.aescrypt.AESCrypt;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AndroidUtil {
    /**
     * Returns true only when an active network exists and its type is Wi-Fi or mobile; no active
     * network, any other type, or an exception while querying gives false. The result also picks
     * the log level of the separator lines: warning when connected, error when not.
     */
    public static boolean is_network_setting(Context mContext) {
        boolean ret = false;
        // Log label only; it starts as the mobile text and is replaced only in the two connected
        // branches.
        String net_status = "모바일";
        try {
            final ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo netInfo = conMan.getActiveNetworkInfo();

            if (netInfo != null) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    ret = true;
                    net_status = "와이파이";
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    ret = true;
                    net_status = "모바일";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("---", "---");
        if (ret)
            Log.w("//===========//", "================================================");
        else
            Log.e("//===========//", "================================================");
        Log.d("", "\n[AndroidUtil > is_network_setting() 메소드 : 현재 사용중인 네트워크 상태 확인 실시]");
        Log.d("", "\n[연결 상태 : " + net_status + "]");
        if (ret)
            Log.w("//===========//", "================================================");
        else
            Log.e("//===========//", "================================================");
        Log.d("---", "---");
        return ret;
    }

    /**
     * Shows the message with a single OK button; the listener does nothing, and the dialog closes
     * through the builder's standard dismiss on a button press.
     */
    public static void showAlert(Context _context, String _message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setMessage(_message);
        builder.setNeutralButton(_context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.show();
    }

    /**
     * Same as the two-argument form, with a title shown above the message.
     */
    public static void showAlert(Context _context, String _title, String _message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(_title);
        builder.setMessage(_message);
        builder.setNeutralButton(_context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.show();
    }

    /**
     * Returns the MAC reported in the current Wi-Fi connection info; no check is made that Wi-Fi
     * is on or connected.
     */
    public static String mac_address(Context _context) {
        WifiManager wifiMNG = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMNG.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    // API KEY Values
    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    public static boolean getBooleanApiVaule(Context ctx, String key) {
        SharedPreferences apiValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);

        return apiValue.getBoolean(key, false);
    }

    /**
     * Same lookup with a caller-chosen default; it behaves identically to getBooleanApiValue
     * below.
     */
    public static boolean getBooleanApiVaule(Context ctx, String key, boolean dv) {
        SharedPreferences apiValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);

        return apiValue.getBoolean(key, dv);
    }

    /**
     * Stores one boolean in a preferences file named after the key; commit() writes synchronously,
     * and its success result is ignored.
     */
    public static void saveApiVaule(Context ctx, String key, boolean param) {
        SharedPreferences appValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor appValueEdit = appValue.edit();

        appValueEdit.putBoolean(key, param);

        appValueEdit.commit();
    }

    /**
     * Returns "" when the key was never saved, which getStringApiVauleDec and device_id treat as
     * no value.
     */
    public static String getStringApiVaule(Context ctx, String key) {
        SharedPreferences apiValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);

        return apiValue.getString(key, "");
    }

    /**
     * Returns 0 when nothing was saved; the primitive result is boxed into Long.
     */
    public static Long getLongApiVaule(Context ctx, String key) {
        SharedPreferences apiValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);

        return apiValue.getLong(key, 0L);
    }

    /**
     * Same storage pattern as the boolean save, for strings; saving again under a key replaces the
     * earlier value.
     */
    public static void saveStringApiVaule(Context ctx, String key, String param) {
        SharedPreferences appValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor appValueEdit = appValue.edit();

        appValueEdit.putString(key, param);

        appValueEdit.commit();
    }

    /**
     * Identical in effect to saveApiVaule.
     */
    public static void saveBooleanApiValue(Context ctx, String key, boolean param) {
        SharedPreferences keyString = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor appValueEdit = keyString.edit();

        appValueEdit.putBoolean(key, param);

        appValueEdit.commit();
    }

    /**
     * The Long argument is unboxed by putLong, so passing null throws NullPointerException.
     */
    public static void saveLongApiVaule(Context ctx, String key, Long param) {
        SharedPreferences appValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor appValueEdit = appValue.edit();

        appValueEdit.putLong(key, param);

        appValueEdit.commit();
    }

    public static boolean getBooleanApiValue(Context ctx, String key, boolean dv) {
        SharedPreferences apiValue = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);

        return apiValue.getBoolean(key, dv);
    }

    /**
     * Reads the stored cipher text and decrypts it with _pass. An absent or empty entry, a wrong
     * password or any decryption error gives "", and a successful result is trimmed of surrounding
     * whitespace.
     */
    public static String getStringApiVauleDec(Context ctx, String key, String _pass) {
        String rst = "";

        String result = getStringApiVaule(ctx, key);
        if (result != null && result.compareTo("") != 0) {
            try {
                String message = AESCrypt.decrypt(_pass, result);

                rst = message.trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rst;
    }

    /**
     * Encrypts param with _pass and stores the cipher text through saveStringApiVaule, so
     * getStringApiVauleDec with the same key and password returns it; if encryption throws,
     * nothing is written and any earlier value stays.
     */
    public static void saveStringApiVauleEnc(Context ctx, String key, String param, String _pass) {
        try {
            String encryptedMsg = AESCrypt.encrypt(_pass, param);

            saveStringApiVaule(ctx, key, encryptedMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    // Android Library
    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    public static ArrayList<String> stringToken(String msg, String flag) {
        ArrayList<String> str_list = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(msg, flag);
        while (st.hasMoreElements()) {
            str_list.add(st.nextToken());
        }
        return str_list;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    // Device 고유 ID
    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    public static String device_id(Context context) {
        String ret = AndroidUtil.getStringApiVaule(context, "deviceId");

        Log.d("---", "---");
        Log.w("//===========//", "================================================");
        Log.d("", "\n[AndroidUtil > device_id() 메소드 : 디바이스 고유값 확인 실시]");
        Log.d("", "\n[고유값 : " + ret + "]");
        Log.w("//===========//", "================================================");
        Log.d("---", "---");

        return ret;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    // 이미지 로더 설정
    //---------------------------------------------------------------------------------------------------------------------------------------------------------
    public static ImageLoaderConfiguration ImageLoaderInit(Context _context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(_context);
        config.threadPriority(Thread.NORM_PRIORITY);
        config.memoryCacheSize(2 * 1024 * 1024); // 2 Mb
        // Keeps only one decoded size of each image in memory, so loading the same URI at a new
        // size removes the earlier cached bitmap first.
        config.denyCacheImageMultipleSizesInMemory();
        config.imageDownloader(new BaseImageDownloader(_context));
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.writeDebugLogs();

        return config.build();
    }

    /**
     * Returns display options that show the _emptyImage resource both for an empty URI and on load
     * failure, wait 500 ms before each load, and cache results in memory.
     */
    public static DisplayImageOptions ImageLoaderDisplay(Context _context, int _emptyImage) {
        DisplayImageOptions.Builder displayImg = new DisplayImageOptions.Builder();
        displayImg.showImageForEmptyUri(_emptyImage);
        displayImg.showImageOnFail(_emptyImage);
        displayImg.delayBeforeLoading(500);
        displayImg.cacheInMemory(true);

        return displayImg.build();
    }
}
