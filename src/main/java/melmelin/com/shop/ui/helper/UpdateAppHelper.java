/*
 * Checks the server for a newer build, asks the user through a dialog, then downloads the package
 * and hands it to the system installer. checkUpdate sends a request, and the reply builds a dialog
 * whose update button calls startDownload. That starts a background HandlerThread running
 * downloadFile, while a UI-thread runnable reads the byte counters once a second and redraws one
 * progress notification. The single enum instance holds all state, so the worker thread and the UI
 * runnable share the counters, the failure flag and the finished file. When progress reaches 100
 * with a file, or the failure flag is set, the worker thread is quit and polling stops.
 */
package melmelin.com.shop.ui.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Subscriber;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActivity;
import melmelin.com.shop.models.UpdateModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.utils.FileUtils;

public enum UpdateAppHelper {
    INSTANCE;

    /**
     * Created on the first notification update and then reused, so each later update only changes
     * progress and text on the same notification.
     */
    private NotificationCompat.Builder builder;
    /**
     * Bytes written so far and total bytes expected. Both are reset at the start of each download
     * and read once a second by updateProgressRunnable to compute the percentage.
     */
    private int currentLength;
    private int contentLength;
    private String downloadUrl;
    private Handler mUIHandler;
    private File downloadedFile;
    /**
     * Set by the worker thread on any exception and read by the UI runnable; volatile makes the
     * write visible to the UI thread without other locking.
     */
    private volatile boolean downloadFailed;
    private String appName;
    private FileUtils fileUtils;
    private BaseActivity activity;
    private NormalAlertDialog dialog;
    /**
     * 判断是否是强制升级
     */
    private boolean isForce=false;
    /**
     * 保存下载apk的线程
     */
    private HandlerThread handlerThread = new HandlerThread("downloader");
    /**
     * 下载操作
     */
    private Handler mHandler;
    /**
     * 界面更新线程
     */
    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            int progress = 0;
            // Read once, so the reschedule decision below uses the value seen at the start of this
            // pass.
            boolean failed = downloadFailed;
            try {
                // Computed in floating point, then truncated: 512000 of 1024000 bytes gives 50.
                // When the stream ends, contentLength is set to currentLength, so a finished
                // non-empty download yields 100.
                progress = (int) (currentLength * 100.0 / contentLength);
            } catch (Exception e) {

            }
            updateNotification(progress, downloadedFile);
            // Polling goes on until failure, or until 100 is reached and the worker has stored the
            // file. The file is assigned only after downloadFile returns, so a pass can see 100
            // with a null file and must poll once more to show the finished state.
            if (!failed && (progress < 100 || downloadedFile == null)) {
                mUIHandler.postDelayed(updateProgressRunnable, 1000);
            }
        }
    };
    /**
     * 下载app线程
     */
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Stored only after the whole stream is written; a failure leaves it null.
            downloadedFile = downloadFile(downloadUrl, appName);
        }
    };

    private File downloadFile(String downloadUrl, String appName) {
        HttpURLConnection connection = null;
        File file = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            // Counters are reset before connecting, so a repeated download starts its progress
            // from zero.
            contentLength=0;
            currentLength=0;
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The directory under the FileUtils root path is created before the file. The
            // FileOutputStream opened on the file writes from its start, replacing earlier
            // contents.
            fileUtils.createDir("yumall" + "/");
            file = fileUtils.createFile("yumall" + "/" + appName);
            os = new FileOutputStream(file);
            int len = 0;
            byte[] buff = new byte[1024*4];
            is = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length; the value is replaced
            // by the real byte count once the stream ends.
            contentLength = connection.getContentLength();
            while ((len = is.read(buff))!= -1) {
                os.write(buff, 0, len);
                currentLength += len;
            }
            is.close();
            os.flush();
            // Setting the total to the bytes actually read makes the next poll compute exactly
            // 100, even when the header length was missing or different.
            contentLength = currentLength;
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether in the URL, the connection, file creation or writing, sets the
            // flag that makes the UI runnable show the failure text and stop polling; the method
            // then returns null.
            downloadFailed = true;
        }finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Does nothing until an activity has been set. One fixed notification id is used, so each call
     * replaces the same notification instead of adding another.
     */
    private void updateNotification(int progress, final File file) {
        if (activity != null) {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (builder == null) {
                builder = new NotificationCompat.Builder(activity)
                        .setSmallIcon(R.mipmap.ic_launcher, 2)
                        .setTicker("正在下载渝猫安装包")
                        .setProgress(100, 0, false)
                        .setContentTitle(activity.getString(R.string.app_name))
                        .setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
                        .setOngoing(true)
                        .setShowWhen(false);
                notificationManager.notify(20121219, builder.build());
            }
            builder.setProgress(100, progress, false)
                        .setContentText("").setContentInfo(progress + "%");
                // On success the notification becomes dismissable and opens the package when
                // tapped, the worker thread is quit so a later startDownload can create a new one,
                // and the installer is launched at once. FileProvider with a read grant lets the
                // installer open the app's own file.
                if (progress == 100 && file != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(activity, "com.jph.takephoto.fileprovider", file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    builder.setContentIntent(PendingIntent.getActivity(activity, 200000001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                            .setContentText("下载完成")
                            .setOngoing(false)
                            .setContentInfo("");
                    handlerThread.quit();
                    activity.startActivity(intent);
                } else if (downloadFailed) {
                    builder.setContentText("下载失败")
                            .setOngoing(false)
                            .setContentInfo("");
                    handlerThread.quit();
                }
                notificationManager.notify(20121219, builder.build());
        }

    }

    /**
     * Static shortcut the dialog listeners use to start a download on the singleton.
     */
    private static void download(BaseActivity activity, String downloadUrl, String appName) {
        UpdateAppHelper.INSTANCE.startDownload(downloadUrl, appName, activity);
    }

    /**
     * 获取当前版本号
     */
    public  String getVersionName(Context context) {
        // Falls back to "v 0" when package info is not found. The result also forms the downloaded
        // file's name, so that name reflects the installed version.
        String versionName = "v 0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = "v " + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 检查更新接口
     */
    public void checkUpdate(final Context context, final BaseActivity activity, final boolean silent) {
        // Sends the current version code with a fixed "1" argument. A reply reaches handleUpdate
        // through onNext, and a request error shows a no-update toast only when silent is false.
        HttpMethods.getInstance().update(new Subscriber<UpdateModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (silent == false) {
                    Toast.makeText(context, "暂无更新", Toast.LENGTH_SHORT).show();
                }
            }

            public void handleUpdate(final UpdateModel updateModel) {
                if(updateModel!=null){
                    // Any non-zero required_android makes the update forced; the flag stays on the
                    // singleton and is read through isForce().
                    if (updateModel.required_android==0){
                        isForce=false;
                    }else{
                        isForce=true;
                    }
                    NormalAlertDialog.Builder builder=new NormalAlertDialog.Builder(context);
                    builder.setHeight(0.23f);
                    builder.setWidth(0.65f);
                    builder.setTitleVisible(true);
                    builder.setTitleText("发现新版本");
                    builder.setTitleTextColor(R.color.black_light);
                    builder.setContentText(updateModel.msg_android);
                    builder.setContentTextColor(R.color.black_light);
                    // In silent mode only a forced update shows a dialog, and an optional update
                    // is ignored. The forced dialog's button also finishes the calling activity
                    // after the download starts.
                    if (silent) {
                        if(isForce) {
                            builder.setSingleMode(true);
                            builder.setSingleButtonText("更新");
                            builder.setCanceledOnTouchOutside(false);
                            builder.setSingleListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    download(activity, updateModel.url_android, "渝猫" + getVersionName(context) + ".apk");
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            });
                            // Kept in the field so the click listeners and dismissDialog can close
                            // it; a later check replaces the reference.
                            dialog =builder.build();
                            dialog.show();
                        }
                    }else{
                        // When the user asked for the check, a forced update gets a single button
                        // that a touch outside cannot dismiss, while an optional one gets update
                        // and cancel buttons.
                        if(isForce) {
                            builder.setSingleMode(true);
                            builder.setSingleButtonText("更新");
                            builder.setCanceledOnTouchOutside(false);
                            builder.setSingleListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    download(activity, updateModel.url_android, "渝猫" + getVersionName(context) + ".apk");
                                    dialog.dismiss();
                                }
                            });
                            dialog =builder.build();
                            dialog.show();
                        }else{
                            builder.setLeftButtonText("更新");
                            builder.setLeftButtonTextColor(R.color.black_light);
                            builder.setRightButtonText("取消");
                            builder.setRightButtonTextColor(R.color.black_light);
                            builder.setOnclickListener(new DialogOnClickListener() {
                                @Override
                                public void clickLeftButton(View v) {
                                    download(activity, updateModel.url_android, "渝猫" + getVersionName(context) + ".apk");
                                    dialog.dismiss();
                                }

                                @Override
                                public void clickRightButton(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog =builder.build();
                            dialog.show();
                        }
                    }
                }
            }
            @Override
            public void onNext(UpdateModel updateModel) {
                handleUpdate(updateModel);
            }
        }, "1", HttpMethods.getInstance().getVersionCode(context));
    }

    /**
     * 开始下载应用
     */
    public void startDownload(String downloadUrl, String appName, BaseActivity activity) {
        // When FileUtils reports an empty root path, only a toast is shown and no download state
        // is touched.
        fileUtils = new FileUtils();
        if (!"".equals(fileUtils.getRootPath())) {
            this.activity = activity;
            this.downloadUrl = downloadUrl;
            this.appName = appName;
            downloadedFile = null;
            downloadFailed = false;
            // A download starts only when no worker is alive, meaning a thread that never ran or
            // one that ended after a previous download. A terminated HandlerThread cannot be
            // restarted, so a fresh one replaces it.
            if (handlerThread.getState() == Thread.State.NEW || handlerThread.getState() == Thread.State.TERMINATED) {
                if (handlerThread.getState() == Thread.State.TERMINATED) {
                    handlerThread = new HandlerThread("downloader");
                }
                if (handlerThread.getState() == Thread.State.NEW) {
                    handlerThread.start();
                    mHandler = new Handler(handlerThread.getLooper());
                    // A Handler made without a Looper binds to the calling thread's looper, so
                    // this method must run on the main thread.
                    mUIHandler = new Handler();
                }
                // Progress polling and the download start together; the poll runs at once and then
                // reschedules itself every second.
                mUIHandler.post(updateProgressRunnable);
                mHandler.post(downloadRunnable);
            }
        } else {
            activity.showToast("未插入SD卡");
        }

    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * Lets callers close the dialog checkUpdate showed last; does nothing if none was built.
     */
    public void dismissDialog() {
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
