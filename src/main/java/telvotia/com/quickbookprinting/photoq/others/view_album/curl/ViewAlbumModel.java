package telvotia.com.quickbookprinting.photoq.others.view_album.curl;

/**
 * One page of the album: the path of its photo.
 */
public class ViewAlbumModel {
    private String imagePath;

    public ViewAlbumModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
