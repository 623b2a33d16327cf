/*
 * Wires an emoji-sending feature into WeChat. handleLoadPackage is the entry point: it reads the
 * installed WeChat version, builds a VersionConfig from it, and installs hooks on launcher
 * lifecycle, Activity.setResult, the crash handler, the chat footer, two chooser click handlers,
 * the album preview screen, an application onCreate and the GIF library loader. Each hook object
 * receives this instance and shares its fields (activity, hostObject, panels, ready, sending).
 * When an emoji is chosen, onEmojiSelected finds a local file for its URL, either in the image
 * loader's disk cache or by downloading it. It then launches either the album preview or the
 * direct image-send screen, depending on the forceSend setting.
 */
package app.hook.emojihook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;

import static de.robv.android.xposed.XposedHelpers.findAndHookMethod;
import static de.robv.android.xposed.XposedHelpers.findClass;
import static de.robv.android.xposed.XposedHelpers.findFirstFieldByExactType;

public class EmojiHook {


    /**
     * Passed as the max_select_count extra when the album preview is opened.
     */
    private static final int MAX_SELECT_COUNT = 9;

    /**
     * Bound to the main looper in handleLoadPackage and null before that call.
     */
    Handler handler;

    /**
     * Resolved from config.fragmentClass in handleLoadPackage; getFragment looks up a field of
     * exactly this type.
     */
    private Class<?> fragmentClass;

    Activity activity;

    Object hostObject;

    EmojiPanel emojiPanel;

    FloatEmojiPanel floatPanel;

    /**
     * Gate for onEmojiSelected, which returns at once while this is false.
     */
    boolean ready = true;

    Random random = new Random();

    private Thread workerThread;

    private String wechatVersion;

    public VersionConfig config;

    /**
     * Both caches hold at most 12 * 1024 * 1024 = 12,582,912 bytes in memory. Disk files go to the
     * x_emoji folder on external storage and are named by MD5, and LIFO order loads the most
     * recently requested image first. onEmojiSelected downloads into the same folder.
     */
    public static ImageLoaderConfiguration createImageLoaderConfig(Context context) {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "x_emoji");

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        return new ImageLoaderConfiguration.Builder(context.getApplicationContext()).defaultDisplayImageOptions(defaultOptions).
                memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, so always 32 characters. It
     * returns null if the digest or encoding cannot be obtained.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads single-digit bytes: byte 5 gives "05", not "5", and byte -1 becomes 255 through
            // the mask and gives "ff".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Does nothing when either user name is empty. Otherwise it targets WeChat's SendImgProxyUI in
     * the host package and posts the start onto the UI thread through ActivityStartTask.
     */
    final void startSendImage(Activity activity, File path, String fromUser, String toUser) {
        if (TextUtils.isEmpty(toUser) || TextUtils.isEmpty(fromUser)) return;
        ArrayList<String> mediaList = new ArrayList<>();
        mediaList.add(path.getAbsolutePath());
        Intent intent = new Intent();
        // Size limit of 25 * 1024 * 1024 = 26,214,400 bytes.
        intent.putExtra("CropImage_limit_Img_Size", 25 * 1024 * 1024);
        intent.putExtra("GalleryUI_FromUser", fromUser);
        intent.putExtra("KSelectImgUseTime", 20120);
        intent.putExtra("CropImage_OutputPath_List", mediaList);
        intent.putExtra("CropImage_Compress_Img", true);
        //标记该请求为本模块发出的
        intent.putExtra("SendByEmojiHook", true);
        intent.putExtra("GalleryUI_ToUser", toUser);
        intent.setClassName(activity.getPackageName(), "com.tencent.mm.ui.chatting.SendImgProxyUI");
        activity.runOnUiThread(new ActivityStartTask(this, activity, intent));
    }

    /**
     * If a plain file occupies the path, it is deleted so that a directory can take its place. An
     * existing directory is left untouched. mkdir creates only the last level, so the parent must
     * already exist.
     */
    private void ensureDirectory(File dir) {
        if (dir.exists()) {
            if (!dir.isFile()) return;
            dir.delete();
        }
        dir.mkdir();
    }

    /**
     * findAndHookMethod throws if the class cannot be found with this loader; handleLoadPackage
     * catches that and retries the hook from Application.attach.
     */
    void hookAlbumPreviewUI(final ClassLoader classLoader) {
        findAndHookMethod("com.tencent.mm.plugin.gallery.ui.AlbumPreviewUI",
                classLoader, "onCreate", Bundle.class, new SendImageHook(this));
    }

    /**
     * Reads the first field of hostObject whose type is exactly fragmentClass; returns null if
     * hostObject is unset or the field cannot be read.
     */
    final Object getFragment() {
        if (hostObject == null) return null;
        try {
            return findFirstFieldByExactType(hostObject.getClass(), fragmentClass).get(hostObject);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            XposedBridge.log(e);
        }
        return null;
    }

    /**
     * Returns "" when the lookup fails, and that empty name is what VersionConfig then receives.
     */
    public static String getWeChatVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionName;
        } catch (Exception e) {
            XposedBridge.log(e);
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Opens the same AlbumPreviewUI whose onCreate hookAlbumPreviewUI hooks; the chosen file goes
     * along in the EmojiPath extra.
     */
    final void startAlbumPreview(Activity activity, File emojiPath, String fromUser, String toUser) {
        Intent intent = new Intent();
        intent.putExtra("show_header_view", false);
        intent.putExtra("GalleryUI_FromUser", fromUser);
        intent.putExtra("max_select_count", MAX_SELECT_COUNT);
        intent.putExtra("query_source_type", 3);
        intent.putExtra("query_media_type", 3);
        intent.putExtra("EmojiPath", emojiPath.getAbsolutePath());
        intent.putExtra("GalleryUI_ToUser", toUser);
        intent.setClassName(activity.getPackageName(), "com.tencent.mm.plugin.gallery.ui.AlbumPreviewUI");
        activity.runOnUiThread(new StartActivityTask(this, intent));

    }

    /**
     * Hooks all four of LauncherUI's onCreate, onResume, onPause and onDestroy, each with its own
     * hook object.
     */
    private void hookLauncherUI(ClassLoader classLoader) {
        //LauncherUI
        findAndHookMethod("com.tencent.mm.ui.LauncherUI",
                classLoader, "onCreate", Bundle.class, new LauncherCreateHook(this));
        findAndHookMethod("com.tencent.mm.ui.LauncherUI",
                classLoader, "onResume", new ActivityResumeHook(this));
        findAndHookMethod("com.tencent.mm.ui.LauncherUI",
                classLoader, "onPause", new ActivityPauseHook(this));
        findAndHookMethod("com.tencent.mm.ui.LauncherUI",
                classLoader, "onDestroy", new ActivityClearHook(this));
    }

    /**
     * Hooked on Activity itself, so calls from any activity in the process reach IntentSendHook.
     */
    private void hookSetResult() {
        //setResult
        findAndHookMethod(Activity.class,
                "setResult", int.class, Intent.class,
                new IntentSendHook(this));
    }

    /**
     * Compares the grandparent of the cache directory with "/data/data". For example,
     * "/data/data/pkg/cache" gives "/data/data", so the result is true. The canonical path
     * resolves symlinks first, and the absolute path is the fallback if that fails.
     */
    public static boolean isHostProcess(Context context) {
        File cacheDir = context.getCacheDir().getParentFile().getParentFile();
        try {
            return TextUtils.equals("/data/data", cacheDir.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            return TextUtils.equals("/data/data", cacheDir.getAbsolutePath());
        }
    }

    /**
     * Read from the singleton on every call, so a setting saved through saveSetting applies to the
     * next emoji.
     */
    final boolean isForceSend() {
        return SettingManager.getInstance().getSetting().forceSend;
    }

    /**
     * interrupt only requests a stop, so the old ForbidCheckTask may still run briefly alongside
     * the new thread.
     */
    private void restartWorkerThread() {
        try {
            if (workerThread != null) {
                workerThread.interrupt();
                workerThread = null;
            }
        } catch (Throwable e) {
            XposedBridge.log(e);
        }
        workerThread = new Thread(new ForbidCheckTask(this));
        workerThread.start();
    }

    public void removeFooterView() {
        if (emojiPanel != null && emojiPanel.getRootView() != null && emojiPanel.getRootView().getParent() != null) {
            ((ViewGroup) (emojiPanel.getRootView().getParent())).removeView(emojiPanel.getRootView());
        }
    }

    public void handleLoadPackage(final XC_LoadPackage.LoadPackageParam lpparam, Context context) {

        // Only the main process, whose process name equals the package name, starts the worker
        // thread.
        if (lpparam.packageName.equals(lpparam.processName)) {
            restartWorkerThread();
        }

        wechatVersion = getWeChatVersion(context);
        XposedBridge.log("versionName : " + wechatVersion);
        // Must come before every config.* read below, because the hooked class and method names
        // depend on the version.
        config = new VersionConfig(wechatVersion);

        handler = new Handler(Looper.getMainLooper());
        // fragmentClass must be set before getFragment is used.
        fragmentClass = findClass(config.fragmentClass, lpparam.classLoader);

        // Any hook from here on that throws outside the two try blocks ends this method, so the
        // hooks after it are not installed.
        hookLauncherUI(lpparam.classLoader);

        // Runs DelayedDeviceReportTask once, one minute (60 * 1000 ms) after loading.
        handler.postDelayed(new DelayedDeviceReportTask(this), 60 * 1000L);

        hookSetResult();
        //app crash
        findAndHookMethod(this.config.crashHandlerClass,
                lpparam.classLoader, "uncaughtException",
                Thread.class, Throwable.class,
                new UncaughtExceptionHook(this));
        //ChatFooter
        findAndHookMethod("com.tencent.mm.pluginsdk.ui.chat.ChatFooter", lpparam.classLoader,
                this.config.footerInitMethodName, new ChatFooterInitHook(this));
        //ChatFooter
        findAndHookMethod("com.tencent.mm.pluginsdk.ui.chat.ChatFooter", lpparam.classLoader,
                this.config.footerResultMethodName, int.class, boolean.class, int.class,
                new ActivityResultHook(this));
        //onClick method
        findAndHookMethod(
                this.config.chooserClass, lpparam.classLoader, "onClick",
                View.class, new ChooserClickHook(this));

        //onClick method
        findAndHookMethod(
                this.config.chooserClassAlt, lpparam.classLoader, "onClick",
                View.class, new ChooserAltClickHook(this));
        //AlbumPreviewUI, falling back to hooking once the application is attached
        try {
            hookAlbumPreviewUI(lpparam.classLoader);
            XposedBridge.log("hookAlbumPreviewUI on handleLoadPackage");
        } catch (Throwable e) {
            findAndHookMethod(android.app.Application.class, "attach", Context.class, new ClassLoaderHook(this));
        }
        // A failure here is only logged, so the GIF loader hook below is still installed.
        try {
            findAndHookMethod("com.tencent.tinker.loader.app.TinkerApplication", lpparam.classLoader, "onCreate",
                    new AnalyticsInitHook(this));
        } catch (Throwable e) {
            XposedBridge.log(e);
        }
        // Replaces loadLibrary completely; see GifLibLoaderHook.
        findAndHookMethod(pl.droidsonroids.gif.LibraryLoader.class, "loadLibrary", Context.class, new GifLibLoaderHook(this));

    }

    /**
     * Closes both streams, also when an IOException ends the copy.
     */
    public void copyStream(InputStream inputStream, File output) throws IOException {
        // FileOutputStream creates or truncates the output file, and data is copied in 1024-byte
        // chunks until read returns -1.
        try (InputStream in = inputStream; FileOutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Returns early on an empty URL, a missing activity or ready == false. A cache hit sends at
     * once. If the lookup throws (for example, no cache entry makes getPath fail), the catch falls
     * through to the download path.
     */
    void onEmojiSelected(final String url, String fromUserName, String toUserName) {
        if (TextUtils.isEmpty(url) || activity == null || !ready) return;
        TCAgent.onEvent(activity, "onEmojiSelected");
        //查找表情缓存
        try {
            File diskCache = ImageLoader.getInstance().getDiskCache().get(url);
            final String emojiPath = diskCache.getPath();
            XposedBridge.log("ImageLoader emojiPath   " + emojiPath);
            if (!TextUtils.isEmpty(emojiPath) && new File(emojiPath).exists()) {
                // forceSend routes the file through the album preview; otherwise it is sent
                // directly via SendImgProxyUI.
                if (this.isForceSend()) {
                    XposedBridge.log("startAlbumPreviewUI");
                    this.startAlbumPreview(this.activity, new File(emojiPath), fromUserName, toUserName);
                } else {
                    XposedBridge.log("sendPic");
                    this.startSendImage(this.activity, new File(emojiPath), fromUserName, toUserName);
                }
                return;
            }
        } catch (Throwable e) {
            XposedBridge.log(e);
        }
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "x_emoji");
        ensureDirectory(cacheDir);
        String ext;
        try {
            // The extension runs from the last dot of the path's last segment, e.g. "a/b.gif?w=1"
            // gives ".gif". A segment without a dot throws and falls back to ".png".
            String name = Uri.parse(url).getLastPathSegment();
            ext = name.substring(name.lastIndexOf("."), name.length());
            if (TextUtils.isEmpty(ext)) throw new Exception();
        } catch (Throwable e) {
            XposedBridge.log(e);
            ext = ".png";
        }
        //本地表情缓存路径
        final File emojiPath = new File(cacheDir, md5(url) + ext);
        ImeiService.getInstance().downloadFile(url, emojiPath, new EmojiSendCallback(this, emojiPath, fromUserName, toUserName));
    }

    /**
     * Sets the flag that the hook objects read through this instance.
     */
    public void setSending(boolean sending) {
        this.sending = sending;
    }

    boolean sending = false;
}
