/*
 * Callback that receives the DownloadInfo of an item the user selected.
 */
package com.talrabex.android.input.simeji.theme.template;

public interface OnItemSelectListener {

    void onItemSelected(DownloadInfo info);

}
