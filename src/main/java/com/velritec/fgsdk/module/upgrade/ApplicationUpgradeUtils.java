/*
 * Checks the app's version against a server and downloads an update package. _checkVersion reads
 * the installed version code, stores the activity in currentActivity and posts a signed request to
 * the given URL. ShowDialog offers "update" or "quit". Update builds the progress dialog and runs
 * DownloadTask, which streams the file to external storage, reports percent progress and calls
 * update() on success. currentActivity, pBar and downloadTask are shared static state, so
 * _checkVersion must run before ShowDialog, and createProgressDialog before execUpdateTask.
 */
package com.velritec.fgsdk.module.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velritec.bean.DialogParamsBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibDialogUtils;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序升级工具类
 */
public class ApplicationUpgradeUtils {
    /**
     * Used both as the retry dialog text and as DownloadTask's failure result.
     */
    private static final String network_err_msg = "您的网络异常，请稍后重试";
    /**
     * Set only by getAppVersionInfo; dialogs and new download tasks all read it.
     */
    private static Activity currentActivity;

    /**
     * File name created at the root of external storage.
     */
    private final static String DOWNLOAD_NAME = "channelWe";
    private static DownloadTask downloadTask;

    private static class AppVersionInfo {
        public String versionName;
        public int versionCode;

    }

    /**
     * A single shared object; every call overwrites its fields and returns the same instance.
     */
    private static AppVersionInfo versionInfo = new AppVersionInfo();

    /**
     * Returns null only when versionName is null or empty. If the package lookup throws, it
     * returns the shared object with whatever values it held before, which at first is a null name
     * and code 0.
     */
    private static AppVersionInfo getAppVersionInfo(Activity activity) {
        currentActivity = activity;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);

            versionInfo.versionName = pi.versionName;
            versionInfo.versionCode = pi.versionCode;

            if (versionInfo.versionName == null
                    || versionInfo.versionName.length() <= 0) {
                return null;
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionInfo;
    }

    private static void initUpdateTask() {
        downloadTask = new DownloadTask(currentActivity);
    }

    private static void execUpdateTask(String url) {
        // An AsyncTask can be executed only once, so a task that is running or finished is
        // replaced by a new one before execute.
        if (downloadTask == null || downloadTask.getStatus() != AsyncTask.Status.PENDING) {
            downloadTask = new DownloadTask(currentActivity);
        }
        downloadTask.execute(url);
    }

    /**
     * 检测包含此类的应用程序是否需要升级
     */
    public static void checkVersion(Activity activity) {
    }

    public static void _checkVersion(final Activity activity, final String url) {
        final AppVersionInfo versionInfo = getAppVersionInfo(activity);
        // Runs before the null check, so a task is prepared even when no version info is
        // available.
        initUpdateTask();
        if (versionInfo == null) {
            return;
        }

        final JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("versioncode", versionInfo.versionCode);
            paramObj.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            // The sign covers versioncode and channel_id; it is built from the sign string plus
            // "&key=" and the app key.
            paramObj.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(paramObj) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));

            LibHttpUtils.httpPostResponse(url, paramObj.toString(), new LibHttpUtils.OnRequestListener() {
                @Override
                public void beforeRequest(Object tag) {

                }

                @Override
                public void afterRequestSuccess(Response response) {
                    // Non-200 replies are dropped without notice, as are failed requests in
                    // afterRequestFailed.
                    if (response != null && response.code() == 200) {

                        try {
                            String ret_body = response.body().string();

                            // A malformed body throws JSONException, which is only printed.
                            JSONObject result_json = new JSONObject(ret_body);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterRequestFailed(RetRecord ret) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onPostExecute after a download returns null; builds an ACTION_VIEW intent
     * flagged NEW_TASK.
     */
    private static void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Shared between createProgressDialog and DownloadTask's callbacks.
     */
    private static CommonProgressDialog pBar;

    private static void createProgressDialog() {
        // Each call replaces the earlier dialog object.
        pBar = new CommonProgressDialog(currentActivity);
        pBar.setCanceledOnTouchOutside(false);
        pBar.setMessage("正在下载：");
        pBar.setIndeterminate(true); /* 进度未知时显示不确定进度 */
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); /* 设置进度条的样式为条状 */
        pBar.setCancelable(false);
        pBar.setOnCancelListener( /* 监听点击事件——返回键 */
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // cancel(true) interrupts the task; the read loop also checks isCancelled
                        // after each chunk.
                        downloadTask.cancel(true);
                    }
                });
    }

    /**
     * Depends on currentActivity, so getAppVersionInfo must have run first.
     */
    public static void ShowDialog(String msg, final String url) {
    	final LibDialogUtils dialogUtils = new LibDialogUtils(currentActivity);

        DialogParamsBean bean = new DialogParamsBean();
        bean.setTitle("版本更新");
        bean.setContent(msg);
        bean.setConfirmText("更新");
        bean.setCancelText("退出");
        bean.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtils.getDialog().dismiss();
                createProgressDialog();
                execUpdateTask(url);
            }
        });

        bean.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtils.getDialog().dismiss();
                currentActivity.finish();
                // Ends the whole process after finishing the activity, so declining the update
                // closes the app.
                System.exit(0);
            }
        });
        dialogUtils.showDialogIncludeButton(bean);
    }

    /**
     * Takes the download URL, publishes percent values and returns null on success or an error
     * text otherwise; only a null result from a normal finish leads to update().
     */
    static class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        /**
         * Partial wake lock held from onPreExecute until onPostExecute.
         */
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(final String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            try {
                //创建try cath异常处理机制

                File file = null;

                // Synchronous GET, run on the task's background thread.
                Response response = LibHttpUtils.httpGetResponse(sUrl[0]);
                if (response == null || response.code() != 200) {
                    pBar.dismiss();

                    final LibDialogUtils dialogUtils = new LibDialogUtils(currentActivity);

                    DialogParamsBean bean = new DialogParamsBean();
                    bean.setContent(network_err_msg);
                    bean.setCancelText("重试");
                    bean.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.getDialog().dismiss();
                            createProgressDialog();
                            // Retry rebuilds the progress dialog and goes through execUpdateTask,
                            // which swaps in a new task because this one is no longer pending.
                            execUpdateTask(sUrl[0]);
                        }
                    });

                    bean.setConfirmText("设置网络");
                    bean.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.getDialog().dismiss();
                            SystemIntent.startNetworkSettingActivity(currentActivity);
                        }
                    });

                    dialogUtils.showDialogIncludeButton(bean);

                    // A non-null result keeps onPostExecute from calling update().
                    return network_err_msg;
                }

                // contentLength is -1 when the server sends no length; then no progress is
                // published and the bar stays indeterminate.
                long size = response.body().contentLength();
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {//判断sd卡是否挂载

                    // Path is storage root plus "channelWe"; the parent directory is created below
                    // if missing.
                    file = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_NAME + "");
                    //获得安卓系统找个的最外层存储空间

                    if (!file.exists()) {//判断文件是否存在
                        if (!file.getParentFile().exists()) //file.getParentFile()返回此抽象路径名父目录的抽象路径名；
                            file.getParentFile().mkdirs();
                    }
                } else {
                    // 未挂载时 file 为 null，下面打开输出流会抛出异常并返回错误信息
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(currentActivity, "sd卡未挂载", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                input = response.body().byteStream();
                // Overwrites any earlier download at the same path.
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];//创建4K字节的空间
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {//取消下载
                        input.close();
                        // Cancelled tasks get onCancelled instead of onPostExecute, so update() is
                        // not reached and the wake lock is not released here.
                        return null;
                    }

                    total += count; // 已经接收到的字节数

                    if (size > 0) {
                        // Computed in long to avoid overflow: 2048 of 8192 bytes gives
                        // 2048*100/8192 = 25.
                        publishProgress((int) (total * 100 / size));//文件大小
                    }

                    output.write(data, 0, count);

                }

            } catch (Exception e) {
                System.out.println(e.toString());
                // Any failure, including a null file when storage is unmounted, returns its text
                // as a non-null result.
                return e.toString();
            } finally {
                // Both streams are closed on every exit path; errors while closing are ignored.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {//用于显示正在更新进度条
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user presses the power button during download
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            // pBar must already exist, so createProgressDialog has to be called before execute.
            pBar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // if we get here, length is known, now set indeterminate to false
            pBar.setIndeterminate(false);
            // The first progress value switches the bar from indeterminate to a fixed 0–100 scale.
            pBar.setMax(100);
            pBar.setProgress(progress[0]);//设置进度条

        }

        @Override
        protected void onPostExecute(String result) {
            mWakeLock.release();
            pBar.dismiss();

            if (result == null) {
                update();
            }
        }
    }
}
