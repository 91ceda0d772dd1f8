/*
 * Checks a server-supplied version against a built-in current version and, when it is newer, walks
 * the user through an update. `update` compares versions with `isNewVersion` and shows a
 * non-cancelable dialog. Confirming starts a `DownloadManager` download of the apk, polled every
 * 100 ms by a `Timer` that drives a progress dialog and opens the package installer when the bytes
 * are complete. Every step shares the singleton's fields. A forced update, either requested or
 * caused by a higher major number, finishes the activity on cancel or failure instead of letting
 * the user continue.
 */
package com.fennemex.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennemex.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VersionUtils {
    /**
     * One shared instance, so a later `getInstance` call changes the activity that a running
     * download will use for dialogs, intents and `finish`.
     */
    private static VersionUtils mInstance = null;
    private Activity mActivity;
    private String mUrl;
    private AlertDialog mDialog;
    private ProgressDialog mProgressDialog;
    private DownloadManager mDownloadManager;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Id returned by `enqueue`. It is used for the progress query and for `remove` when the user
     * cancels.
     */
    private long mId;
    private DownloadManager.Query mQuery;
    private File mFile;
    /**
     * True when the caller forces the update or when `isNewVersion` reports a higher major number.
     * It decides whether cancel or failure finishes the activity and whether the progress dialog
     * stays open after completion.
     */
    private boolean mForceUpdate;
    private boolean mBigVersion;//set when the major version number increases
    private String mCurrentVersion;
    private String mVersion;

    private VersionUtils() {
        // The current version comes from a fixed literal passed through `Utils.getNumber`.
        // `isNewVersion` and the dialog title both read it.
        mCurrentVersion = Utils.getNumber("3.0.1");
    }

    /**
     * The lock only guards creation. The activity is reassigned on every call, so the most recent
     * caller's activity is the one used.
     */
    public static VersionUtils getInstance(Activity activity) {
        synchronized (VersionUtils.class) {
            if (mInstance == null) {
                mInstance = new VersionUtils();
            }
        }
        mInstance.mActivity = activity;
        return mInstance;
    }

    /**
     * Shows the update dialog if the given version is newer than the current one.
     *
     * @param version     new version name
     * @param url         download address of the apk
     * @param content     update notes
     * @param forceUpdate whether the update is mandatory
     */
    public void update(final String version, final String url, String content, boolean forceUpdate) {
        // Stored before `showDialog` because `customTitle` reads `mVersion` to build the title's
        // version line.
        mVersion = Utils.getNumber(version);
        mUrl = url;
        mForceUpdate = forceUpdate;
        // `isNewVersion` resets and sets `mBigVersion`, so it has to run before the branch below
        // reads that flag.
        if (isNewVersion(version)) {
            if (forceUpdate) {
                showDialog(content, true);
            } else {//a higher major version makes the update mandatory
                if (mBigVersion) {
                    mForceUpdate = true;
                    showDialog(content, true);
                } else {
                    showDialog(content, false);
                }
            }
        }
    }

    private void showDialog(String content, boolean forceUpdate) {
        mDialog = new AlertDialog.Builder(mActivity)
                .setCustomTitle(customTitle(forceUpdate))
                .setMessage(content)
                .setNegativeButton("确定", dialogClick)
                .setNeutralButton("取消", dialogClick)
                .create();
        // Back and outside touches cannot dismiss the dialog, so the user can only leave through
        // the two buttons.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private LinearLayout customTitle(boolean forceUpdate) {
        LinearLayout mainLayout = new LinearLayout(mActivity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(mActivity);
        title.setText("版本更新");
        title.setTextSize(18);
        title.setTextColor(mActivity.getResources().getColor(android.R.color.black));
        layout.addView(title);
        if (forceUpdate) {
            TextView force = new TextView(mActivity);
            force.setText("(重要更新)");
            force.setTextSize(14);
            force.setTextColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));
            layout.addView(force);
        }
        TextView version = new TextView(mActivity);
        version.setTextSize(16);
        // Example: current 3.0.1 and new 3.1.0 give the line "v3.0.1 >> v3.1.0".
        version.setText("v" + Utils.getNumber(mCurrentVersion) + " >> v" + Utils.getNumber(mVersion));
        version.setTextColor(mActivity.getResources().getColor(R.color.textBlack));
        mainLayout.addView(layout);
        mainLayout.addView(version);
        mainLayout.setPadding(60, 30, 0, 0);
        return mainLayout;
    }

    /**
     * The negative button starts the download. The neutral button dismisses the dialog, and under
     * a forced update it also closes the activity so the old version cannot be used.
     */
    DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE://confirm
                    updateApk();
                    break;
                case DialogInterface.BUTTON_NEUTRAL://cancel
                    mDialog.dismiss();
                    if (mForceUpdate) {
                        mActivity.finish();
                    }
                    break;
            }
        }
    };

    /**
     * Asks the user to uninstall the given package if it is installed.
     *
     * @param packageName package name of the old app
     */
    public void deleteApk(String packageName) {
        try {
            // `getPackageInfo` throws when the package is not installed. The empty catch then
            // leaves the method without prompting.
            PackageInfo info = mActivity.getPackageManager().getPackageInfo
                    (packageName, 0);
            if (info != null) {
                // An `ACTION_DELETE` intent with a `package:` URI opens the system uninstall
                // prompt for that package.
                Intent it = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                mActivity.startActivity(it);
                Toast.makeText(mActivity, "发现旧版本应用，请卸载", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Downloads the new apk and shows the download progress.
     */
    private void updateApk() {
        try {
            mDialog.dismiss();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
            // The download is limited to Wi-Fi and no roaming. On other networks it waits in the
            // queue, and the progress bar does not move.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(mActivity.getResources().getString(R.string.app_name));
            request.setAllowedOverRoaming(false);
            // Fixed file name in the external cache directory. `querySchedule` later hands this
            // same `mFile` to the installer.
            mFile = new File(mActivity.getExternalCacheDir() + "/update.apk");
            request.setDestinationUri(Uri.fromFile(mFile));
            mDownloadManager = (DownloadManager) mActivity.getSystemService(mActivity.DOWNLOAD_SERVICE);
            mId = mDownloadManager.enqueue(request);
            // The query filter is built once and reused on every poll.
            mQuery = new DownloadManager.Query().setFilterById(mId);
            mTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    querySchedule();
                }
            };
            // The progress dialog is created before the timer starts, so the first `querySchedule`
            // run already has a dialog to update.
            initProgress();
            // The first poll runs after 100 ms, then every 100 ms on the `Timer` thread until the
            // task is cancelled.
            mTimer.schedule(mTask, 100, 100);
        } catch (Exception e) {
            // Any setup failure closes the activity, whether or not the update is forced.
            mActivity.finish();
        }
    }

    private void initProgress() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("版本更新");
        mProgressDialog.setMessage("正在下载更新文件");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Cancelling removes the queued download and stops polling before the dialog
                    // is dismissed.
                    mDownloadManager.remove(mId);
                    mTask.cancel();
                    if (mTimer != null) mTimer.cancel();
                    dialog.dismiss();
                    if (mForceUpdate) {
                        mActivity.finish();
                    }
                }
            }
        });
        mProgressDialog.show();
    }

    /**
     * Reads the single row for `mId`. A failed status is handled like a user cancel. Progress is
     * applied only once a positive total size is reported, and on completion the installer is
     * launched.
     */
    private void querySchedule() {
        Cursor cursor = mDownloadManager.query(mQuery);
        if (cursor.moveToFirst()) {
            int so_far = cursor.getInt(cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int total = cursor.getInt(cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {//a failed download ends as cancel does
                mProgressDialog.dismiss();
                mTask.cancel();
                mTimer.cancel();
                mTimer = null;
                if (mForceUpdate) {
                    mActivity.finish();
                }
            } else if (total > 0) {
                mProgressDialog.setMax(total);
                mProgressDialog.setProgress(so_far);
                // Example: with so_far 4194304 and total 4194304, polling stops and the installer
                // opens. Under a forced update the progress dialog is left showing, so the app
                // cannot be used further.
                if (so_far >= total) {
                    if (!mForceUpdate) {
                        mProgressDialog.dismiss();
                    }
                    mTask.cancel();
                    mTimer.cancel();
                    mTimer = null;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
                    // Added so the installer activity is started in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }

        }
        // The cursor is closed on every path, including when it has no row.
        cursor.close();
    }

    public boolean isNewVersion(String version) {
        boolean isNew = false;
        mBigVersion = false;
        int[] currentVer = getVersionArray(mCurrentVersion);
        int[] newVer = getVersionArray(version);
        if (newVer != null && currentVer != null) {
            if (newVer[0] > currentVer[0]) {//major version increased
                mBigVersion = true;
                isNew = true;
            } else if (newVer[0] == currentVer[0]) {//same major version, compare the remaining parts
                for (int i = 0; i < newVer.length; i++) {
                    int current = i < currentVer.length ? currentVer[i] : 0;//a missing part counts as 0
                    if (newVer[i] > current) {
                        isNew = true;
                        break;
                    } else if (newVer[i] == current) {
                        continue;
                    } else {
                        break;
                    }
                }
            }
        }
        return isNew;
    }

    /**
     * Returns null for null or empty input, which makes `isNewVersion` report no update. Example:
     * "3.0.1" becomes [3, 0, 1].
     */
    private int[] getVersionArray(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        String pureNumber = Utils.getNumber(version);
        pureNumber = pureNumber.replace(".", " ");
        String[] strings = pureNumber.split(" ");
        int[] array = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            // An empty piece, as from "3..1", makes `parseInt` throw `NumberFormatException`.
            array[i] = Integer.parseInt(strings[i]);
        }
        return array;
    }
}
