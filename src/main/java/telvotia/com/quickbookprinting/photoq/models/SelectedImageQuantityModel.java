package telvotia.com.quickbookprinting.photoq.models;

/**
 * How many prints of one picked photo are ordered.
 */
public class SelectedImageQuantityModel {
    private int selectedImageQuantity;

    public SelectedImageQuantityModel(int selectedImageQuantity) {
        this.selectedImageQuantity = selectedImageQuantity;
    }

    public int getSelectedImageQuantity() {
        return selectedImageQuantity;
    }
}
