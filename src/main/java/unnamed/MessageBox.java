package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All state except the font is static, so only one message box is live at a time and each create
 * call overwrites the previous one.
 */
public final class MessageBox {
	private static boolean held;
	private static boolean closed;
	private static boolean visible;
	private static int result;
	private static int height;
	private static int width;
	private static int layout;
	private static int textX;
	private static int textY;

	private static String[] lines; // To draw texts
	private static String[] buttons; // To draw buttons

	private static boolean ok = false;

	private BitmapFont font = BitmapFont.instance;
	private static Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private static Font buttonFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

	private static int lineIndex = 0;
	private static int textHeight = 0;
	private static int lineCursor = 0;
	private static int holdCount = 0;
	private static int lastVisibleLine = 0;
	private static int firstLine = 0;
	private static int visibleLines = 0;
	private static int charIndex = 0;
	private static int centerX = 0;
	private static int centerY = 0;
	private static int savedWidth = 0;

	public final boolean paint(Graphics g) {
		if (g == null) {
			return false;
		}
		if (MessageBox.visible) {
			g.setFont(titleFont);
			g.setClip(0, 0, width, height);
			int y = 0;
			if (lines != null) { // Paint the visible text lines
				lineIndex = firstLine; // Scrolling: first vertically visible text line
				// lastVisibleLine is capped here in case the text has fewer lines.
				int lastLine = lastVisibleLine; // Last visible text line (NOT lines.length)
				if (lastVisibleLine > lines.length - 1) {
					lastLine = lines.length - 1;
				}
				while (lineIndex <= lastLine) {
					font.setColor(16776960);
					font.drawText(g, lines[lineIndex], textX, textY + 3 + y, Graphics.TOP | Graphics.HCENTER);
					// getCenterAnchor is used as the line height, both here and when working out
					// visibleLines.
					y += BitmapFont.getCenterAnchor();
					++lineIndex;
				}
			}
			g.setColor(0);
			g.setFont(buttonFont);
			// The bottom 24 pixels are a black bar for the buttons and scroll arrows.
			g.fillRect(0, height - 24, width, 24);
			if (lines != null) { // Paint scroller icon
				if (visibleLines < lines.length) { // If lines.length <= visibleLines, no scroll icons are visible
					// firstLine 0 shows only the down arrow at the bottom edge, the last page
					// shows only the up arrow at the top of the bar, and any other position shows
					// both.
					if (firstLine == 0) { // First visible line. Show down arrow
						centerX = width / 2;
						centerY = height - 1;
						g.setColor(16776960);
						g.drawLine(centerX - 4, centerY - 4, centerX, centerY);
						g.drawLine(centerX, centerY, centerX + 4, centerY - 4);
						g.drawLine(centerX - 4, centerY - 4, centerX + 4, centerY - 4);
					} else if (lastVisibleLine == lines.length - 1) { // Last visible line. Show up arrow
						centerX = width / 2;
						centerY = height - 24;
						g.setColor(16776960);
						g.drawLine(centerX - 4, centerY + 4, centerX, centerY);
						g.drawLine(centerX, centerY, centerX + 4, centerY + 4);
						g.drawLine(centerX - 4, centerY + 4, centerX + 4, centerY + 4);
					} else { // Intermediate pages. Draw both arrows
						centerX = width / 2;
						centerY = height - 1;
						g.setColor(16776960);
						g.drawLine(centerX - 4, centerY - 4, centerX, centerY);
						g.drawLine(centerX, centerY, centerX + 4, centerY - 4);
						g.drawLine(centerX - 4, centerY - 4, centerX + 4, centerY - 4);

						centerX = width / 2;
						centerY = height - 24;
						g.setColor(16776960);
						g.drawLine(centerX - 4, centerY + 4, centerX, centerY);
						g.drawLine(centerX, centerY, centerX + 4, centerY + 4);
						g.drawLine(centerX - 4, centerY + 4, centerX + 4, centerY + 4);
					}
				}
			}
			centerX = 0;
			centerY = height - BitmapFont.getCenterAnchor();
			font.setColor(16776960);
			// The left button goes at x 0 and the right one is right-aligned by its measured width.
			font.drawText(g, buttons[0], centerX, centerY, Graphics.TOP | Graphics.LEFT);

			centerX = width - font.getTextWidth(buttons[1]);
			centerY = height - BitmapFont.getCenterAnchor();
			font.setColor(16776960);
			font.drawText(g, buttons[1], centerX, centerY, Graphics.TOP | Graphics.LEFT);
		}
		return true;
	}

	public static int getResult() {
		return result;
	}

	public static boolean isClosed() {
		return closed;
	}

	public static void handleInput(boolean isPressed, int key, int action) {
		if (isPressed) { // On keypress
			if (visible) {
				// holdCount rises on every press event while visible. It is reset when a scroll or
				// a close takes effect.
				++holdCount;
				// UP and DOWN scroll by one line. A fresh press acts at once; while held, it acts
				// every fifth repeat.
				switch (action) {
					case Canvas.UP: {
						if (lines != null) {
							if (!MessageBox.held) {
								holdCount = 0;
								result = 0;
								--firstLine;
								if (firstLine < 0) {
									// Clamps at the top. With at least a page of lines the window
									// is 0..visibleLines-1, otherwise it is every line.
									if (lines.length >= visibleLines) {
										firstLine = 0;
										lastVisibleLine = visibleLines - 1;
										break;
									}
									firstLine = 0;
									lastVisibleLine = lines.length - 1;
									break;
								} else {
									lastVisibleLine = firstLine + (visibleLines - 1);
									break;
								}
							} else {
								if (holdCount >= 5) {
									holdCount = 0;
									result = 0;
									--firstLine;
									if (firstLine < 0) {
										if (lines.length >= visibleLines) {
											firstLine = 0;
											lastVisibleLine = visibleLines - 1;
											break;
										}
										firstLine = 0;
										lastVisibleLine = lines.length - 1;
										break;
									} else {
										lastVisibleLine = firstLine + (visibleLines - 1);
										break;
									}
								}
								break;
							}
						}
						break;
					}
					case Canvas.DOWN: {
						if (lines != null) {
							if (!MessageBox.held) {
								holdCount = 0;
								result = 0;
								++firstLine;
								// Clamps at the bottom, e.g. 10 lines with 4 visible gives
								// firstLine 6 and lastVisibleLine 9.
								if (firstLine + (visibleLines - 1) > lines.length - 1) {
									if (lines.length >= visibleLines) {
										firstLine = lines.length - 1 - (visibleLines - 1);
										lastVisibleLine = lines.length - 1;
										break;
									}
									firstLine = 0;
									lastVisibleLine = lines.length - 1;
									break;
								} else {
									lastVisibleLine = firstLine + (visibleLines - 1);
									break;
								}
							} else {
								if (holdCount >= 5) {
									holdCount = 0;
									result = 0;
									++firstLine;
									if (firstLine + (visibleLines - 1) > lines.length - 1) {
										if (lines.length >= visibleLines) {
											firstLine = lines.length - 1 - (visibleLines - 1);
											lastVisibleLine = lines.length - 1;
											break;
										}
										firstLine = 0;
										lastVisibleLine = lines.length - 1;
										break;
									} else {
										lastVisibleLine = firstLine + (visibleLines - 1);
										break;
									}
								}
								break;
							}
						}
						break;
					}
				}
				// Key -7 closes with result -1. Key -6 closes with result 0, but while held it
				// only does so on every fifth repeat.
				switch (key) {
					case -7: {
						MessageBox.closed = true;
						holdCount = 0;
						MessageBox.result = -1;
						break;
					}
					case -6: {
						if (!MessageBox.held) {
							MessageBox.closed = true;
							holdCount = 0;
							MessageBox.result = 0;
							break;
						}
						if (holdCount >= 5) {
							MessageBox.closed = true;
							holdCount = 0;
							MessageBox.result = 0;
							break;
						}
						break;
					}
				}
			}
		}
		// held records the last event, so the next press knows whether it is a repeat.
		if (isPressed) {
			MessageBox.held = true;
		} else {
			MessageBox.held = false;
		}
	}

	public static MessageBox create(String msg, String[] btnLabels, int textAlignment, int w, int h) {
		MessageBox instance = new MessageBox();
		ok = instance.init(msg, btnLabels, textAlignment, w, h);
		if (!ok) {
			return null;
		} else {
			return instance;
		}
	}

	/**
	 * Showing or hiding always clears closed, so a box that was closed can be shown again.
	 */
	public static void setVisible(boolean state) {
		visible = state;
		closed = false; // Re-enable messagebox
	}

	private boolean init(String msg, String[] btnLabels, int textAlignment, int w, int h) {
		if (msg == null) {
			return false;
		}
		if (btnLabels == null) {
			return false;
		}
		// Exactly two button labels are drawn, so fewer than two are rejected.
		if (btnLabels.length < 2) {
			return false;
		}
		if (btnLabels[0] == null || btnLabels[1] == null) {
			return false;
		}
		if (w <= 0 || h <= 0) {
			return false;
		}
		MessageBox.held = false;
		MessageBox.closed = false;
		MessageBox.visible = false;
		MessageBox.result = 0;
		MessageBox.height = h;
		MessageBox.width = w;
		MessageBox.layout = 0;
		MessageBox.textX = 0;
		MessageBox.textY = 0;
		MessageBox.lines = null;
		MessageBox.buttons = btnLabels;
		// Only layouts 0, 1 and 2 are accepted; any other value makes create return null.
		switch (textAlignment) {
			case 0:
			case 1:
			case 2: {
				MessageBox.layout = textAlignment;
				ok = layoutText(msg);
				return ok;
			}
			default: {
				return false;
			}
		}
	}

	private boolean layoutText(String text) { // Splits text into lines at '\n' and where it exceeds the box width
		// NOTE: Font not set in Graphics obj here, assume font dimensions are correct beforehand
		if (text == null) {
			return false;
		}
		if (text.length() == 0) {
			MessageBox.lines = null;
			return true;
		}
		final char[] chars = text.toCharArray();
		int pending = chars.length;
		int lastSpaceIndex = -1;
		int lineCount = 0;
		// Holds the index of the last character of each line, at most one per character.
		int[] lineIndices = new int[chars.length];
		int lineWidth = 0;
		MessageBox.lineCursor = 0;
		while (pending > 0) { // Record indices where lines are to be broken (last characters of each line)
			MessageBox.lineCursor = chars.length - pending;
			if (chars[MessageBox.lineCursor] == '\n') { // If caller enforces a new line
				lineIndices[lineCount] = MessageBox.lineCursor;
				lineWidth = 0; // Reset text width
				lastSpaceIndex = -1; // Delete last found space
				++lineCount; // Add index of last character in line
				--pending;
				continue;
			}
			if (chars[MessageBox.lineCursor] == ' ') { // Remember the last space as a possible break point
				lastSpaceIndex = MessageBox.lineCursor;
			}
			final int charWidth = font.getCharWidth(chars[MessageBox.lineCursor]); // Get width of current char
			// 4 pixels of horizontal margin are kept.
			if (lineWidth + charWidth > MessageBox.width - 4) { // Generate a new line if needed
				if (lastSpaceIndex != -1) {
					lineIndices[lineCount] = lastSpaceIndex; // Break right after last space found
					// Raising pending rewinds the scan to just after the space, so the word that
					// overflowed is measured again on the next line, the current character too.
					pending += MessageBox.lineCursor - lastSpaceIndex; // Try to type the other words in next line
					lastSpaceIndex = -1; // Delete last found space
					lineWidth = -charWidth; // Its width is added again when it is rescanned
				} else {
					// Without a space the line is cut hard, and the overflowing character starts
					// the new line.
					lineIndices[lineCount] = MessageBox.lineCursor - 1;
					lineWidth = 0; // Reset text width
				}
				++lineCount; // Add index of last character in line
			}
			lineWidth += charWidth; // Add width of current char to the line width
			--pending; // Go to next char
		}
		// Closes the final line when the text does not end on a recorded break.
		if (lineCount == 0) { // If this is the only line of text
			lineIndices[lineCount] = chars.length - 1; // Last index is also last character
			++lineCount;
		} else if (lineIndices[lineCount - 1] != chars.length - 1) { // If the last recorded line doesn't end on the last character
			lineIndices[lineCount] = chars.length - 1;
			++lineCount;
		}
		MessageBox.lines = new String[lineCount];

		int substringPos = 0;
		MessageBox.lineCursor = 0;
		MessageBox.lineIndex = MessageBox.lines.length;
		while (MessageBox.lineIndex > 0) { // Collect split strings by their expected dimensions
			MessageBox.lineCursor = MessageBox.lines.length - MessageBox.lineIndex;
			final int lastChar = lineIndices[MessageBox.lineCursor];
			MessageBox.lines[MessageBox.lineCursor] = "";
			MessageBox.charIndex = substringPos;
			while (MessageBox.charIndex <= lastChar) {
				// Newlines are dropped, but spaces at break points stay at the end of their line.
				if (chars[MessageBox.charIndex] != '\n') { // Exclude \n chars
					MessageBox.lines[MessageBox.lineCursor] = new StringBuffer().append(MessageBox.lines[MessageBox.lineCursor]).append(chars[MessageBox.charIndex]).toString();
				}
				++MessageBox.charIndex;
			}
			substringPos = lastChar + 1;
			--MessageBox.lineIndex;
		}
		// Space left after 4 pixels of padding and the 24-pixel button bar, e.g. height 100 with
		// line height 12 gives 6 lines.
		visibleLines = (height - 4 - 24) / BitmapFont.getCenterAnchor();
		if (lines.length <= visibleLines) {
			firstLine = 0;
			lastVisibleLine = lines.length - 1;
		} else {
			firstLine = 0;
			lastVisibleLine = firstLine + (visibleLines - 1);
		}

		if (lines.length <= visibleLines) {
			textHeight = BitmapFont.getCenterAnchor() * lines.length + 4;
		} else {
			textHeight = BitmapFont.getCenterAnchor() * visibleLines + 4;
		}

		// savedWidth is taken from width, so the width check that follows never changes anything.
		savedWidth = width;
		if (width < savedWidth) {
			width = savedWidth;
		}
		// The box grows to fit the text block but never shrinks.
		if (height < textHeight) {
			height = textHeight;
		}

		switch (MessageBox.layout) {
			case 0: { // Bottom-aligned
				textX = width / 2; // Txt should be centered horizontally
				textY = height - textHeight - 24; // Text stacked just above the arrows
				break;
			}
			case 1: { // Centered
				textX = width / 2;
				textY = (height - textHeight - 24) / 2;
				break;
			}
			case 2: { // Top-aligned
				textX = width / 2;
				textY = 2;
				break;
			}
		}
		return true;
	}
}
