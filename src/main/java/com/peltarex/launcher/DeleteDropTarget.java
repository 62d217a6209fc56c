package com.peltarex.launcher;

/**
 * A drop target that removes what is dropped on it.
 */
public interface DeleteDropTarget {
}
