/*
 * Mutable holder that the ad listeners fill and hand to AdListener.onAdFilled.
 * InterstitialListener and NativeListener set only isNative, adType, adScene and adData; the other
 * fields keep their defaults.
 */
package com.talrabex.android.input.simeji.theme.ad;

public class AdData {
    // 是否为原生广告
    public boolean isNative = true;

    public AdType adType = AdType.NONE;

    public AdScene adScene = AdScene.NONE;

    public String title = null;// 标题

    public String subtitle = null;// 子标题

    public String description = null;// 描述信息

    public Object icon = null;// 图标

    public Object image = null;// 大图

    public String actionText = null;// 交互元素文本

    public float rating = 0.0f;// 评分

    /**
     * Holds the raw SDK ad object that the fill callback received.
     */
    public Object adData = null;// 广告数据对象

    public Object tag = null;

    /**
     * adType and adScene must be non-null because name() is called on them. adData and tag are
     * printed as "null" when absent.
     */
    @Override
    public String toString() {
        return "is native : " + isNative + " / ad type : " + adType.name() + " / ad scene : " + adScene.name()
                + " / title : " + title + " / subtitle : " + subtitle + " / description : " + description
                + " / icon : " + icon + " / image : " + image + " / action text : " + actionText
                + " / rating : " + rating + " / ad data : " + (adData == null ? "null" : adData.toString())
                + " / tag : " + (tag == null ? "null" : tag.toString());
    }
}
