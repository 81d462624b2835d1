package com.talrabex.android.input.simeji.theme.util.data.source;

import android.content.Context;

import com.baidu.lib.core.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the pages of one store list. The server answers {"data":[items]}, with an empty array
 * past the last page. load blocks on the network, so it runs off the main thread.
 */
public abstract class StickerSource {

    /**
     * First pages fetched ahead by StickerLoadTask, by source class. A kept page is served by every
     * later load of page 0 in this process.
     */
    private static final Map<Class<?>, JSONArray> firstPages = new ConcurrentHashMap<>();

    /**
     * The URL of the page; pages count from 0.
     */
    protected abstract String getUrl(Context context, int page);

    /**
     * Returns the items of the page, an empty array past the end, or null when the request or
     * the parsing fails. Page 0 comes from the keep when it was fetched ahead.
     */
    public JSONArray load(Context context, int page) {
        JSONArray kept = page == 0 ? firstPages.get(getClass()) : null;
        if (kept != null) {
            return kept;
        }
        String body = NetworkUtils.get(getUrl(context, page));
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body).getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches page 0 and keeps it; a failure keeps nothing.
     */
    public void keepFirstPage(Context context) {
        firstPages.remove(getClass());
        JSONArray items = load(context, 0);
        if (items != null) {
            firstPages.put(getClass(), items);
        }
    }

    public boolean isFirstPageKept() {
        return firstPages.containsKey(getClass());
    }
}
