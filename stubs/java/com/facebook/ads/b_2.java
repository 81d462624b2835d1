// Stand-in for the Facebook Audience Network SDK (an ad service), not the real SDK.
package com.facebook.ads;

/**
 * An ad error; b() is its text.
 */
public class b_2 {
    private final String text;

    public b_2(String text) {
        this.text = text;
    }

    public String b() {
        return text;
    }
}
