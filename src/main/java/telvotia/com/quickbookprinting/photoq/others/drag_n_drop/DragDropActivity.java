package telvotia.com.quickbookprinting.photoq.others.drag_n_drop;

import java.util.ArrayList;

/**
 * The album's photo paths in page order, as tapped in the preview.
 */
public class DragDropActivity {
    public static ArrayList<String> dragAndDropModelArrayList = new ArrayList<>();
}
