/*
 * Stand-in for the page-curl renderer's page (an OpenGL page-curl library is not part of this
 * project): it only keeps the texture and colour given for each side, for CurlView to draw.
 */
package telvotia.com.quickbookprinting.photoq.others.view_album.curl;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CurlPage {
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = SIDE_FRONT | SIDE_BACK;

    private final Bitmap[] textures = new Bitmap[2];
    private final int[] colors = {Color.WHITE, Color.WHITE};

    public void setTexture(Bitmap texture, int side) {
        if ((side & SIDE_FRONT) != 0) textures[0] = texture;
        if ((side & SIDE_BACK) != 0) textures[1] = texture;
    }

    public void setColor(int color, int side) {
        if ((side & SIDE_FRONT) != 0) colors[0] = color;
        if ((side & SIDE_BACK) != 0) colors[1] = color;
    }

    public Bitmap getTexture(int side) {
        return textures[side == SIDE_BACK ? 1 : 0];
    }

    public int getColor(int side) {
        return colors[side == SIDE_BACK ? 1 : 0];
    }
}
