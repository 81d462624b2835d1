// Stand-in for the Facebook Audience Network SDK (an ad service), not the real SDK.
package com.facebook.ads;

/**
 * Ad listener.
 */
public interface s {
    void b(a_2 ad); // loaded

    void a(a_2 ad, b_2 error);

    void a(a_2 ad); // impression

    void d(a_2 ad); // click

    void c(a_2 ad); // filled
}
