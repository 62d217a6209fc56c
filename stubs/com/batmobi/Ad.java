// Stand-in for the BatMobi ad SDK's ad (an ad service, not rebuilt).
package com.batmobi;

public class Ad {
}
