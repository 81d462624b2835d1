package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.lib.core.util.TaskExecutor;
import com.talrabex.android.input.simeji.theme.template.DownloadInfo;
import com.talrabex.android.input.simeji.theme.template.OnItemSelectListener;
import com.talrabex.android.input.simeji.theme.template.OnPackActionListener;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSource;
import com.talrabex.android.input.simeji.theme.widget.GooglePlayPromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * One page of the main screen. It keeps the items loaded so far, page by page from its source, as
 * the data its adapter reads, and marks the packs it holds a tag for.
 */
public abstract class StickerListBase extends FrameLayout implements StickerDataSource {

    /**
     * The pack being applied: set by an installed item's click or by the header's apply button.
     */
    public static String stickerPackage;
    public static String targetPackageName;

    private final OnItemSelectListener selectListener;
    private final OnPackActionListener callback;
    private final StickerAdapterBase adapter;
    private final StickerSource source;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final JSONArray data = new JSONArray();
    /**
     * The next page to load. loading allows one load at a time; finished is set by an empty page.
     */
    private int page;
    private boolean loading;
    private boolean finished;

    public StickerListBase(Context context, OnItemSelectListener selectListener, OnPackActionListener callback) {
        super(context);
        this.selectListener = selectListener;
        this.callback = callback;
        adapter = createAdapter();
        addView(createListView(new ItemViewFactory(), adapter));
        source = createSource();
        loadData();
    }

    protected abstract View createListView(ItemViewFactory viewFactory, StickerAdapterBase adapter);

    protected abstract StickerAdapterBase createAdapter();

    protected abstract StickerSource createSource();

    public abstract boolean hasTag(String tag);

    public abstract void addTag(String tag);

    public abstract void reload();

    @Override
    public JSONArray getData() {
        return data;
    }

    /**
     * Loads the next page off the main thread and appends it on the main thread. A failed load
     * (null) can be tried again; an empty page ends the list.
     */
    public void loadData() {
        if (loading || finished) {
            return;
        }
        loading = true;
        final int next = page;
        final Context context = getContext();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final JSONArray items = source.load(context, next);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendPage(items);
                    }
                });
            }
        }, false);
    }

    private void appendPage(JSONArray items) {
        loading = false;
        if (items == null) {
            return;
        }
        if (items.length() == 0) {
            finished = true;
            return;
        }
        page++;
        for (int i = 0; i < items.length(); i++) {
            data.put(items.opt(i));
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the rows, so the marks follow installs and removals, and loads when still empty.
     */
    public void resume() {
        notifyDataChanged();
        if (data.length() == 0) {
            reload();
        }
    }

    /**
     * Marks the pack that was applied.
     */
    public void setStickerPackage(String packageName) {
        addTag(packageName);
    }

    public void bindItemImage(JSONObject item, ImageView mark) {
        mark.setVisibility(hasTag(item.optString("package")) ? View.VISIBLE : View.GONE);
    }

    /**
     * An installed pack goes to applyPack. Otherwise an item with an APK goes to the
     * download dialog, and an item offered only through its store page to the store prompt.
     */
    void onItemClick(JSONObject item) {
        Context context = getContext();
        String packageName = item.optString("package");
        if (PackageUtils.isPackageInstalled(context, packageName)) {
            stickerPackage = packageName;
            targetPackageName = packageName;
            try {
                callback.applyPack(context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(item.optString("apk"))) {
            DownloadInfo info = new DownloadInfo();
            info.appName = item.optString("title");
            info.name = info.appName;
            info.packageName = packageName;
            info.downloadUrl = item.optString("apk");
            info.previewImageUrl = item.optString("preview");
            // The installer must be able to read the file, so external storage comes first.
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            info.localPath = new File(dir, packageName + ".apk").getAbsolutePath();
            selectListener.onItemSelected(info);
        } else if (!TextUtils.isEmpty(item.optString("store_url"))) {
            new GooglePlayPromptDialog(context, packageName, item.optString("store_url")).show();
        }
    }
}
