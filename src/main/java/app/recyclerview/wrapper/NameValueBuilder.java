/*
 * Wraps one ArrayList, pairs, that different methods read in different layouts. As alternating
 * names and values it builds OkHttp Headers; it also serves as control categories for a
 * RouteSelector, as EncoderEntry items searched by data class, or as TranscoderEntry items
 * searched by source and target class. Each method casts elements to its own layout's type, so one
 * instance must hold only one layout. Name lookup and removal are case-insensitive and test even
 * positions only.
 */
package app.recyclerview.wrapper;

import android.os.Bundle;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import http.HeaderChecks;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;
import media.RouteSelector;
import okhttp3.Headers;
import registry.EncoderEntry;
import transcode.TranscoderEntry;

public final class NameValueBuilder {
    public ArrayList pairs;

    /**
     * Only kind 1 presizes the list, to a capacity of 20. Every other value makes an empty
     * default list.
     */
    public NameValueBuilder(int kind) {
        switch(kind) {
            default: {
                this.pairs = new ArrayList();
                break;
            }
            case 6: {
                this.pairs = new ArrayList();
                break;
            }
            case 5: {
                this.pairs = new ArrayList();
                break;
            }
            case 4: {
                this.pairs = new ArrayList();
                break;
            }
            case 2: {
                this.pairs = new ArrayList();
                break;
            }
            case 1: {
                this.pairs = new ArrayList(20);
            }
        }
    }

    /**
     * Unlike addLenient, this runs checkName and checkValue on the arguments before the pair is stored.
     */
    public final void add(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        HeaderChecks.checkName(name);
        HeaderChecks.checkValue(value, name);
        // Storage is left to HeaderChecks.addLenient, the same path that addLenient(String) takes.
        HeaderChecks.addLenient(this, name, value);
    }

    public final void addLenient(String line) {
        // Searching from index 1 means a leading colon is never the separator. "a:b" gives name
        // "a" and value "b", ":x:y" gives name ":x" and value "y", and ":abc" goes to the branch
        // below.
        int colon = line.indexOf(':', 1);
        if (colon != -1) {
            String name = line.substring(0, colon);
            Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
            line = line.substring(colon + 1);
            Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
            HeaderChecks.addLenient(this, name, line);
            return;
        }
        // An empty line has no character 0 and throws StringIndexOutOfBoundsException here.
        if (line.charAt(0) == ':') {
            line = line.substring(1);
            Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
            HeaderChecks.addLenient(this, "", line);
            return;
        }
        // A line with no colon is stored whole as a value under an empty name.
        HeaderChecks.addLenient(this, "", line);
    }

    public final Headers build() {
        // Headers.of reads the array as alternating names and values, so pairs must hold an even
        // number of Strings.
        return Headers.of((String[])this.pairs.toArray(new String[0]));
    }

    public final RouteSelector buildSelector() {
        // A builder made with the no-argument constructor has null pairs and yields
        // RouteSelector.EMPTY.
        if (this.pairs == null) return RouteSelector.EMPTY;
        Bundle bundle = new Bundle();
        // The same list is given to both the bundle and the selector.
        bundle.putStringArrayList("controlCategories", this.pairs);
        return new RouteSelector(bundle, this.pairs);
    }

    public final synchronized Encoder findEncoder(Class dataClass) {
        int size = this.pairs.size();
        // The first entry whose dataClass is dataClass or a supertype of it wins, so registration
        // order decides between overlapping entries. Returns null if none match.
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = (EncoderEntry) this.pairs.get(i);
            if (entry.dataClass.isAssignableFrom(dataClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public final String getLastValue(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        ArrayList pairs = this.pairs;
        // Walks names from the last pair back to the first, so the latest value for a repeated
        // name wins. With six entries, index starts at 4 and end is 0, checking positions 4, 2, 0.
        // An empty list gives an end above index, so the result is null.
        int index = pairs.size() - 2;
        int end = ProgressionUtilKt.getProgressionLastElement(index, 0, -2);
        if (end <= index) {
            // names sit at even positions, each followed by its value
            for (; !name.equalsIgnoreCase((String)pairs.get(index)); index -= 2) {
                if (index == end) {
                    return null;
                }
            }
            return (String)pairs.get(index + 1);
        }
        return null;
    }

    public final synchronized ResourceTranscoder getTranscoder(Class fromClass, Class toClass) {
        // When fromClass already is a toClass, no conversion is needed and the unit transcoder is
        // returned.
        if (toClass.isAssignableFrom(fromClass)) {
            return UnitTranscoder.get();
        }
        // Otherwise the first entry that accepts fromClass and produces a toClass wins; if none
        // does, IllegalArgumentException is thrown.
        Iterator iterator = this.pairs.iterator();
        while (iterator.hasNext()) {
            TranscoderEntry entry = (TranscoderEntry)iterator.next();
            if (!entry.fromClass.isAssignableFrom(fromClass)) continue;
            if (!toClass.isAssignableFrom(entry.toClass)) continue;
            return entry.transcoder;
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
    }

    public final synchronized ArrayList getTranscodeTypes(Class fromClass, Class toClass) {
        ArrayList<Class> types = new ArrayList<Class>();
        // Same matching as getTranscoder, but this collects each distinct produced class in
        // registration order and returns an empty list instead of throwing.
        if (toClass.isAssignableFrom(fromClass)) {
            types.add(toClass);
            return types;
        }
        Iterator iterator = this.pairs.iterator();
        while (iterator.hasNext()) {
            TranscoderEntry entry = (TranscoderEntry)iterator.next();
            if (!entry.fromClass.isAssignableFrom(fromClass)) continue;
            if (!toClass.isAssignableFrom(entry.toClass)) continue;
            if (types.contains(entry.toClass)) continue;
            types.add(entry.toClass);
        }
        return types;
    }

    public final void removeAll(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        int index = 0;
        while (index < this.pairs.size()) {
            if (name.equalsIgnoreCase((String)this.pairs.get(index))) {
                // Two removals at one index drop the name, then its value, which has shifted into
                // that slot. Stepping back 2 before the +2 rechecks the same position, so removing
                // "a" from [a,1,a,2,b,3] leaves [b,3].
                this.pairs.remove(index);
                this.pairs.remove(index);
                index -= 2;
            }
            index += 2;
        }
    }

    /**
     * Leaves pairs null; of the methods here, only buildSelector handles that.
     */
    public NameValueBuilder() {}
}
