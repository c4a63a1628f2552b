/*
 * Provides date and time helpers built on Calendar and SimpleDateFormat in the default time zone
 * and locale. Formatters return text for now or for a given Calendar, and a null Calendar gives an
 * empty string. Parsers turn text back into a Calendar or Date and return null or -1 on failure.
 * atoTimeToMyFormat and dayOfMinus compute countdowns and day differences, and every formatter
 * comes fresh from simpleDateFormat.
 */
package com.midano.ueklb.until;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}

	public static String calendarToString() {
		return calendarToString(Calendar.getInstance());
	}

	/**
	 * Uses the full timestamp pattern yyyy-MM-dd HH:mm:ss; a null calendar gives an empty string.
	 */
	public static String calendarToString(Calendar calendar) {
		return calendar == null ? "" : simpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(calendar.getTime());
	}

	public static String dayToString0(Calendar calendar) {
		return calendar == null ? "" : simpleDateFormat("yyyyMMdd").format(
				calendar.getTime());
	}

	public static String dayToString1() {
		return simpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance()
				.getTime());
	}

	public static String dayToString11() {
		// Month and day are not zero-padded here, unlike dayToString1.
		return simpleDateFormat("yyyy-M-d").format(Calendar.getInstance()
				.getTime());
	}

	/**
	 * l is milliseconds since the epoch.
	 */
	public static String longToTime(long l, String format) {
		return simpleDateFormat(format).format(new Date(l));
	}

	public static String dayToString2() {
		return simpleDateFormat("yyyy年MM月dd日").format(Calendar.getInstance().getTime());
	}

	public static String dayToString3() {
		return dayToString0(Calendar.getInstance());
	}

	public static String dayToString4() {
		return simpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
	}

	public static String dayToString5() {
		return simpleDateFormat("yyyy年MM月").format(Calendar.getInstance().getTime());
	}

	public static String monthToString() {
		return simpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
	}

	public static String timeToString0() {
		return timeToString0(Calendar.getInstance());
	}

	public static String timeToString0(Calendar calendar) {
		return calendar == null ? "" : simpleDateFormat("HHmmss")
				.format(calendar.getTime());
	}

	public static String timeToString1(Calendar calendar) {
		return calendar == null ? "" : simpleDateFormat("HH:mm:ss")
				.format(calendar.getTime());
	}

	/**
	 * 将 Calendar 转为指定格式的字符串
	 * 
	 * @param calendar
	 *            时间calendar
	 * @param pattern
	 *            时间格式 ,如yyyyMMddHHmmss
	 * @return String
	 */
	public static String calendarToString(Calendar calendar, String pattern) {
		// An invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException, and the catch then falls back to yyyy-MM-dd HH:mm:ss.
		String result = "";
		try {
			result = calendar == null ? "" : simpleDateFormat(pattern)
					.format(calendar.getTime());
		} catch (Exception e) {
			result = calendarToString(calendar);
		}
		return result;
	}

	public static String addCalenderMounth(int m) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, m);
		return simpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * The shifted date is formatted without a time, so adding 0 returns today as yyyy-MM-dd.
	 */
	public static String addCalenderDay(int d) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, d);
		return simpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * 字符串yyyy-MM-dd转换为Calendar
	 */
	public static Calendar stringToCalendar(String dateStr) {
		Calendar calendar = null;
		// Null, blank or unparseable text yields null. A parsed Calendar sits at midnight of that
		// day, and parse ignores any text after the date.
		if (dateStr != null && dateStr.trim().length() != 0) {
			SimpleDateFormat formatter = simpleDateFormat("yyyy-MM-dd");
			calendar = Calendar.getInstance();
			try {
				calendar.setTime(formatter.parse(dateStr));
			} catch (ParseException e) {
				calendar = null;
			}
		}
		return calendar;
	}

	public static Calendar stringToCalendar(String calendarString,
			String pattern) {
		SimpleDateFormat formatter = simpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		// Unparseable text yields null, as in the single-argument overload, but there is no blank
		// check.
		try {
			calendar.setTime(formatter.parse(calendarString));
		} catch (ParseException e) {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 检查日期格式
	 * 
	 * @return
	 */
	public static boolean checkDayFormat(String day) {
		boolean valid = false;
		if (day != null) {
			try {
				// Parsing is lenient, so the day must format back to the same text: month 13 or
				// trailing text fails.
				SimpleDateFormat format = simpleDateFormat("yyyy-MM-dd");
				valid = format.format(format.parse(day)).equals(day);
			} catch (ParseException e) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * 将 long 转为 Date 格式
	 * 
	 * @param ldates
	 *            时间戳
	 * @return String
	 */
	public static String longToDate(long ldates) {
		return simpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new Date(ldates));
	}

	/**
	 * 检查时间格式
	 * 
	 * @param time
	 * @return
	 */
	public static boolean checkTimeFormat(String time) {
		boolean valid = false;
		if (time != null) {
			try {
				// Only a successful parse is required; the text is not formatted back and compared
				// as it is in checkDayFormat.
				simpleDateFormat("HH:mm:ss").parse(time);
				valid = true;
			} catch (ParseException e) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间，转为距今剩余的X天XX小时XX分XX秒格式
	 * 
	 * @param times
	 * @return
	 */
	public static String atoTimeToMyFormat(String times) {
		int days = 0;
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		try {
			Date sd = getCalendar().getTime();
			// If times fails to parse, getTime on the null Calendar throws, the catch leaves every
			// unit at 0, and the result is 00秒.
			Date ed = stringToCalendar(times, "yyyy-MM-dd HH:mm:ss").getTime();
			long sSeconds = sd.getTime();
			long eSeconds = ed.getTime();
			long milliSeconds = eSeconds - sSeconds;
			// A deadline at or before now returns the expired text instead of a countdown.
			if (milliSeconds <= 0) {
				return "已过期";

			}
			// For example, 90061000 ms is 90061 s, which gives 1 day with 3661 s left, then 1 hour
			// with 61 s left, then 1 minute and 1 second.
			int totalSeconds = (int) (milliSeconds / 1000);

			days = totalSeconds / (60 * 60 * 24);
			int days_remains = totalSeconds % (60 * 60 * 24);
			hours = days_remains / (60 * 60);
			int remains_hours = days_remains % (60 * 60);
			minutes = remains_hours / 60;
			seconds = remains_hours % 60;

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Output starts at the largest nonzero unit. Hours, minutes and seconds are padded to two
		// digits but days are not, so the example reads 1天01小时01分01秒.
		if (days > 0) {
			return days
					+ "天"
					+ (hours < 10 ? "0" + hours : hours)
					+ "小时"
					+ (minutes < 10 ? "0" + minutes : minutes)
					+ "分"
					+ (seconds < 10 ? "0" + seconds : seconds) + "秒";
		} else if (hours > 0) {
			return (hours < 10 ? "0" + hours : hours) + "小时"
					+ (minutes < 10 ? "0" + minutes : minutes) + "分"
					+ (seconds < 10 ? "0" + seconds : seconds) + "秒";
		} else if (minutes > 0) {
			return (minutes < 10 ? "0" + minutes : minutes) + "分"
					+ (seconds < 10 ? "0" + seconds : seconds) + "秒";
		} else {
			return (seconds < 10 ? "0" + seconds : seconds) + "秒";
		}
	}

	/**
	 * 两个日期的相差的天数 <br>
	 * 如果sDate为null,则sDate为今天,如果eDate为null,则eDate为今天
	 * 
	 * @param sDate
	 * @param eDate
	 * @return
	 */
	public static long dayOfMinus(Date sDate, Date eDate) {
		// -1 is returned only when parsing today's date fails.
		long days = -1;

		try {
			SimpleDateFormat formatter = simpleDateFormat("yyyy-MM-dd");
			// Formatting and reparsing today drops the time, so a null argument stands for today's
			// midnight.
			String sdate = calendarToString(getCalendar(), "yyyy-MM-dd");
			sDate = sDate == null ? formatter.parse(sdate) : sDate;
			eDate = eDate == null ? formatter.parse(sdate) : eDate;
			// Integer division truncates toward zero: 2.5 days gives 2, and an sDate earlier than
			// eDate gives a negative count.
			days = (sDate.getTime() - eDate.getTime()) / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * 字符时间转换到另外的字符格式
	 * 
	 * @param ctime
	 * @param dateFormat
	 * @return
	 */
	public static String stringToString(String ctime, String dateFormat) {
		String time = "";
		// Null or empty input, or text that fails to parse with dateFormat, returns an empty
		// string; otherwise the text is reformatted with the same pattern.
		if (ctime != null && !"".equals(ctime)) {
			SimpleDateFormat formatter = simpleDateFormat(dateFormat);
			Calendar calendar = Calendar.getInstance();
			try {
				calendar.setTime(formatter.parse(ctime));
			} catch (ParseException e) {
				return time;
			}
			time = TimeUtil.calendarToString(calendar, dateFormat);
		}
		return time;
	}

	/**
	 * Each call builds a new SimpleDateFormat, so no formatter instance is shared between callers
	 * or threads.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat simpleDateFormat(String pattern) {
		return new SimpleDateFormat(pattern);
	}
}
