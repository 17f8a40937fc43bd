/*
 * Static Gson helpers convert objects, lists and JSON strings into one another, and org.json
 * helpers build the {code, message} replies. The parse methods return null instead of throwing, so
 * their callers, such as OpenAppService, must check for null before use. getSuccess and getFailMsg
 * both start from creatJSON and fill it through addParams, so each reply is a new object.
 */
package com.torlalia.jsbridge.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonUils {
	
	/**
	 * 将java对象转换成 json 字符串
	 */
	public static String jsonToStrong(Object o) {
		return new Gson().toJson(o);
	}
	
	public static String jsonToJSonString(Object o){
		return new Gson().toJson(o);
	}
	
	/**
   	 * 将集合转换成 JSONArray
   	 */
   	public static JsonArray listToJSonArray(List<?> list){
   		Gson gson = new Gson();
       	String json = gson.toJson(list);
       	// The list is written out as a JSON string and read back, so the result is a Gson tree;
       	// for example, a list of two beans becomes an array of two objects.
       	return gson.fromJson(json, JsonArray.class);
   	}
	
	/**
	 * 将json字符串 转换成对应Bean对象
	 */
	public static <T >T parseStringToGson(String jsonStr, Class<T> clas) {
		
		// Null or empty input returns null, and so does any parse failure below.
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		 
		Gson gson = new GsonBuilder().create();

		T value = null;
		try {
			  value =  gson.fromJson(jsonStr, clas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 *  将json数组字符串转换成 对应List集合
	 */
	public static <T > List<T> parseStrinToList(String jsonStr, Class<T> clas) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		Gson gson = new GsonBuilder().create();
		List<T> value = null;
		try {
			JsonParser parser = new JsonParser(); 
			// If the top-level value is not an array, this line throws, the error is logged, and
			// the method returns null.
			JsonArray  array =  parser.parse(jsonStr).getAsJsonArray();
			if (array != null) {
				 value =  new ArrayList<T>();
				for (final JsonElement elem : array) { 
					try {
						// An element that fails to convert is logged and skipped, so an array of
						// three elements with one bad element gives a list of two.
						value.add(gson.fromJson(elem, clas));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	

	/**
	 * 创建JSON
	 */
	public static JSONObject creatJSON(){
		JSONObject object = new JSONObject();
		return object;
	}
	
	/**
	 * 向json 增加Key 和Value
	 */
	public static JSONObject addParams(JSONObject object ,String key,Object
			value){
		
		try {
			// Any exception from put is swallowed. The same object is returned, so calls can be
			// chained.
			object.put(key, value);
		} catch (Exception e) {
		}
		return object;
		
		
	}
	
	public static JSONObject getSuccess(){
		JSONObject object = JsonUils.creatJSON();
		// This gives {"code":0,"message":"success"}. getFailMsg builds the same shape with the
		// caller's code and message.
		JsonUils.addParams(object, "code", 0);
		JsonUils.addParams(object, "message", "success");
		return object;
	}
	
	public static JSONObject getFailMsg(int code,String msg){
		JSONObject object = JsonUils.creatJSON();
		JsonUils.addParams(object, "code", code);
		JsonUils.addParams(object, "message", msg);
		return object;
	}

}
