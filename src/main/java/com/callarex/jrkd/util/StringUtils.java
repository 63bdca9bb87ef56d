/*
 * Collects static text helpers: reading the stored user id and review flag through
 * PreferencesUtil, formatting sizes, JSON and elapsed time for display, URL encoding and query
 * parsing, and clipboard access. The preference helpers take the application context from
 * MyApplication and their keys from AppConfig, so the application must be set up before they are
 * called. The clipboard helpers swallow every exception and then either do nothing or return an
 * empty string.
 */
package com.callarex.jrkd.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.callarex.jrkd.base.MyApplication;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {


    public static String getOpenId() {
        // Returns an empty string when no id has been stored.
        return PreferencesUtil.getString2(MyApplication.Companion.getAppContext(), AppConfig.Companion.getOpenIdKey(), "");
    }

    /**
     * The signed-in user's ids, openid first; empty when nobody is signed in.
     */
    public static String[] getOpenIds(Context context) {
        String openId = PreferencesUtil.getString2(context, AppConfig.Companion.getOpenIdKey(), "");
        return openId.isEmpty() ? new String[0] : new String[]{openId};
    }

    /**
     * A byte count as B, KB or MB with one decimal.
     */
    public static String formatFileSize(long size) {
        // Examples: 1023 gives 1023B, 1536 gives 1.5KB and 1048576 gives 1.0MB; negative sizes
        // take this first branch. Locale.US keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(java.util.Locale.US, "%.1fMB", size / 1024f / 1024f);
    }


    public static void setReviewFlag(int auth) {
        Log.i("YYYBBB", "setAPPReviewFlag: 是否审核? auth = "+auth);
        PreferencesUtil.putInt2(MyApplication.Companion.getAppContext(), AppConfig.Companion.getReviewFlagKey(), auth);
    }


    /**
     * A JSON text indented for the log; other text is returned as it is.
     */
    public static String format(String json) {
        try {
            // Input whose parsing throws a runtime exception, such as malformed JSON, is returned
            // unchanged.
            return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json));
        } catch (RuntimeException e) {
            return json;
        }
    }


    /**
     * Only a stored value of 1 counts as passed; because the default is 0, an unset flag reads as
     * not passed.
     */
    public static boolean isReviewPassed() {
        return PreferencesUtil.getInt2(MyApplication.Companion.getAppContext(), AppConfig.Companion.getReviewFlagKey(), 0)
                == 1 ? true : false;
    }


    public static String urlEncode(String content) {
        String encode_content = "";
        try {
            // Spaces encode as plus signs, so a b&c gives a+b%26c; on the unsupported-encoding
            // path the empty string is returned.
            encode_content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encode_content;
    }


    public static String urlDecode(String content) {
        String decode_content = "";
        try {
            // Malformed percent escapes throw IllegalArgumentException, which this catch does not
            // handle.
            decode_content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decode_content;
    }


    public static Map<String, String> parseQuery(String queryString) {

        Map<String, String> map = new HashMap<String, String>(0);
        if (StringUtils.isBlank(queryString)) {
            return map;
        }
        // For a=1&b=&c=2=3&a=4, the pairs b= and c=2=3 do not split into exactly two parts and are
        // dropped, and the later a replaces the earlier, giving only a=4. Values are not
        // URL-decoded.
        String[] params = queryString.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] p = params[i].split("=");
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }


    public static void copyToClipboard(String copyStr, Context context) {
        try {
            // Above API level 11 the content clipboard is used; older levels get the text-only
            // clipboard service.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText("data", copyStr));
                }
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(copyStr);
                }
            }
        } catch (Exception e) {
        }
    }


    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }


    public static boolean isBlank(CharSequence str) {
        int strLen;
        // Whitespace is judged by Character.isWhitespace, so null, empty and spaces-or-tabs text
        // all count as blank.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    public static String timeAgo(Date time) {
        // 定义最终返回的结果字符串。
        String resultTime = "";
        // 毫秒转换的时间为秒。
        // Both times are cut to whole seconds before taking the difference.
        long timeInSeconds = time.getTime() / (1000);
        Logger.logDebug("TAG", "time = " + timeInSeconds);
        long now = new Date().getTime() / (1000);
        Logger.logDebug("TAG", "now = " + now);
        long ago = (now - timeInSeconds);
        Logger.logDebug("TAG", "ago = " + ago);
        // Thresholds are inclusive. A gap up to 60 seconds, including a future time with a
        // negative gap, gives the first label. Up to an hour shows whole minutes. Up to a day
        // shows hours and leftover minutes, so 3700 seconds gives 1 hour 1 minute. Anything longer
        // gets the one fixed day label.
        if (ago <= 60) {
            resultTime = "刚刚";
        } else if (ago <= 3600) {
            resultTime = (ago / 60) + "分钟前";
        } else if (ago <= 3600 * 24) {
            long hours = ago / 3600;
            long minutes = ago % 3600 / 60;
            resultTime = hours + "小时" + minutes + "分钟前";
        } else {
            resultTime = "1天前";
        }
        return resultTime;
    }


    public static String getClipboardText(Context context) {
        String clipboardText = "";
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                ClipData clip = cmb.getPrimaryClip();
                if (cmb.hasPrimaryClip()) {
                    // Yields the first item's text, or empty when there is no item or the item has
                    // no text.
                    clipboardText = clip.getItemCount() > 0 ? clip.getItemAt(0).getText() != null ? clip.getItemAt(0).getText().toString() : "" : "";
                }
            }
        } catch (Exception e) {
        }
        return clipboardText;
    }

}
