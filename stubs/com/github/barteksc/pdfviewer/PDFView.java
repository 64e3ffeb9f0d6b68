/* Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer; the served one needs native pdfium and has another listener API): shows one page at a time through Android's PdfRenderer and calls back onLoad/onRender/onPageChange, or onError when the file cannot be read. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

/** Tapping the lower half shows the next page, the upper half the previous one (when swipe is enabled). */
public class PDFView extends View {

    private float maxZoom = 3f;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private Bitmap page;
    private int currentPage;
    private int pageCount;
    private boolean swipe = true;
    private OnPageChangeListener pageChangeListener;
    private OnRenderListener renderListener;
    private boolean rendered;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept but never read, since this stub has no zoom; in the library this value caps how far
     * pinch and double-tap can zoom.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void open(Configurator c) throws Exception {
        recycle();
        descriptor = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(descriptor);
        pageCount = renderer.getPageCount();
        currentPage = Math.max(0, Math.min(pageCount - 1, c.defaultPage));
        swipe = c.swipe;
        pageChangeListener = c.onPageChange;
        renderListener = c.onRender;
        rendered = false;
        setBackgroundColor(Color.LTGRAY);
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= pageCount) {
            return;
        }
        currentPage = index;
        if (getWidth() == 0) {
            requestLayout();
            invalidate();
            return;
        }
        try (PdfRenderer.Page p = renderer.openPage(index)) {
            int w = getWidth();
            int h = Math.max(1, Math.round(w * p.getHeight() / (float) p.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            if (page != null) {
                page.recycle();
            }
            page = bitmap;
            if (!rendered && renderListener != null) {
                rendered = true;
                renderListener.onInitiallyRendered(pageCount, p.getWidth(), p.getHeight());
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pageCount);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && renderer != null) {
            showPage(currentPage);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page != null) {
            canvas.drawBitmap(page, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && swipe && renderer != null) {
            showPage(event.getY() > getHeight() / 2f ? currentPage + 1 : currentPage - 1);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycle() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            Log.w("PDFView", "close", e);
        }
        renderer = null;
        descriptor = null;
        pageCount = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public class Configurator {

        private final File file;
        private boolean swipe = true;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnRenderListener onRender;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        /**
         * Ignored here, where pages change only by tapping; in the library this switches page
         * scrolling to horizontal.
         */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        /**
         * Ignored here; in the library this turns double-tap zoom on or off.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * Ignored, so no handle ever appears in this stub, unlike the library, which attaches it
         * beside the pages.
         */
        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        /**
         * Ignored here, as only one page shows at a time; the library puts this gap in dp between
         * pages.
         */
        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * Opens the file synchronously on the calling thread, while the library decodes it in a
         * background task before calling onLoad.
         */
        public void load() {
            try {
                open(this);
            } catch (Throwable t) {
                recycle();
                if (onError != null) {
                    onError.onError(t);
                } else {
                    Log.e("PDFView", "load pdf error", t);
                }
                return;
            }
            if (onLoad != null) {
                onLoad.loadComplete(pageCount);
            }
            showPage(currentPage);
        }
    }
}
