// Stand-in for PdfViewPager's PDFPagerAdapter (PdfViewPager is served by no registry here): each page of a PDF file as an image.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {

    private final Context context;
    private PdfRenderer renderer;

    public PDFPagerAdapter(Context context, String path) {
        this.context = context;
        try {
            // The renderer owns the descriptor and closes it.
            renderer = new PdfRenderer(
                    ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException | LinkageError e) {
            // Not a readable PDF, or a host without Android's PDF renderer (Robolectric has
            // none): the pager stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page here is a plain ImageView that cannot be zoomed, unlike PdfViewPager's
        // adapter, which makes its pages zoomable.
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.WHITE);
        PdfRenderer.Page page = renderer.openPage(position);
        // The page is drawn as wide as the screen.
        float scale = context.getResources().getDisplayMetrics().widthPixels / (float) Math.max(1, page.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void close() {
        if (renderer != null) {
            renderer.close();
        }
    }
}
