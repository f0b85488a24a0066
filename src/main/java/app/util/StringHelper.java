package app.util;

import android.graphics.Color;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Static helpers that build strings with StringBuilder, do small float and int arithmetic, check
 * colour strings, wrap map and list access and create a ViewModel from a Kotlin class. None keeps
 * state, and each works only on its arguments.
 */
public abstract class StringHelper {

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String concat2(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Rounds the scaled sum to the nearest int; for example (1.2 + 0.3) * 2 = 3.0 gives 3.
     */
    public static int roundScaled(float a, float b, float scale) {
        return Math.round((a + b) * scale);
    }

    public static int hashScaled(String str, int base, int factor) {
        // Uses int arithmetic, so a large hash times factor wraps around; a hash of 10, base 5 and
        // factor 3 give 45.
        return (str.hashCode() + base) * factor;
    }

    public static float interpolate(float a, float b, float t, float base) {
        // Scales the difference a - b by t and adds base; a 10, b 4, t 0.5 and base 1 give 4.0.
        return (a - b) * t + base;
    }

    public static String appendLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static void logDebugInt(String tag, int value, String prefix) {
        // The third argument is used as the log tag, and the first starts the message, followed by
        // value.
        Log.d(prefix, new StringBuilder(tag).append(value).toString());
    }

    public static ClassCastException throwClassCast(Iterator iterator) {
        // Consumes one element and dereferences it, so an empty iterator or a null element throws
        // here. Otherwise the exception is returned for the caller to throw.
        iterator.next().getClass();
        return new ClassCastException();
    }

    public static void validateColors(String primary, String accent, String background, String surface, String dialog) {
        // Color.parseColor throws IllegalArgumentException on an unknown colour, so the first bad
        // string stops the check and the later ones are not parsed.
        Color.parseColor(primary);
        Color.parseColor(accent);
        Color.parseColor(background);
        Color.parseColor(surface);
        Color.parseColor(dialog);
    }

    public static void requireNull(Object value) {
        // Any non-null value fails with ClassCastException; null passes.
        if (value != null) throw new ClassCastException();
    }

    public static Integer putAndReturn(int value, HashMap map, Integer key, int returnValue) {
        // The map gets value under key, and the caller's returnValue comes back whatever the map
        // held before.
        map.put(key, value);
        return returnValue;
    }

    public static Object getFromEnd(ArrayList list, int offset) {
        // offset counts from the end: 1 gives the last element, and 0 or an offset larger than the
        // size is out of bounds.
        return list.get(list.size() - offset);
    }

    public static String appendIntText(StringBuilder sb, int value, String text) {
        sb.append(value);
        sb.append(text);
        return sb.toString();
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendText(String prefix, String text) {
        return new StringBuilder(prefix).append(text).toString();
    }

    public static String appendInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String formatIntText(String prefix, int value, String text) {
        return new StringBuilder(prefix).append(value).append(text).toString();
    }

    public static String appendViewText(RecyclerView view, StringBuilder sb) {
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    public static String formatRange(String prefix, int a, int b, String suffix) {
        // The suffix goes between the two numbers, so prefix "x", 3, 7 and ":" give "x3:7".
        return new StringBuilder(prefix).append(a).append(suffix).append(b).toString();
    }

    public static String formatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static StringBuilder newBuilderIntText(String prefix, int value, String text) {
        return new StringBuilder(prefix).append(value).append(text);
    }

    public static String concatBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static ViewModel createViewModel(ViewModelProvider.Factory factory, KClass modelClass, CreationExtras extras) {
        // The Kotlin class is turned into its Java Class before the factory builds the model with
        // the extras.
        return factory.create(JvmClassMappingKt.getJavaClass(modelClass), extras);
    }

    public static boolean isNotNull(Object a) {
        return a != null;
    }
}
