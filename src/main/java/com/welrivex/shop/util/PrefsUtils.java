/*
 * Wraps SharedPreferences in static get and put helpers over two private files. The "xhshop" file
 * holds strings, numbers, booleans and Gson JSON objects. The "xhshop_obj" file holds objects
 * stored as Base64 text of Java serialization. Short overloads fill in the file name and a default
 * value, then delegate to the overload that takes an explicit file. Each write opens an editor,
 * applies one change and calls commit(). Reads return the caller's default when the key is absent.
 */
package com.welrivex.shop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dorsarex.baseui.utils.StringUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PrefsUtils
{

    /**
     * Used by contains(), remove(), putObject(Object), getObject and the string, int, long and
     * boolean overloads that take no file name.
     */
    private static final String PREFS_NAME_XHSHOP = "xhshop";

    /**
     * Holds Base64 serialized objects: putObject(Serializable) writes here and removeObject
     * deletes here, while reading back needs getSerializable with this file name passed in.
     */
    private static final String PREFS_NAME = "xhshop_obj";

    public static boolean putString(Context context, String key, String value)
    {
        return putString(context, PREFS_NAME_XHSHOP, key, value);
    }

    public static boolean putString(Context context, String PREFERENCE_NAME,
            String key, String value)
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString(key, value);
        // Unlike apply(), commit() writes synchronously and returns false if the write fails, so
        // the boolean result reflects the disk write and the call blocks its thread.
        return prefsEditor.commit();
    }

    public static String getString(Context context, String key)
    {
        // An absent key yields null here.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue)
    {
        return getString(context, PREFS_NAME_XHSHOP, key, defValue);
    }

    public static String getStringOrNull(Context context,
            String PREFERENCE_NAME, String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Ignores any default: an absent key in the named file always gives null.
        return settings.getString(key, null);
    }

    public static String getString(Context context, String PREFERENCE_NAME,
            String key, String defValue)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static boolean putInt(Context context,String key, int value){
        return putInt(context,PREFS_NAME_XHSHOP,key,value);
    }

    public static boolean putInt(Context context,String PREFERENCE_NAME, String key, int value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putInt(key, value);
        return prefsEditor.commit();
    }

    public static int getInt(Context context,String key, int defValue){
        return getInt(context,PREFS_NAME_XHSHOP,key,defValue);
    }

    /**
     * Private, so outside code can read ints only from the "xhshop" file.
     */
    private static int getInt(Context context,String PREFERENCE_NAME, String key, int defValue)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static boolean putLong(Context context,String key, long value){
        return putLong(context,PREFS_NAME_XHSHOP,key,value);
    }

    public static boolean putLong(Context context,String PREFERENCE_NAME, String key, long value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putLong(key, value);
        return prefsEditor.commit();
    }

    public static long getLong(Context context,String key)
    {
        // -1 stands for an absent key, so a stored -1 cannot be told apart from a missing one.
        return getLong(context, key, -1);
    }

    public static long getLong(Context context,String key, long defValue){
        return getLong(context,PREFS_NAME_XHSHOP,key,defValue);
    }

    /**
     * Private, so outside code can read longs only from the "xhshop" file.
     */
    private static long getLong(Context context,String PREFERENCE_NAME, String key, long defValue)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static boolean putBoolean(Context context,String key, boolean value){
        return putBoolean(context,PREFS_NAME_XHSHOP,key,value);
    }

    public static boolean putBoolean(Context context,String PREFERENCE_NAME, String key, boolean value){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putBoolean(key, value);
        return prefsEditor.commit();
    }

    public static boolean getBoolean(Context context,String key)
    {
        // An absent key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context,String key, boolean defValue){
        return getBoolean(context,PREFS_NAME_XHSHOP ,key,defValue);
    }

    public static boolean getBoolean(Context context,String PREFERENCE_NAME, String key, boolean defValue){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    /**
     * Java picks this overload over putObject(Context, String, Object) whenever the argument's
     * static type is Serializable, so such values go to "xhshop_obj" as Base64 and are not visible
     * to getObject, which reads "xhshop".
     */
    public static boolean putObject(Context context,String key, Serializable value){
        return putSerializable(context,PREFS_NAME,key,value);
    }

    // 以JSON形式保存；无论写入结果如何都返回false
    public static boolean putObject(Context mContext, String key, Object obj) {


        // A null object writes nothing, so any earlier value under the key stays in place.
        if(obj!=null)
        {
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            // The JSON goes to "xhshop" through putString, the same file getObject reads and
            // remove() clears.
            PrefsUtils.putString(mContext, key, json);

        }

        return false;
    }

    public static <T> T getObject(Context mContext, String key, Class<T> classOfT) {

        // Looks only in "xhshop", so it finds values stored by putObject(Object) but not those
        // stored by putObject(Serializable).
        String strJson = PrefsUtils.getString(mContext, key);

        // Text that StringUtils.isEmpty accepts skips parsing and yields null.
        if (!StringUtils.isEmpty(strJson)) {

            try {
                Gson gson = new Gson();
                // A malformed string or a JSON shape that does not fit classOfT throws, which the
                // catch logs before returning null.
                return gson.fromJson(strJson, classOfT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static boolean putSerializable(Context context,String PREFERENCE_NAME, String key, Serializable value){

        try
        {
            // Any exception while opening or editing the file is logged and reported as false.
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(key, serializeToBase64(value));
            return prefsEditor.commit();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Synchronized on the class, so two reads never decode at once; putSerializable is not
     * synchronized.
     */
    public synchronized static Object getSerializable(Context context,String PREFERENCE_NAME, String key){
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // The empty-string default lets one isEmpty check cover both a missing key and a
            // stored empty value.
            String personBase64 = settings.getString(key,"");
            if(!TextUtils.isEmpty(personBase64)){
                // Base64.DEFAULT matches the flag used in serializeToBase64, so the line breaks
                // that encoder inserts are accepted here.
                byte[] base64Bytes  = Base64.decode(personBase64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream f = new ObjectInputStream(bais);
                f.close();
                Object obj = f.readObject();
                return obj;
            }
        }catch (Exception e){
            // Any failure, including stored bytes whose class no longer matches, ends in null.
            e.printStackTrace();
        }
        return null;
    }

    public static String serializeToBase64(Serializable object)
    {
        try
        {
            // The object is serialized into an in-memory buffer, and those bytes are then
            // Base64-encoded with DEFAULT, which wraps long output across lines.
            ByteArrayOutputStream labelOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(labelOut);
            objOut.writeObject(object);

            byte[] bytes = labelOut.toByteArray();
            String bytesBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));

            objOut.close();

            return bytesBase64;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached when serialization throws, for example NotSerializableException from a field
        // whose type is not Serializable.
        return null;
    }

    public static boolean contains(Context context, String key)
    {
        // Checks "xhshop" only; keys written by putObject(Serializable) are not seen.
        SharedPreferences preferences  = context.getSharedPreferences(PREFS_NAME_XHSHOP, Context.MODE_PRIVATE);

        return preferences.contains(key);
    }

    public static boolean removeObject(Context mContext, String key){

        // Clears from "xhshop_obj", so it undoes putObject(Serializable) but not
        // putObject(Object).
        return removeFromFile(mContext,PREFS_NAME,key);
    }

    public static boolean removeFromFile(Context context,String PREFERENCE_NAME, String key){
        try
        {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.remove(key);
            // The boolean from commit() is not consulted; true below means only that no exception
            // was thrown.
            prefsEditor.commit();
            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean remove(Context context,String key){
        // Clears from "xhshop", the file used by putObject(Object) and the primitive helpers.
        return removeQuietly(context,PREFS_NAME_XHSHOP,key);
    }

    private static boolean removeQuietly(Context context,String PREFERENCE_NAME, String key){
        try
        {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.remove(key);
            prefsEditor.commit();
            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
