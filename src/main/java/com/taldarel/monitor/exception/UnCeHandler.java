/*
 * Catches crashes of both kinds and stores each one as an ExceptionRequest through
 * ExceptionDao.insert. init installs the single instance as the default uncaught-exception
 * handler, keeps the previous handler, and starts xCrash for native crashes only. Java crashes
 * arrive in uncaughtException; native ones arrive in handleNativeCrash through the xCrash
 * callback. Both paths build their record with buildExceptionRequest, which fills the device and
 * app fields and adds a device indicator from buildDeviceIndicator. saveExceptionData lets outside
 * code store a record with caller-supplied fields and type 3.
 */
package com.taldarel.monitor.exception;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.support.annotation.Keep;

import com.taldarel.monitor.Monitor;
import com.taldarel.monitor.db.ExceptionDao;
import com.taldarel.monitor.network.entity.Device_Indicator;
import com.taldarel.monitor.network.request.ExceptionRequest;
import com.taldarel.monitor.util.AppConfig;
import com.taldarel.monitor.util.DeviceUtil;
import com.taldarel.monitor.util.Logger2;
import com.taldarel.monitor.util.PrefsUtil;
import com.taldarel.monitor.util.SystemResourceUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.TombstoneParser;
import xcrash.XCrash;

/**
 * 异常捕获器，处理 java 与 native 崩溃
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily by getInstance under the class lock; the constructor is private, so this is
     * the only instance.
     */
    private static UnCeHandler instance;
    /**
     * Set once by init before xCrash is started, so the native callback that reads it finds it
     * set.
     */
    Context context;
    /**
     * Taken when the singleton is constructed, that is on the first getInstance call; the usedTime
     * of each Java or native record counts from here.
     */
    Date createTime = new Date(System.currentTimeMillis());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Handler that was installed before init; crashes with a null thread or throwable, and
     * rethrown crashes, are passed to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Guards init so a second call neither replaces the saved previous handler nor starts xCrash
     * again.
     */
    boolean initialized = false;
    ExceptionCallBack callBack;
    /**
     * When this is false (the default), or when no previous handler exists, a Java crash ends by
     * killing the process instead of being passed on.
     */
    boolean javaCrashRethrow = false;

    private UnCeHandler() {
    }


    public synchronized static UnCeHandler getInstance() {
        if (instance == null) {
            instance = new UnCeHandler();
        }
        return instance;
    }

    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            this.context = context;
            // This must be read before the next line installs this object; in the other order it
            // would hold this handler, and a rethrow would call back into uncaughtException
            // without end.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
            //初始化 xcrash
            initXCrash(context);
            Logger2.info("异常捕捉器：初始化完成");
        } else {
            Logger2.info("异常捕捉器 is running");
        }
    }

    private void initXCrash(Context context) {
        ICrashCallback scb = new ICrashCallback() {
            @Override
            public void onCrash(final String logPath, final String emergency) throws Exception {
                //处理 native 崩溃日志
                handleNativeCrash(logPath, emergency);
            }

        };
        // Java crash and ANR handling are switched off in xCrash because this class catches Java
        // crashes itself. Native crashes are rethrown after the callback, at most 3 native logs
        // are kept, and threads whose names match the patterns get a dump, up to 10 threads.
        XCrash.InitParameters xParameters = new XCrash.InitParameters()
                .setAppVersion("")
                .disableJavaCrashHandler()
                .disableAnrHandler()
                .setNativeRethrow(true)
                .setNativeLogCountMax(3)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(scb)
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000);
        XCrash.init(context, xParameters);
    }

    private void handleNativeCrash(String logPath, String emergency) {
        Logger2.debug("logPath: " + ((null != logPath) ? logPath : "(null)") + ", emergency: " + ((null != emergency) ? emergency : "(null)"));
        FileWriter writer = null;
        try {
            // Directory on external storage named after the package; the mkdirs result is not
            // checked, so a failure only shows when the file is created or written.
            File nativeDir = new File(Environment.getExternalStorageDirectory().getPath() + "/nativecrash/" + context.getPackageName());
            if (!nativeDir.exists()) {
                nativeDir.mkdirs();
            }
            // The millisecond timestamp in the name keeps the files of separate crashes apart.
            File jsonFile = new File(nativeDir.getAbsoluteFile() + "/crash_" + System.currentTimeMillis() + ".json");
            jsonFile.createNewFile();
            writer = new FileWriter(jsonFile, false);
            // The whole parsed tombstone is kept as JSON; the stored record carries only the two
            // traces plus this file's path.
            writer.write(new JSONObject(TombstoneParser.parse(logPath, emergency)).toString());

            StringBuilder sb = new StringBuilder();
            Map<String, String> stringMap = TombstoneParser.parse(logPath, emergency);
            String path = jsonFile.getAbsolutePath();
            // Keys missing from the parse result leave empty strings, so the summary still has all
            // its labels.
            boolean hasBackTrace = stringMap.containsKey("backtrace");
            String backtrace = "";
            if (hasBackTrace) {
                backtrace = stringMap.get("backtrace");
            }
            String javaStacktrace = "";
            if (stringMap.containsKey("java stacktrace")) {
                javaStacktrace = stringMap.get("java stacktrace");
            }
            sb.append("native crash:");
            sb.append("backtrace:").append(backtrace);
            sb.append("javaStacktrace:").append(javaStacktrace);
            sb.append("....native异常,详细内容请查看:").append(path);
            Logger2.debug("输出的日志：" + sb.toString());

            // Passing a null thread and throwable leaves the thread field unset; type, times and
            // device fields are filled the same way as for a Java crash.
            ExceptionDao.insert(buildExceptionRequest(null, null, sb.toString()));
            //删除掉临时文件
            File tempNativeFile = new File(logPath);
            // The xCrash log is deleted only after the record is stored; any earlier exception
            // skips this step and leaves the log on disk.
            if (tempNativeFile.exists()) {
                tempNativeFile.delete();
            }
        } catch (Exception e) {
            // Failures are logged and dropped, so the callback does not throw back into xCrash
            // while handling the crash.
            Logger2.debug("debug failed" + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {

                }
            }
        }
    }

    public void setExceptCallBack(ExceptionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setJaveCrashRethrow(boolean rethrow) {
        this.javaCrashRethrow = rethrow;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // With no thread or throwable nothing is stored; without a previous handler the call
        // simply returns.
        if (thread == null || ex == null) {
            Logger2.info("采集到异常uncaughtException:交给mDefaultHandler处理:thread == null "
                    + (thread == null) + "|| ex == null："
                    + (ex == null));
            // 交给系统默认处理器处理异常
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            Logger2.info("采集到异常uncaughtException:" + ex.getMessage());
            try {
                // Formatting and storing sit inside the try, so a failure in either one lands in
                // the catch and still reaches the finally steps.
                String exceptionsString = getExceptionDetail(ex);
                Logger2.debug("采集到异常:" + exceptionsString);
                ExceptionRequest request = buildExceptionRequest(thread, ex, exceptionsString);

                ExceptionDao.insert(request);
                Logger2.info("插入数据库成功:" + request.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.debug("uncaughtException:" + e.getMessage());
            } finally {
                Logger2.info("finally操作:");
                // The callback runs whether or not the record was stored, and before the process
                // is ended or the crash is passed on.
                if (callBack != null) {
                    callBack.apperException(ex);
                }
                // Passing the crash on needs both the flag and a saved handler; otherwise the
                // process is ended here.
                if (javaCrashRethrow && defaultHandler != null) {
                    // 交给系统默认处理器处理异常
                    defaultHandler.uncaughtException(thread, ex);
                } else {
                    Monitor.getInstance().finishActivities();
                    // 结束进程
                    Process.killProcess(Process.myPid());
                    // Reached only if killProcess returns; exits with status 1.
                    System.exit(1);
                }
            }

        }
    }

    /**
     * 保存外部上报的异常数据（type 为 3）
     */
    @Keep
    public void saveExceptionData(String activityInfo, int isBackend, String threadName, String threadState, String anrStartTime, String anrEndTime, String waits, String otherWaits, String stackLocks, String otherLocks) {
        // Unlike buildExceptionRequest, the time and stack fields come from the caller: waits
        // becomes occurTime, otherWaits becomes usedTime, stackLocks becomes the stack and
        // otherLocks the other stacks, and the record is stored with type 3.
        ExceptionRequest request = new ExceptionRequest();
        request.setCpuFrame(DeviceUtil.getCpuArchitecture());
        request.setAccountId("");
        request.setActivityView(activityInfo);
        request.setAnrEndTime(anrEndTime);
        request.setAnrStartTime(anrStartTime);
        request.setAppId(AppConfig.getInstance().getAppId());
        request.setAppSecret("");
        request.setClientId(DeviceUtil.getDeviceId());
        request.setDeviceIndicator(buildDeviceIndicator().toString());
        request.setDeviceModel(DeviceUtil.getPhoneModel());
        request.setGuid(PrefsUtil.getString(Monitor.getInstance().getContext(), "guid", "guid为空"));
        request.setIsBackend("" + isBackend);
        request.setOccurTime(waits);
        request.setOtherStacks(otherLocks);
        request.setPackageName(Monitor.getInstance().getContext().getPackageName());
        request.setProgress(DeviceUtil.getAppProcessId() + "");
        request.setRomModel(DeviceUtil.getPhoneBrand());
        request.setSn(DeviceUtil.getDeviceSN(Monitor.getInstance().getContext()));
        request.setStack(stackLocks);
        request.setSubType("1");
        request.setSysVersion(Build.VERSION.RELEASE + "");
        request.setThread("name:" + threadName + "  state:" + threadState);
        request.setType("3");
        request.setUsedTime(otherWaits);
        request.setVersionName(DeviceUtil.getVersionName(Monitor.getInstance().getContext()));
        ExceptionDao.insert(request);
    }

    private ExceptionRequest buildExceptionRequest(Thread thread, Throwable ex, String exceptionInfo) {
        Date currentTime = new Date(System.currentTimeMillis());
        //自异常捕获器创建以来经过的时间
        long usedTime = currentTime.getTime() - createTime.getTime();
        // The clock is read a second time here; this formatted value fills occurTime and both anr
        // time fields.
        long occurTime = System.currentTimeMillis();
        String occurTime2 = dateFormat.format(new Date(occurTime));
        ExceptionRequest request = new ExceptionRequest();
        request.setCpuFrame(DeviceUtil.getCpuArchitecture());
        request.setAccountId("");
        request.setActivityView(DeviceUtil.getCurrentActivityName(Monitor.getInstance().getContext()));
        request.setAnrEndTime(occurTime2);
        request.setAnrStartTime(occurTime2);
        request.setAppId(AppConfig.getInstance().getAppId());
        request.setAppSecret("");
        request.setClientId(DeviceUtil.getDeviceId());
        request.setDeviceIndicator(buildDeviceIndicator().toString());
        request.setDeviceModel(DeviceUtil.getPhoneModel());
        request.setGuid(PrefsUtil.getString(Monitor.getInstance().getContext(), "guid", "guid为空"));
        request.setIsBackend("0");
        request.setOccurTime(occurTime2);
        request.setOtherStacks("");
        request.setPackageName(Monitor.getInstance().getContext().getPackageName());
        request.setProgress(DeviceUtil.getAppProcessId() + "");
        request.setRomModel(DeviceUtil.getPhoneBrand());
        request.setSn(DeviceUtil.getDeviceSN(Monitor.getInstance().getContext()));
        request.setStack(exceptionInfo);
        request.setSubType("1");
        request.setSysVersion(Build.VERSION.RELEASE + "");
        if (null != thread) {
            request.setThread("name:" + thread.getName() + "  state:" + thread.getState());
        }
        request.setType("1");
        request.setUsedTime((usedTime / 1000) + "");
        request.setVersionName(DeviceUtil.getVersionName(Monitor.getInstance().getContext()));
        return request;
    }

    public String getExceptionDetail(Throwable ex) {
        // A stack overflow trace can hold very many frames, so it is cut down to 15; every other
        // throwable gets its full printed trace with its causes.
        if (ex instanceof StackOverflowError) {
            String exceptionInfo = getStackExceptionDetail(ex);
            Logger2.debug("StackOverflowError");
            return exceptionInfo;
        } else {
            return formatException(ex);
        }
    }

    /**
     * Output starts with ex.toString(), followed by the printed trace, which carries each cause
     * with it.
     */
    private String formatException(Throwable ex) {
        // printStackTrace also begins with ex.toString(), so that line appears twice in the
        // result.
        StringBuffer sb = new StringBuffer(ex.toString() + "\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());
        return sb.toString();
    }

    public String getStackExceptionDetail(Throwable ex) {
        StringBuffer sb = new StringBuffer(ex.toString() + "\n");
        // A null message appends the text null.
        sb.append("\t" + ex.getMessage() + "\n");
        StackTraceElement[] messages = ex.getStackTrace();
        int length = messages.length;
        // 只输出栈的前15条数据
        if (length > 0) {
            // Example: 1024 frames give frames 0 to 14 followed by the line ending length:1024;
            // fewer than 15 frames are all printed, and no frames give only the header lines and
            // length:0.
            for (int i = 0; i < 15 && i < length; i++) {
                sb.append("\t" + messages[i].toString() + "\n");
            }
        }
        sb.append("\t" + "......." + "length:" + length + "\n");
        return sb.toString();
    }

    /**
     * Each value is read at call time, so a record captures the device state at the moment of the
     * crash or the outside call; numbers are turned into text by string concatenation.
     */
    private Device_Indicator buildDeviceIndicator() {
        Device_Indicator device_indicator = new Device_Indicator();
        device_indicator.setAvailableMemorySize(SystemResourceUtil.getAvailableMemorySize(Monitor.getInstance().getContext()) + "");
        device_indicator.setAvailableStorageSpace(SystemResourceUtil.getAvailableStorageSpace(Monitor.getInstance().getContext()) + "");
        device_indicator.setIsRoot(DeviceUtil.isRoot());
        device_indicator.setNetworkAPN(DeviceUtil.GetNetworkType(Monitor.getInstance().getContext()));
        device_indicator.setSysVersion(DeviceUtil.getSystemVersion());
        device_indicator.setSdVersion(DeviceUtil.getVersion(Monitor.getInstance().getContext()));
        device_indicator.setAvailableSDCardSize(SystemResourceUtil.getAvailableSDCardSize() + "");
        device_indicator.setROMDetail(DeviceUtil.getPhoneBrand());
        return device_indicator;
    }
}
