// Stand-in for the Audience Network (Facebook) ad base type that listeners receive. Shows no ads.
package com.facebook.ads;

public abstract class Ad {
}
