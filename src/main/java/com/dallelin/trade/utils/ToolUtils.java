/*
 * Small helpers: a host allow-list check against a string array resource, reading the current
 * customer's saved default areas from SharedPreferences, order-insensitive list comparison, and
 * date and time string formatting through DateUtil. It also has input checks for names, lengths
 * and passwords. The name and length checks show a long toast through ToastUtils and return false
 * when input fails.
 */
package com.dallelin.trade.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.dallelin.iot.R;
import com.dallelin.trade.entity.local.AreaBean;
import com.dallelin.trade.entity.local.DefaultAreaBean;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.utils.DateUtil;
import com.dallelin.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ToolUtils {


	/**
	 * 判断当前输入的是否是被信任的网址
	 * 
	 * @return
	 */
	public static boolean isBelivableUrl(Context context, String url) {
		// A URL is accepted when its host equals an entry's host or is a subdomain of it.
		// "m.example.com" matches "example.com", while "badexample.com" does not, because the
		// suffix must begin with a dot.
		String[] teams = context.getResources().getStringArray(R.array.trad_belive_Url);
		String host = hostOf(url);
		if (host == null) {
			return false;
		}
		// 循环遍历判断对应url是否符合条件
		for (String belivable : teams) {
			String belivableHost = hostOf(belivable);
			if (belivableHost != null
					&& (host.equals(belivableHost) || host.endsWith("." + belivableHost))) {
				return true;
			}
		}
		return false;
	}

	private static String hostOf(String value) {
		if (StringUtil.isEmpty(value)) {
			return null;
		}
		String v = value.trim();
		// With a scheme, the host comes from Uri parsing. Without one, the text is cut at the
		// first '/', ':', '?' or '#', so "Example.com:8080/a" gives "example.com" after
		// lower-casing with Locale.ROOT.
		String host = v.contains("://") ? Uri.parse(v).getHost() : v.split("[/:?#]", 2)[0];
		return StringUtil.isEmpty(host) ? null : host.toLowerCase(Locale.ROOT);
	}
	/**
	 * 获取用户所有的默认地区 目前全部统一显示在一个地区中
	 * 
	 * @return
	 */
	public static List<String> getDefaultAreas(Context context) {
		// The preferences file is named after the current customer id, so each customer has
		// separate saved areas; the "dfbean" key holds a DefaultAreaBean as JSON.
		SharedPreferences sharedPreferences = context.getSharedPreferences(UserManger.getInstance().getCustomerId(false),
				Context.MODE_PRIVATE);
		String dfbean = sharedPreferences.getString("dfbean", "");
		if (StringUtil.isNotEmpty(dfbean)) {
			DefaultAreaBean bean = null;
			try {
				// Malformed JSON is swallowed and leads to a null result instead of an exception.
				bean = new Gson().fromJson(dfbean, DefaultAreaBean.class);
			} catch (Exception e) {

			}
			if (bean != null && bean.getAreaList() != null) {
				List<String> areas = new ArrayList<>();
				for (AreaBean area : bean.getAreaList()) {
					areas.add(area.getArea_name());
				}
				return areas;
			}
		}
		// Null, not an empty list, signals no stored value, unparsable JSON or a missing area
		// list.
		return null;
	}

	/**
	 * 比较两个List数据是否一致
	 * 
	 * @param lista
	 * @param listB
	 * @return
	 */
	public static boolean isTheSameForCompareLists(List<String> lista, List<String> listB) {
		if (lista == null && listB == null) {
			return true;
		}
		if (lista == null) {
			return false;
		}
		if (listB == null) {
			return false;
		}
		// Order is ignored. The sizes must match and every element of listB must occur in lista
		// as many times as it occurs in listB.
		if (lista.size() == listB.size()) {
			// Matches are removed from a copy of lista so duplicates are counted. ["a","a","b"]
			// against ["a","b","b"] fails on the second "b".
			List<String> rest = new ArrayList<>(lista);
			for (String str : listB) {
				if (!rest.remove(str)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 去除掉数据中的空数据项
	 * 
	 * @param list
	 * @return
	 */
	public static <T> ArrayList<T> romveNullItem(ArrayList<T> list) {
		// removeAll with a one-element list holding null removes every null entry; the given list
		// itself is changed and returned.
		List<T> l=new ArrayList<>();
		l.add(null);
		list.removeAll(l);
		return list;
	}

	/**
	 * 将yyyyMMddHHmm格式的时间转换为地图显示用的格式，为空时返回当前时间
	 */
	public static String getFormatTimeForMap(String time) {
		if (StringUtil.isEmpty(time)) {
			return DateUtil.getCurrentDate("yyyy-MM-dd HH:mm");
		}
		// Input of 12 or more characters is cut to its first 12 and shown with hour and minute.
		// Shorter input is parsed with the same pattern but shown as a date only.
		if (time.length() >= 12) {
			return DateUtil.getDateStringByFormat(time.substring(0, 12), "yyyyMMddHHmm", "yyyy-MM-dd HH:mm");
		}
		return DateUtil.getDateStringByFormat(time, "yyyyMMddHHmm", "yyyy-MM-dd");
	}

	/**
	 * 返回错误信息，为空或为fail时使用给定的替代信息
	 */
	public static String getErrorMsg(String msg, String excact) {
		if (msg == null || "".equals(msg) || "fail".equals(msg)) {
			return excact;
		}
		return msg;
	}

	/**
	 * 判断姓名是否正确输入，是否为除掉与字母与数字之外的字符
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isCorrectForNameWithNoAllSyboml(Context context,String name,String tip) {
		// The name needs at least one CJK ideograph in U+4E00 to U+9FA5, or an ASCII letter, digit
		// or underscore, anywhere in it. "!!" fails and "a!" passes; on failure a long toast
		// starting with tip is shown.
		if (!Pattern.compile("^.*[\\u4E00-\\u9FA5A-Za-z0-9_]+.*").matcher(name).matches()) {
			ToastUtils.showL(context,tip+"不能为纯符号，请重新输入");
			return false;
		}

		return true;
	}

	/**
	 * 判断用户名长度是否符合规定
	 *
	 * @param content
	 * @param minument
	 * @param maxument
	 * @return
	 */
	public static boolean isCorrectLength(Context context,String content,int minument,int maxument,String tip) {
		// Bounds are inclusive and counted in UTF-16 chars, so min 2 and max 10 accept 2 to 10
		// characters. Content rejected by StringUtil.isNotEmpty always fails.
		if (StringUtil.isNotEmpty(content) && content.length() >= minument && content.length() <= maxument) {
			return true;
		}
		ToastUtils.showL(context, tip+"长度仅支持"+minument+"-"+maxument+"位字符，请重新输入");
		return false;
	}
	/***
	 * 日期数据格式
	 *
	 * @param dateValue
	 * @return
	 */
	public static String modifyDate(int dateValue) {
		// 7 becomes "07" and 12 stays "12".
		if (dateValue < 10) {
			return "0" + dateValue;
		}
		return "" + dateValue;
	}

	/***
	 * 时间数据格式
	 *
	 * @param dateValue
	 * @return
	 */
	public static String modifyTime(boolean isMonth, int dateValue, int comparedValue) {
		// With isMonth set, the value is increased first, turning a zero-based month into a
		// one-based one: 8 becomes 9, and with comparedValue 10 the result is "09".
		if (isMonth) {
			dateValue++;
		}
		if (dateValue < comparedValue) {
			return "0" + dateValue;
		}
		return "" + dateValue;
	}

	/***
	 * 对日期的时间进行转换
	 *
	 * @return
	 */
	public static String getDuringDate(StringBuffer stringBuffer, String startDate, String endDate) {
		// Appends to the caller's buffer, so any earlier contents stay in front. Each date is
		// reduced from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", and with only an end date the result
		// starts with the separator.
		if (StringUtil.isNotEmpty(startDate)) {
			stringBuffer.append(DateUtil.getDateStringByFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		}

		if (StringUtil.isNotEmpty(endDate)) {
			stringBuffer.append("至");
			stringBuffer.append(DateUtil.getDateStringByFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		}

		return stringBuffer.toString();

	}

	/**
	 * 是商品的交易时间主要是关于交货时间与提货时间要分别进行判断
	 * 第一个是交货时间
	 * @param qualsStr
	 * @return
	 */
	public static String getTimeTitleStr(String qualsStr) {
		// Only type "02" gets the expected-arrival label; every other value gets the pickup label.
		if (StringUtil.isQualsStr("02", qualsStr)) {
			return "期望到货时间";
		}
		return "预计提货时间";
	}

	/**
	 * 根据商品的名称是否为空，如果为空的话就直接采用默认商品名称
	 *
	 * @param name
	 * @param customName
	 * @return
	 */
	public static String getGoodsName(String name, String customName) {
		return StringUtil.isNotEmpty(name) ? name : customName;
	}

	/**
	 * 是否为密码
	 * @param value
	 * @return
	 */
	public static boolean isPwd(String value,String errorMsg) {
		// A password has 8 to 20 characters drawn from digits, letters and !#$%^&*. The lookaheads
		// reject any string that uses only two of the four groups (digits, lower case, upper case,
		// those symbols), so "abcd1234" fails and "abcD1234" passes.
		Pattern pattern = Pattern.compile("^(?![\\da-z]+$)(?![\\dA-Z]+$)(?![\\d!#$%^&*]+$)(?![a-zA-Z]+$)(?![a-z!#$%^&*]+$)(?![A-Z!#$%^&*]+$)[\\da-zA-Z!#$%^&*]{8,20}$");
		if(StringUtil.isEmpty(value)){
			return false;
		}else if(!pattern.matcher(value).matches()){
			return false;
		}
		return true;
	}
}
