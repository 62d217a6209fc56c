// Stand-in for the cloudtech ad SDK's ad (an ad service, not rebuilt).
package com.cloudtech.ads.core;

public class j {
}
