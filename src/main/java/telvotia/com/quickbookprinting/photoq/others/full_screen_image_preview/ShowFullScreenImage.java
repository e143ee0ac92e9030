package telvotia.com.quickbookprinting.photoq.others.full_screen_image_preview;

import java.util.ArrayList;

/**
 * The photo paths picked in the preview, in tap order.
 */
public class ShowFullScreenImage {
    public static ArrayList<String> selectedImageStringArrayList = new ArrayList<>();
}
