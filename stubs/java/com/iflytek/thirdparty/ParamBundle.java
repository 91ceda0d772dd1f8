/*
 * Stand-in for the iFlytek speech SDK's ParamBundle, which EngineConfig uses: string parameters
 * in the order put. toString writes "key=value,key=value" with '\', ',' and '=' escaped by '\';
 * parse reads that form back, adding each pair.
 */
package com.iflytek.thirdparty;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamBundle {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public boolean remove(String key) {
        if (!params.containsKey(key)) return false;
        params.remove(key);
        return true;
    }

    public void clear() {
        params.clear();
    }

    public ParamBundle copy() {
        ParamBundle copy = new ParamBundle();
        copy.params.putAll(params);
        return copy;
    }

    public void parse(String text) {
        StringBuilder key = new StringBuilder();
        StringBuilder value = new StringBuilder();
        StringBuilder current = key;
        boolean inValue = false;
        for (int n = 0; n < text.length(); n++) {
            char c = text.charAt(n);
            if (c == '\\' && n + 1 < text.length()) {
                current.append(text.charAt(++n));
            } else if (c == '=' && !inValue) {
                inValue = true;
                current = value;
            } else if (c == ',') {
                if (inValue) params.put(key.toString(), value.toString());
                key.setLength(0);
                value.setLength(0);
                current = key;
                inValue = false;
            } else {
                current.append(c);
            }
        }
        if (inValue) params.put(key.toString(), value.toString());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.length() > 0) text.append(',');
            text.append(escape(entry.getKey())).append('=').append(escape(entry.getValue()));
        }
        return text.toString();
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace(",", "\\,").replace("=", "\\=");
    }
}
