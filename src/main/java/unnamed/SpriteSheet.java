package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image holding frameCount frames. Each frame's Rect gives its inclusive source area within
 * the image.
 */
public final class SpriteSheet {
	public Image image;
	public int frameCount;
	public Rect[] frames;
	public Rect clipRect;
	public Rect clipArea;
	public Rect frameBounds;

	private static boolean ok = false;
	private static int index = 0;
	private static int clipHeight = 0;
	private static int clipWidth = 0;
	private static int clipX = 0;
	private static int clipY = 0;

	public final boolean drawFrame(int frameCode, int x, int y, boolean clip, Graphics g) {
		if (frameCode < 0 || frameCode > frameCount - 1) {
			return false;
		}
		if (g == null) {
			return false;
		}
		if (clip) {
			clipHeight = g.getClipHeight();
			clipWidth = g.getClipWidth();
			clipX = g.getClipX();
			clipY = g.getClipY();
			// The Rect bounds are inclusive, hence the -1, e.g. clip x 0 width 10 gives 0..9.
			ok = clipArea.setBounds(clipX, clipY, clipX + clipWidth - 1, clipY + clipHeight - 1);
			if (!ok) {
				return false;
			}
			ok = frameBounds.setBounds(x, y, x + frames[frameCode].getWidth() - 1, y + frames[frameCode].getHeight() - 1);
			if (!ok) {
				return false;
			}
			// Only the part of the frame inside the caller's current clip is drawn.
			ok = Rect.computeOverlap(clipRect, clipArea, frameBounds);
			if (!ok) {
				return false;
			}
			if (!clipRect.isEmpty()) {
				g.setClip(clipRect.left, clipRect.top, clipRect.getWidth(), clipRect.getHeight());
				// The image is shifted so the frame's top-left lands at x,y.
				g.drawImage(image, x - frames[frameCode].left, y - frames[frameCode].top, Graphics.TOP | Graphics.LEFT);
			}
			// Restores the caller's clip whatever was drawn.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		} else { // Clipping disabled
			frameBounds.setBounds(x, y, x + frames[frameCode].getWidth() - 1, y + frames[frameCode].getHeight() - 1);
			// Without clipping, the box is only clamped at 0, and the caller's clip is replaced
			// and not restored.
			if (frameBounds.left < 0) {
				frameBounds.left = 0;
			}
			if (frameBounds.top < 0) {
				frameBounds.top = 0;
			}
			g.setClip(frameBounds.left, frameBounds.top, frameBounds.getWidth(), frameBounds.getHeight());
			g.drawImage(image, x - frames[frameCode].left, y - frames[frameCode].top, Graphics.TOP | Graphics.LEFT);
		}
		return true;
	}

	/**
	 * The value goes into out[0]; false means a null array or a bad index.
	 */
	public final boolean getFrameHeight(int[] out, int frameCode) {
		if (out == null) {
			return false;
		}
		if (frameCode < 0 || frameCode > frameCount - 1) {
			return false;
		}
		out[0] = frames[frameCode].getHeight();
		return true;
	}

	public final boolean getFrameWidth(int[] out, int frameCode) {
		if (out == null) {
			return false;
		}
		if (frameCode < 0 || frameCode > frameCount - 1) {
			return false;
		}
		out[0] = frames[frameCode].getWidth();
		return true;
	}

	public static SpriteSheet create(int frameQuantity, Image image) {
		SpriteSheet instance = new SpriteSheet();
		ok = instance.init(frameQuantity, image);
		if (!ok) {
			return null;
		} else {
			return instance;
		}
	}

	public static boolean setFrameBounds(SpriteSheet sheet, int frameIndex, int frameX, int frameY, int frameWidth, int frameHeight) { // Sets the bounds of a single frame
		if (sheet == null) {
			return false;
		}
		if (frameIndex < 0 || frameIndex > sheet.frameCount - 1) {
			return false;
		}
		if (frameX < 0 || frameY < 0 || frameWidth <= 0 || frameHeight <= 0) { // Zeroed width and height aren't allowed
			return false;
		}
		if (frameX + frameWidth > sheet.image.getWidth() || frameY + frameHeight > sheet.image.getHeight()) { // Frame must fit inside the image
			return false;
		}
		// The frame is stored with inclusive corners, e.g. x 8 width 8 becomes 8..15.
		sheet.frames[frameIndex].setBounds(frameX, frameY, frameX + frameWidth - 1, frameY + frameHeight - 1);
		return true;
	}

	public final boolean setImage(Image sheetImage) { // Images must have the same size to preserve coordinates of frames
		if (sheetImage == null) {
			return false;
		}
		if (image.getWidth() != sheetImage.getWidth() || image.getHeight() != sheetImage.getHeight()) {
			return false;
		}
		image = sheetImage;
		return true;
	}

	private boolean init(int frameQuantity, Image sheetImage) {
		if (frameQuantity <= 0) {
			return false;
		}
		if (sheetImage == null) {
			return false;
		}
		frames = new Rect[frameQuantity];
		image = sheetImage;
		frameCount = frameQuantity;
		index = frameCount;
		while (index > 0) {
			// Each frame starts as the whole image until setFrameBounds narrows it.
			frames[index - 1] = Rect.create(0, 0, sheetImage.getWidth() - 1, sheetImage.getHeight() - 1); // Initial crop for each frame (actual sheet size)
			if (frames[index - 1] == null) {
				return false;
			}
			--index;
		}
		clipRect = Rect.createEmpty();
		if (clipRect == null) {
			return false;
		}
		clipArea = Rect.createEmpty();
		if (clipArea == null) {
			return false;
		}
		frameBounds = Rect.createEmpty();
		if (frameBounds == null) {
			return false;
		}
		return true;
	}
}
