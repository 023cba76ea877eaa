/*
 * Maps JSON server replies onto model objects by reflection. The public getters check that a
 * status field holds the string "100" and take the object or array under a data field. The
 * setModelValues overloads then copy each JSON value into the declared field of the same name. The
 * fixed-name variants read "code" and "data". Errors are logged and swallowed, so callers get
 * null, an empty list or a default instance instead of an exception.
 */
package com.albetia.utils.tools;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实例获取工具类
 * <p/>
 * 服务器返回的json中状态码为100时,取出实例内容字段中的数据
 */
public class ModelUtils {

    private final static String tag = "ModelUtils";


    /**
     * 取出实例集合,成功码为100
     *
     * @param codeName  服务器返回json数据中的状态码字段名(如 errno msg 等)
     * @param dataName  服务器返回json数据中的实例内容字段名(如 list data info 等)
     * @param clazz     要获取实例集合的class
     * @param data      服务器返回的json格式的数据
     * @return
     */
    public static <T> List<T> getModelList(String codeName, String dataName, Class<T> clazz, String data) {

        // Null data gives null. A code other than "100", a missing key or any parse failure gives
        // the empty list created below. For example, {"code":"100","list":[{"id":"7"}]} with
        // codeName "code" and dataName "list" gives one element whose id field is "7".
        List<T> list = null;
        if (data != null) {
            try {

                list = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString(codeName).equals("100")) {
                    JSONArray jsonArray = jsonObject.getJSONArray(dataName);
                    list = setModelValues(clazz, jsonArray);
                }
            } catch (Exception e) {
                Log.i(tag, "获取 实例集合错误==" + e.getClass() + "==" + e.getMessage());
            }
        }
        return list;
    }

    /**
     * 取出实例 成功码为100
     *
     * @param codeName  服务器返回json数据中的状态码字段名(如 errno msg 等)
     * @param dataName  服务器返回json数据中的实例内容字段名(如 list data info 等)
     * @param clazz     要获取实例的class
     * @param data      服务器返回的json格式的数据
     * @return
     */
    public static <T> T getModel(String codeName, String dataName, Class<T> clazz, String data) {

        T t = null;
        if (data != null) {
            try {
                // The instance is created before parsing, so a non-"100" code, or a failure after
                // this point, returns an object with default field values rather than null.
                t = clazz.newInstance();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString(codeName).equals("100")) {
                    JSONObject jsob = jsonObject.getJSONObject(dataName);
                    t = setModelValues(clazz, jsob);

                }
            } catch (Exception e) {
                Log.i(tag, "获取 实例错误==" + e.getClass() + "==" + e.getMessage());
            }
        }
        return t;

    }

    /**
     * 取出"data"字段中的实例,成功码为100,但要实例中的字段命名跟服务器返回命名一致
     *
     * @param clazz 要获取实例的class
     * @param data  服务器返回的json格式的数据
     * @return
     */
    public static <T> T getModel(Class<T> clazz, String data) {

        T t = null;
        if (data != null) {
            try {
                t = clazz.newInstance();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("code").equals("100")) {
                    JSONObject jsob = jsonObject.getJSONObject("data");
                    t = setModelValues(clazz, jsob);

                }
            } catch (Exception e) {
                Log.i(tag, "获取 实例错误==" + e.getClass() + "==" + e.getMessage());
            }
        }
        return t;

    }

    /**
     * 此方法确保服务器返回字段名为data中,默认成功码为100
     *
     * @param clazz 要获取实例集合的class
     * @param data  服务器返回的json格式的数据
     * @return
     */
    public static <T> List<T> getModelList(Class<T> clazz, String data) {

        List<T> list = null;
        if (data != null) {
            try {

                // Same fallbacks as the named variant: an empty list on a wrong code or parse
                // error, and null only when data is null.
                list = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("code").equals("100")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    list = setModelValues(clazz, jsonArray);
                }
            } catch (Exception e) {
                Log.i(tag, "获取 实例集合错误==" + e.getClass() + "==" + e.getMessage());
            }
        }
        return list;
    }

    /**
     * 取出实例集合
     *
     * @param clazz 要获取实例集合的class
     * @param jarry 要取出的集合数组
     * @param <T>   泛型
     * @return
     * @throws Exception
     */
    public static <T> ArrayList<T> setModelValues(Class<T> clazz, JSONArray jarry) throws Exception {

        // A null array yields an empty list. Each element must be a JSON object; otherwise
        // getJSONObject throws and the whole call fails.
        ArrayList<T> list = new ArrayList<>();
        if (jarry != null) {
            for (int i = 0; i < jarry.length(); i++) {
                JSONObject jsob = jarry.getJSONObject(i);
                list.add(setModelValues(clazz, jsob));
            }
        } else {
            return list;
        }
        return list;

    }

    /**
     * 给实例设置值,字段名以Ignore结尾的字段不设置
     *
     * @param clazz
     * @param jsob  json数据集合对象
     * @param <T>   要取出的实例
     * @return
     * @throws Exception
     */
    public static <T> T setModelValues(Class<T> clazz, JSONObject jsob) throws Exception {

        T t = null;
        if (jsob != null) {
            t = clazz.newInstance();
            // getDeclaredFields returns only this class's own fields, so inherited fields stay
            // unset. newInstance needs an accessible no-argument constructor.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                final String name = field.getName();
                // Fields whose names end in "Ignore" keep their default values. Every other field
                // needs a matching key, because getString and getJSONArray throw on a missing key
                // and abort the whole object.
                if (name.endsWith("Ignore")) {
                    continue;
                }
                // Recursion happens only for fields declared exactly as ArrayList, with the
                // element class taken from the generic argument. A field ArrayList<Item> is filled
                // from a JSON array of objects, each mapped to an Item. Fields declared as List
                // fall to the String branch.
                if (field.getType().equals(ArrayList.class)) {
                    ParameterizedType pType = (ParameterizedType) field.getGenericType();
                    Class<T> clss = (Class<T>) pType.getActualTypeArguments()[0];
                    field.set(t, setModelValues(clss, jsob.getJSONArray(name)));
                } else {
                    // getString turns numbers and booleans into text, so every non-list field must
                    // be a String; setting a String into an int field makes Field.set throw
                    // IllegalArgumentException.
                    field.set(t, jsob.getString(name));
                }

            }
            return t;
        } else {
            return t;
        }

    }

}
