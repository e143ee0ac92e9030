/*
 * Stand-in for the page-curl renderer's view (an OpenGL page-curl library is not part of this
 * project): a plain view that asks the PageProvider for the shown page, draws its front texture
 * (or its front colour) inside the margins, reports its size to the SizeChangedObserver, and turns
 * to the next page on a tap. No curl is animated.
 */
package telvotia.com.quickbookprinting.photoq.others.view_album.curl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Asks the provider for the page at the current index, sized to the view less its margins taken as
 * fractions of width and height, and draws only that page's front side; it fetches the page again
 * on every index or size change, and a tap moves only forward.
 */
public class CurlView extends View {
    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private int viewMode = SHOW_ONE_PAGE;
    private float[] margins = {0, 0, 0, 0};
    private int currentIndex;
    private CurlPage page;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        showPage();
    }

    public void setSizeChangedObserver(SizeChangedObserver sizeChangedObserver) {
        this.sizeChangedObserver = sizeChangedObserver;
    }

    public void setViewMode(int viewMode) {
        // The mode is stored but never read, so two-page mode still draws a single page.
        this.viewMode = viewMode;
    }

    public void setMargins(float left, float top, float right, float bottom) {
        margins = new float[]{left, top, right, bottom};
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        showPage();
    }

    /**
     * Both lifecycle calls do nothing here, where a GLSurfaceView-based view would pause and
     * resume its render thread.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        showPage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (pageProvider != null && currentIndex < pageProvider.getPageCount() - 1) {
            setCurrentIndex(currentIndex + 1);
        }
        return true;
    }

    /** The page area: the view less its margins. */
    private Rect pageRect() {
        int w = getWidth(), h = getHeight();
        return new Rect((int) (margins[0] * w), (int) (margins[1] * h), w - (int) (margins[2] * w), h - (int) (margins[3] * h));
    }

    private void showPage() {
        page = null;
        Rect r = pageRect();
        if (pageProvider != null && r.width() > 0 && r.height() > 0 && currentIndex < pageProvider.getPageCount()) {
            page = new CurlPage();
            pageProvider.updatePage(page, r.width(), r.height(), currentIndex);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page == null) {
            return;
        }
        Rect r = pageRect();
        if (page.getTexture(CurlPage.SIDE_FRONT) != null) {
            canvas.drawBitmap(page.getTexture(CurlPage.SIDE_FRONT), null, r, paint);
        } else {
            paint.setColor(page.getColor(CurlPage.SIDE_FRONT));
            canvas.drawRect(r, paint);
        }
    }
}
