/*
 * A plain holder for a tab's tag and its first page index.
 */
package com.peltarex.launcher;

/**
 * A drawer group tab: its tag and the page it starts on.
 */
public class TabInfo {
    public String tag;
    public int startPage;
}
