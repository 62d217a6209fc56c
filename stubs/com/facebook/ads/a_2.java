// Stand-in for the native-ad SDK's ad type (an ad service, not rebuilt).
package com.facebook.ads;

public class a_2 {
}
