/*
 * Runs as a started service that downloads an advertised APK named in the start intent and then
 * offers it for install. onStartCommand works out the target path. It then either starts a
 * DownFileThread for it, or goes straight to install when a nonempty .apk is already there. The
 * worker reports through updateHandler, which moves the notification's progress and turns its tap
 * action into an install intent on completion. The handler stops the service once the map of
 * running downloads, keyed by file path, is empty. Installing first requests storage permission,
 * then passes the file to the install flow.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import cn.lorvaria.miraclewarmassist.MainPage;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.AdverData;
import cn.lorvaria.miraclewarmassist.permission.InstallRationale;
import cn.lorvaria.miraclewarmassist.permission.RuntimeRationale;
import cn.lorvaria.miraclewarmassist.view.MyNotification;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownloadServices extends Service {
    /**
     * The latest ad data received; each start command overwrites it, and the notification title is
     * taken from it.
     */
    private AdverData data;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * One notification object serves every download, so messages from concurrent downloads all
     * update the same notification.
     */
    private MyNotification myNotification;
    private String savePath = "";
    /**
     * Path of the most recently requested file; download uses it as the queue key.
     */
    private String apkFilePath;
    private DownFileThread downFileThread;
    private Thread downThread;
    /**
     * These must equal DownFileThread's codes, because the handler compares message.what against
     * them.
     */
    private static final int DOWNLOAD_COMPLETE = -2;
    private static final int DOWNLOAD_FAIL = -1;
    /**
     * Running downloads keyed by final .apk path, the same path DownFileThread puts in its
     * completion and failure messages. This keeps a second request for the same file from starting
     * another thread.
     */
    private HashMap<String, DownFileThread> downqueue = new HashMap<>();
    @Override
    public void onCreate() {
        super.onCreate();
        updateIntent = new Intent(this, MainPage.class);
        // SINGLE_TOP reuses MainPage when it is already on top, if the notification is tapped
        // before the download finishes.
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        updatePendingIntent = PendingIntent.getActivity(this, 0,
                updateIntent, 0);
        myNotification = new MyNotification(this, updatePendingIntent,1);
    }

    @Override
    public void onDestroy() {
        // Asks each running download to stop at its next read; the threads then end on their own.
        for (DownFileThread running : downqueue.values()) {
            running.interruptThread();
        }
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an addata extra do nothing beyond the default return.
        if (intent != null && intent.getSerializableExtra("addata") != null) {
            data = (AdverData) intent.getSerializableExtra("addata");
            // The directory must match DownFileThread's choice, so that the existence check, the
            // queue key and the worker's output all refer to one file.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                // 7.0起经FileProvider安装，APK放在应用私有目录，别的应用写不进去
                savePath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFilesDir() : Environment.getExternalStorageDirectory())
                        .getAbsolutePath()
                        + "/miraclewarmassist/advertise/";
            } else {
                savePath = "/data/data/cn.lorvaria.miraclewarmassist/files/";
            }
            String apkName = "";
            // The file name is derived exactly as DownFileThread derives it, so apkFilePath equals
            // the path the worker writes and reports.
            if (data.getUrl().endsWith(".apk")) {
                apkName = data.getUrl().substring(data.getUrl().lastIndexOf("/") + 1);
            } else {
                apkName = data.getUrl().substring(data.getUrl().length()-4, data.getUrl().length()-1);
            }
            apkFilePath = savePath+apkName;
            File file = new File(apkFilePath);
            // A missing, empty or non-.apk target means download. A ready .apk skips to install,
            // and the service then stops.
            if (!file.exists() || file.length() == 0
                    || !file.getAbsolutePath().endsWith(".apk")) {
                myNotification.showCustomizeNotification(
                        android.R.drawable.stat_sys_download, data.getName(), R.layout.notification,
                        this);
                download(updateHandler, data.getUrl());
            } else {
                installApk(apkFilePath);
                // From O on, the download notification is also shown on this path.
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    myNotification.showCustomizeNotification(android.R.drawable.stat_sys_download, data.getName(), R.layout.notification,
                            this);
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download(Handler handler, String url) {
        // A path already in the queue means that file is still downloading, so the call does
        // nothing.
        if (downqueue.get(apkFilePath) == null) {
            downFileThread = new DownFileThread(handler, url);
            downThread = new Thread(downFileThread);
            downThread.start();
            downqueue.put(apkFilePath, downFileThread);
        }

    }

    /**
     * Created with the looper of the thread that builds the service, so worker messages are
     * handled there and not on the download threads.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case DOWNLOAD_COMPLETE:
                    // The same key that download used when it queued this file.
                    String apkFilePath = (String) message.obj;// 完成的那个下载的路径
                    downqueue.remove(apkFilePath);
                    //点击安装
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // Below O the notification becomes a tap-to-install shortcut. On N and later
                    // the file is shared through the FileProvider authority with read access
                    // granted; before N a plain file URI is used.
                    if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // getUriForFile needs a provider registered under this authority whose
                            // configured paths cover the save directory.
                            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "cn.lorvaria.miraclewarmassist.file.path.share", new File(apkFilePath));
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            installIntent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                        }
                        updatePendingIntent = PendingIntent
                                .getActivity(DownloadServices.this, 0, installIntent, 0);
                        myNotification.changeContentIntent(updatePendingIntent);
                        myNotification.changeNotificationText("下载完成，请点击安装！");
                    } else {
                        // From O on, the same content URI is set, but the notification text is
                        // left unchanged.
                        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "cn.lorvaria.miraclewarmassist.file.path.share", new File(apkFilePath));
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                        updatePendingIntent = PendingIntent
                                .getActivity(DownloadServices.this, 0, installIntent, 0);
                        myNotification.changeContentIntent(updatePendingIntent);
                    }
                    installApk(apkFilePath);
                    if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                        // From O on, any foreground state is dropped and notification 1 is
                        // cancelled once the file is ready.
                        stopForeground(true);
                        myNotification.cancel(1);
                    }
                    // The service stops only when no other download remains queued.
                    if (downqueue.isEmpty()) {
                        stopSelf();
                    }
                    break;
                case DOWNLOAD_FAIL:
                    // The shared notification shows failure even if other downloads are still
                    // running.
                    myNotification.changeNotificationText("文件下载失败！");
                    downqueue.remove(message.obj);// 只去掉失败的那个，别的下载照常进行
                    if (downqueue.isEmpty()) {
                        stopSelf();
                    }
                    break;
                default:
                    // Any other what is a progress percentage sent by DownFileThread.
                    myNotification.changeProgressStatus(message.what);
                    break;
            }

        }
    };

    /**
     * Install always goes through the storage permission request first.
     */
    private void installApk(String path) {
        requestPermissionForInstallPackage(path);
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Requests the runtime STORAGE group, showing RuntimeRationale when needed. Only a grant moves
     * on to installPackage; a denial is just logged.
     */
    private void requestPermissionForInstallPackage(final String path) {
        //申请读存储读权限
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            installPackage(path);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Log.e("DownloadServices", "cccc");
                        }
                    })
                    .start();

    }

    /**
     * Hands the file to AndPermission's install flow, showing InstallRationale when an explanation
     * is needed. Both result callbacks are empty, so nothing follows the outcome.
     */
    private void installPackage(String path) {
        //申请安装权限
            AndPermission.with(this)
                    .install()
                    // 安装一个应用的文件，是一个文件对象，传入文件对象。
                    .file(new File(path))
                    // 需要时向用户说明
                    .rationale(new InstallRationale())
                    // 允许回调。
                    .onGranted(new Action<File>() {
                        @Override
                        public void onAction(File data) {
                        }
                    })
                    .onDenied(new Action<File>() {
                        @Override
                        public void onAction(File data) {

                        }
                    })
                    .start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind to it.
        return null;
    }

}
