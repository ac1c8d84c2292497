import javax.microedition.lcdui.Graphics;

public final class Actor {

    public short posX, posY;
    public byte type, variant = 0;
    public byte animFrame;
    public boolean movingDown = true;
    public short swingTop = 0;

    // animation frame count per actor type
    public static final byte[] frameCounts =
            {
                    2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2
            };

    public Actor(final byte type, final short posX, final short posY) {
        // The constructor takes grid cells, so (2, 3) lands at pixel 26, 39.
        this.posX = (short) (posX * 13);
        this.posY = (short) (posY * 13);
        this.type = type;
        GameCanvas.loadImage(10 + type);

        // Type 11 keeps its starting Y as the top of its swing.
        if (this.type == 11)
            swingTop = this.posY;
    }

    public final int getWidth() {
        // Width and height both come from the image height, so every actor is treated as square.
        return GameCanvas.imageHeight(10 + type);
    }

    public final int getHeight() {
        return GameCanvas.imageHeight(10 + type);
    }

    public final void animate() {
        // Each animation frame lasts three ticks, so with frameCounts 2 animFrame runs 0..5.
        if (++animFrame / 3 >= frameCounts[type])
            animFrame = 0;

        // types 11 and 12 move left
        if (type == 11 || type == 12) {

            posX--;

            // type 11 also moves up and down
            if (type == 11) {
                // movingDown true moves down until 26 pixels below swingTop, false moves back up
                // to it.
                if (movingDown) {
                    // down
                    if (posY - 26 >= swingTop)
                        movingDown = false;
                } else {
                    // up
                    if (posY <= swingTop)
                        movingDown = true;
                }
                if (movingDown)
                    posY++;
                else
                    posY--;
            }
        }
    }

    // only types 4, 5, 7 and 8 block the given position
    public final boolean isClearOf(final Actor other, final int x, final int y) {
        // Returns true for any non-blocking type, or when the given box misses this one after a 3
        // px vertical and 4 px horizontal inset.
        return ((type != 4 && type != 7 &&
                type != 5 && type != 8)
                || (y + other.getHeight() - 3 <= posY || y + 8 >= posY + getHeight() - 3 ||
                x + other.getWidth() - 4 <= posX || x >= posX + getWidth() - 4));
    }

    public final void onCollide(final Actor other) {
        // check collision
        if (other.posY + other.getHeight() - 3 <= posY || other.posY + 8 >= posY + getHeight() - 3 ||
                other.posX + other.getWidth() - 4 <= posX || other.posX + 4 >= posX + getWidth())
            return;

        // collision reaction
        if (type == 3) {
            // Bonus
            posX = 0;
            GameCanvas.score += 10;
            GameCanvas.timeLeft += 10;
            // Time is capped at 100, so a bonus taken at 95 only adds 5.
            if (GameCanvas.timeLeft > 100)
                GameCanvas.timeLeft = 100;
            return;
        }
        if (type == 6) {
            // Bonus
            posX = 0;
            GameCanvas.score += 50;
            GameCanvas.energy = 520;
            return;
        }

        if (type == 2 || type == 11 || type == 12) {
            if (GameCanvas.energy > 0) {
                // with energy left, the harmful actor is removed
                posX = 0;
                return;
            } else {
                // without energy, the other actor turns into type 10
                if (!FT_MIDlet.cheats) {
                    other.type = 10;
                    GameCanvas.loadImage(20);
                }
                return;
            }
        }
        if (type == 4 || type == 7 ||
                type == 5 || type == 8) {
            GameCanvas.bonus += 5;
            return;
        }
    }

    public final void draw(final Graphics g, final int offX, final int offY) {
        try {
            final int drawX = posX - offX;
            final int drawY = posY - offY;
            // The clip window shows one frame out of a horizontal strip, and the image is shifted
            // left by frame number times width.
            g.setClip(drawX, drawY, getWidth(), getHeight());

            // variant 1 of type 0 is drawn with image 11
            if (variant == 1 && type == 0)
                GameCanvas.drawImage(g, 11,
                        drawX - ((animFrame / 3) * getWidth()), drawY, 0);
            else
                GameCanvas.drawImage(g, 10 + type,
                        drawX - ((animFrame / 3) * getWidth()), drawY, 0);

        } catch (final Exception ex) {
        }
    }
}
