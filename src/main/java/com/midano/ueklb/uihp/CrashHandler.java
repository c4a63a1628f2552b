/*
 * Writes the app version, device model, thread name and stack trace of an uncaught exception to a
 * file under UekLog.LOGPATH, then passes the exception on. getInstance builds one shared instance,
 * and building it installs the handler and saves the handler it replaces. The first call therefore
 * turns crash logging on, and later calls only return the same instance.
 */
package com.midano.ueklb.uihp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.midano.ueklb.until.TimeUtil;
import com.midano.ueklb.until.UekLog;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 类描述：未捕获异常处理，把设备信息和异常堆栈写入UekLog.LOGPATH下的日志文件，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler(Context context) {
		// Keeps the application context rather than the one passed in, so a stored Activity is not
		// held for the life of the process.
		mContext = context.getApplicationContext();
		// The previous handler is saved before this one replaces it; without it the crash would
		// stop here and the usual crash handling would be skipped.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * synchronized keeps two threads from each building a handler, which would chain the handler
	 * to itself.
	 */
	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// FileWriter without append truncates, so a later crash with the same file name
			// replaces the earlier log.
			PrintWriter pw = new PrintWriter(new FileWriter(UekLog.LOGPATH + "crash-"
					+ TimeUtil.dayToString4() + ".log"));
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			pw.println("time=" + TimeUtil.calendarToString());
			pw.println("versionName=" + pi.versionName + " versionCode=" + pi.versionCode);
			pw.println("model=" + Build.MANUFACTURER + " " + Build.MODEL + " android=" + Build.VERSION.RELEASE);
			pw.println("thread=" + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when no handler was installed before this one.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
