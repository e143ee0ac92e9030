package telvotia.com.quickbookprinting.photoq.models;

/**
 * One image of the user's Facebook gallery, by its URL.
 */
public class FacebookGalleryModel {
    private String imgUrl;

    public FacebookGalleryModel(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
