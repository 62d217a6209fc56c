// Stand-in for the rey material library's switch listener (outside library).
package com.rey.material.widget;

public interface l {
	void a(Switch view, boolean checked);
}
