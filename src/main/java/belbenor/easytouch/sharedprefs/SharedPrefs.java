/*
 * Keeps static save and read overloads for strings, ints and booleans, plus helpers that turn
 * objects and lists into JSON with one shared Gson and store the JSON as a string. Every method
 * goes through the static field that init sets, so a call made before init finds that field null.
 * Writes use apply, so memory is updated at once and the file is written in the background.
 */
package belbenor.easytouch.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Static access to the app's one preference file. AppMain hands it the context before anything
 * reads or writes. Objects and lists are kept as Gson JSON; a missing key reads back as null.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "easyTouchPrefs";
    private static SharedPreferences mPreferences;
    private static final Gson gson = new Gson();

    /**
     * Takes the application context, so the preferences do not hold on to an activity.
     */
    public static void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public static void save(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public static void save(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public static String read(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * A key must be read with the type it was saved with; reading a string key through the int
     * overload throws ClassCastException.
     */
    public static int read(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public static void saveAnyTypeOfObject(String key, Object object) {
        save(key, gson.toJson(object));
    }

    public static Object readAnyTypeOfObject(String key, Type type) {
        // The cast picks the String overload, so a missing key gives null and Gson is not called.
        String json = read(key, (String) null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public static <T> void saveAnyTypeOfList(String key, List<T> list) {
        save(key, gson.toJson(list));
    }

    /**
     * The TypeToken carries the element type that erasure removes from List<T>. Without it, Gson
     * would build its own map and primitive types instead of T.
     */
    public static <T> List<T> readAnyTypeOfList(String key, TypeToken<List<T>> typeToken) {
        String json = read(key, (String) null);
        return json == null ? null : gson.<List<T>>fromJson(json, typeToken.getType());
    }
}
