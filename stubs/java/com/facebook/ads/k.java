// Stand-in for the Audience Network (Facebook) interstitial listener.
package com.facebook.ads;

public interface k {
    void a(a_2 ad);

    void a(a_2 ad, c_2 error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
