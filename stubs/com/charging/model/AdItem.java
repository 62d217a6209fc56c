// Stand-in for the maker's offer library's offer item (an ad service, not rebuilt).
package com.charging.model;

public class AdItem {
	public String adType;
	/** 6 a package link, 8 an offer link, else a direct link. */
	public int type;
	public String packageName;
	public long id;
	public String description;
	public String title;
}
