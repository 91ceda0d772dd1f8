/*
 * Static helpers: caller-location strings for log messages, date formatting and parsing through
 * cached SimpleDateFormat instances, dp-to-pixel conversion, soft-keyboard control, extraction and
 * formatting of numeric text, view text and id helpers, clipboard copying, recursive file deletion
 * and MD5 hex digests. The helpers are independent, except that getFormatDate and md5Encode append
 * callMethodAndLine to their error logs and both date helpers share one formatter cache.
 */
package com.fennemex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    public static String callMethodAndLine(){
        // Index 0 is this method's own frame, so index 1 is its caller; the result reads like a
        // stack-trace line, for example "at com.fennemex.utils.Utils.getFormatDate(Utils.java:N)"
        // followed by a newline.
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[1];
        String method = "at " + traceElement.getClassName() + "." + traceElement.getMethodName();
        String message = "(" + traceElement.getFileName() + ":" + traceElement.getLineNumber() + ")";
        return method + message + "  \n";
    }

    /**
     * 日期时间类型转化为字符串类型
     * @param format 日期时间格式
     * @param date 需要转化的日期时间类型
     */
    public static String getFormatString(String format, Date date) {
        SimpleDateFormat simpleFmt = getSimpleDateFormat(format);
        return simpleFmt.format(date);
    }
    /**
     * 将字符串类型转化为 日期时间类型
     * @param format 日期时间格式
     */
    public static Date getFormatDate(String format, String date) {
        SimpleDateFormat simpleFmt = getSimpleDateFormat(format);
        Date _date = null;
        try {
            // Any parse failure, including a null or non-matching string, is logged and turned
            // into a null return, so callers must handle null.
            _date = simpleFmt.parse(date);
        } catch (Exception e) {
            _date = null;
            Log.e("Utils",e.getMessage() + "\n" + callMethodAndLine());
        }
        return _date;
    }

    /**
     * Holds one formatter per pattern string, created lazily; repeated calls with the same pattern
     * reuse that instance, and entries are never removed.
     */
    private static HashMap<String,SimpleDateFormat> mDateFormat;
    private static SimpleDateFormat getSimpleDateFormat(String format){
        if (mDateFormat == null){
            mDateFormat = new HashMap<>();
        }
        SimpleDateFormat simpleDateFormat;
        if (mDateFormat.containsKey(format)){
            simpleDateFormat = mDateFormat.get(format);
        }else {
            // Locale.CHINA fixes month and weekday names regardless of the device locale.
            simpleDateFormat = new SimpleDateFormat(format,Locale.CHINA);
            mDateFormat.put(format,simpleDateFormat);
        }
        return simpleDateFormat;
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 1.5 is 15 + 0.5 = 15.5, truncated to 15; at density 2.75 it is 27.5 + 0.5 =
        // 28.0, giving 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /*显示或隐藏键盘*/
    public static void inputState(EditText view,boolean show){
        // The field is made focusable and focused first so that showSoftInput can attach the
        // keyboard to it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            view.requestFocus();
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }else {
            view.clearFocus();
            // Hiding uses the view's window token, so the view must be attached to a window.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Keeps only ASCII digits and dots in their original order, so "Total: 1,234.50" gives
     * "1234.50" and "-5" gives "5"; null, empty or digit-free text gives "0".
     */
    public static String getNumber(String text){
        String decimal = "";
        if (text != null && !text.isEmpty()){
            for (int i = 0; i < text.length(); i++) {
                if ((text.charAt(i) >= '0' && text.charAt(i) <= '9') || text.charAt(i) == '.'){
                    decimal += text.charAt(i);
                }
            }
        }
        if(decimal.isEmpty()){
            decimal = "0";
        }
        return decimal;
    }

    public static String getPriceFormat(Object input){
        String decimal = "";
        // The input is converted with toString, so it must not be null.
        String text = getNumber(input.toString());
        if (!text.isEmpty() && !text.equals("0")){
            // The pattern keeps at least one integer digit and exactly two decimals, so "12.5"
            // becomes "12.50"; anything that rounds to "0.00", such as "0.001", is turned into "0"
            // below.
            DecimalFormat df = new DecimalFormat("######0.00");
            decimal = df.format(Double.parseDouble(text));
        }
        if (decimal.isEmpty() || decimal.equals("0.00")){
            decimal = "0";
        }
        return decimal;
    }

    /**
     * A non-empty value is shown. Otherwise fallback is shown, or the view is hidden when fallback
     * is null. Visibility is never set back to VISIBLE here.
     */
    public static void setControlText(TextView textView,String value,String fallback){
        if (value != null){
            if (value.isEmpty()){
                if (fallback == null) {
                    textView.setVisibility(View.GONE);
                }else {
                    textView.setText(fallback);
                }
            }else {
                textView.setText(value);
            }
        }else {
            if (fallback == null) {
                textView.setVisibility(View.GONE);
            }else {
                textView.setText(fallback);
            }
        }
    }

    /**
     * Next id to hand out; it starts at 1, so 0 is never returned.
     */
    private static final AtomicInteger seq = new AtomicInteger(1);

    /**
     * Lock-free: reads the current value, computes the next with wrap-around, and retries if
     * another thread changed seq in between. Ids stay within 1..0x00FFFFFF; when seq holds
     * 0x00FFFFFF, that value is returned and seq wraps to 1.
     */
    public static int generateViewId() {
        for (;;) {
            int result = seq.get();
            int max = 0x00FFFFFF;
            int newValue = result + 1;
            if (newValue > max) {
                newValue = 1;
            }
            if (seq.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 复制到剪贴板
     * content Uri,Intent,String
     */
    public static void copyClipboard(Context context,String label,Object content){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (content instanceof Uri){
            clipboardManager.setPrimaryClip(ClipData.newRawUri(label, (Uri) content));
        }else if(content instanceof Intent){
            clipboardManager.setPrimaryClip(ClipData.newIntent(label, (Intent) content));
        }else {
            // Anything that is not a Uri or an Intent is cast to String, so other types raise
            // ClassCastException.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(label, (String)content));
        }
    }

    /**
     * 递归删除文件
     */
    public static void deleteFile(File file){
        // A null or nonexistent file is ignored.
        if (file != null && file.exists()){
            if (file.isDirectory()){
                File files[] = file.listFiles();
                if (files != null) {
                    for (File f:files) {
                        // Children are deleted first because File.delete fails on a non-empty
                        // directory; a null listFiles result (an I/O error) skips that level, and
                        // delete results are not checked.
                        deleteFile(f);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * 计算字符串的MD5值
     *
     * @param text
     *            明文
     *
     */
    public static String md5Encode(String text) {
        return md5Encode(text,"UTF-8");
    }

    /**
     * 计算字符串的MD5值
     *
     * @param text
     *            明文
     * @param encoding
     *            字符编码
     */
    public static String md5Encode(String text, String encoding){
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Throws on an unknown encoding or null text, and the catch below turns either case
            // into an empty result.
            byte[] message = messageDigest.digest(text.getBytes(encoding));
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < message.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255, and values below 16 get a
                // leading zero so each byte is two hex digits: byte -1 gives "ff", byte 10 gives
                // "0a", and the whole result is 32 lowercase characters.
                int code = message[i] & 0xFF;
                if (code < 0x10) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(code));
            }
            result = buf.toString();
        } catch (Exception e) {
            Log.e("Utils", e.getMessage() + "\n" + callMethodAndLine());
        }
        return result;
    }
}
