package telvotia.com.quickbookprinting.photoq.models;

/**
 * A photo on the phone; selected stays true while the photo can still be picked.
 */
public class GalleryModel {
    private String image_path;
    private boolean selected = true;

    public GalleryModel(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_path() {
        return image_path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
