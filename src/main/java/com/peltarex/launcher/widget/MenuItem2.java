/*
 * An immutable menu entry that pairs an id with the title shown for it.
 */
package com.peltarex.launcher.widget;

/**
 * A menu entry: its id and its title.
 */
public class MenuItem2 {
    public final int id;
    public final String title;

    public MenuItem2(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
