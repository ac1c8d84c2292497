/*
 * Stand-in for Nokia's com.nokia.mid.ui.FullCanvas, which no package registry serves.
 * Only what GameCanvas uses: a full-screen Canvas subclass that reports raw key codes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
