/*
 * Reads text files from the app's assets and turns JSON arrays into typed lists with Gson.
 * fromJsonFile gets the text through getJsonStr, then decodes each array element into cls.
 * fromJsonArray does the same on a string the caller passes in, but catches any exception and
 * keeps what it has decoded so far. getJsonStr joins the asset's lines and returns an empty or
 * partial string when reading fails.
 */
package com.gartavo.cyx_android.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonReadUtil {

	/***
	 * 根据文件名字解析成List<T>
	 * 
	 * @param fileName
	 *            文件名字
	 * @param cls
	 *            类
	 * @return List<T>
	 */
	@SuppressWarnings("rawtypes")
	public static <T> List<T> fromJsonFile(Context context,String fileName,Class<T> cls) {
		// There is no try here, unlike fromJsonArray: a parse error, or a root that is not an
		// array, reaches the caller as an exception.
		String s = getJsonStr(context, fileName);
		List<T> beanList = new ArrayList<T>();
		JsonElement el = new JsonParser().parse(s);
		JsonArray jsonArray = el.getAsJsonArray();
		Iterator it = jsonArray.iterator();
		while (it.hasNext()) {
			JsonElement e = (JsonElement) it.next();
			// Each element is decoded on its own into cls, with a new Gson instance for each one.
			T pp = new Gson().fromJson(e, cls);
			beanList.add(pp);
		}
		return beanList;
	}
	
    /**
     * 解析json数组字符串为集合,字符串要为[{...},{...}]这种格式
     * @param res json数组字符串
     * @param cls 类
     * @return List<T>,解析失败时返回已解析的部分
     */
    @SuppressWarnings("rawtypes")
	public static <T> List<T> fromJsonArray(String res,Class<T> cls) {
        List<T> beanList = new ArrayList<T>();
        // The try wraps the whole loop, so a failure at element n returns elements 0 to n-1. A bad
        // root returns an empty list.
        try {
            JsonElement el = new JsonParser().parse(res);
            JsonArray jsonArray = el.getAsJsonArray();
            Iterator it = jsonArray.iterator();
            while (it.hasNext()) {
                JsonElement e = (JsonElement) it.next();
                T pp = new Gson().fromJson(e, cls);
                beanList.add(pp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beanList;
    }

	/*** 读取assets中文件的内容 */
	public static String getJsonStr(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager am = context.getAssets();
		// 打开文件; decodes with the platform default charset. Both are closed when reading ends.
		try (InputStream in = am.open(fileName);
			 BufferedReader bf = new BufferedReader(new InputStreamReader(in))) {
			String line = null;
			// readLine drops line terminators, so lines are joined with nothing between them. For
			// example "[1,\n2]" becomes "[1,2]", which is still valid JSON.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			// On IOException the text read so far is returned, which may be empty.
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
}
