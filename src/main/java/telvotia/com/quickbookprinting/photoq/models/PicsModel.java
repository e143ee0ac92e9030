/*
 * Holds one frame's server fields as strings exactly as received: id, name, amount, discount and
 * image. It has getters only, so a model never changes after it is built.
 */
package telvotia.com.quickbookprinting.photoq.models;

/**
 * One photo frame on sale: its id, name (img), amount, discount and image URI (imgDescription).
 */
public class PicsModel {
    private String imgId, img, amount, discount, imgDescription;

    /**
     * The argument order matters: MainActivity passes FrameId, FrameName, Amount, Discount and
     * Image in this order.
     */
    public PicsModel(String imgId, String img, String amount, String discount, String imgDescription) {
        this.imgId = imgId;
        this.img = img;
        this.amount = amount;
        this.discount = discount;
        this.imgDescription = imgDescription;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImg() {
        return img;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getImgDescription() {
        return imgDescription;
    }
}
