/*
 * Three drawer content kinds; AppsCustomizePagedView builds pages only for Applications.
 */
package com.peltarex.launcher;

/**
 * The drawer's content kinds.
 */
public enum AppsTab {
    Applications, Widgets, NewWidgets
}
