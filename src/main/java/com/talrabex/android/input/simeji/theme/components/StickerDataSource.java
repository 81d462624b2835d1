package com.talrabex.android.input.simeji.theme.components;

import org.json.JSONArray;

/**
 * Gives an adapter the items it shows.
 */
public interface StickerDataSource {

    JSONArray getData();

}
