/*
 * Stand-in for the image slider library's ImageSlider (com.github.denzcoskun:ImageSlideshow, which no
 * registry here serves): a view that shows its slides one after another, each image loaded with Glide
 * under its title. Only what the app calls.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.models.SlideModel;
import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends FrameLayout {
    /**
     * Period and cycling are fixed here; the library sets both from the view's attributes (such as
     * its period and auto-cycle), which this stub never reads.
     */
    private static final long PERIOD_MS = 3000;
    private final ImageView image;
    private final TextView title;
    private final List<SlideModel> slides = new ArrayList<>();
    private int current;
    private final Runnable next = this::showNext;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setImageList(List<SlideModel> imageList) {
        slides.clear();
        slides.addAll(imageList);
        current = -1;
        removeCallbacks(next);
        showNext();
    }

    private void showNext() {
        if (slides.isEmpty()) return;
        current = (current + 1) % slides.size();
        SlideModel slide = slides.get(current);
        title.setText(slide.getTitle());
        Glide.with(this).load(slide.getImageUrl()).into(image);
        if (slides.size() > 1) postDelayed(next, PERIOD_MS);
    }
}
