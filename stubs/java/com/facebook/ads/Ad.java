// Stand-in for Facebook Audience Network's Ad: the type listeners receive; the app only compares it
// by identity.
package com.facebook.ads;

public interface Ad {
}
