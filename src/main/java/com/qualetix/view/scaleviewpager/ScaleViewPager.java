/*
 * Shows pages in a ViewPager so the centred page is drawn at full size while its neighbours shrink
 * and slide partly under it, overlapping by coverWidth pixels. init reads the three sizes from XML
 * attributes, installs ScaleTransformer and turns off padding clipping so neighbours stay visible
 * in the padding area. ScaleTransformer sets each page's scale and translation from its scroll
 * position. getChildDrawingOrder sorts children by their distance from the pager's centre, so the
 * nearest page is drawn last, on top.
 */
package com.qualetix.view.scaleviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class ScaleViewPager extends ViewPager {
    private ArrayList<Integer> drawOrder = new ArrayList<>();
    private SparseArray<Integer> indexByDistance = new SparseArray<>();

    private float maxScale = 1;
    private float minScale = 0.914f;
    private float coverWidth = 40;

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleViewPager);
            maxScale = a.getFloat(R.styleable.ScaleViewPager_svp_maxScale, 1f);
            minScale = a.getFloat(R.styleable.ScaleViewPager_svp_minScale, 0.914f);
            coverWidth = a.getDimension(R.styleable.ScaleViewPager_svp_coverWidth, 40);
            a.recycle();
        }

        // Setting a non-null transformer makes ViewPager enable custom child drawing order, which
        // is what sends drawing through the getChildDrawingOrder override below.
        setPageTransformer(true, new ScaleTransformer());
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setCoverWidth(float coverWidth) {
        this.coverWidth = coverWidth;
    }

    class ScaleTransformer implements ViewPager.PageTransformer {
        private float translationStep = 0;
        private float pageWidth = 0f;
        private float paddingRatio = 0f;

        @Override
        public void transformPage(View view, float position) {
            if (paddingRatio == 0f) {
                float paddingLeft = getPaddingLeft();
                float paddingRight = getPaddingRight();

                // Left padding as a fraction of the page area. ViewPager measures positions from
                // the scroll origin, so the current page, which sits after the left padding,
                // arrives at this ratio; subtracting it moves that page to 0.
                paddingRatio = paddingLeft / (getMeasuredWidth() - paddingLeft - paddingRight);
            }

            position = position - paddingRatio;

            if (pageWidth == 0f) {
                pageWidth = view.getWidth();
                // Scaling shrinks a page about its centre by (1 - scale) * width / 2 on each side,
                // and the gap left between the centre page and a neighbour is this sum. Example:
                // width 1000 with scales 1 and 0.914 gives 1000 * 0.086 / 2 = 43 px.
                translationStep = pageWidth * (2f - maxScale - minScale) / 2f;
            }

            if (position <= -1f) {
                view.setTranslationX(translationStep + coverWidth);
                view.setScaleX(minScale);
                view.setScaleY(minScale);
            } else if (position <= 1.0f) {
                // scaleFactor falls linearly from 1 at the centre to 0 one page away; with the
                // defaults, position 0.75 gives 0.086 * 0.25 + 0.914 = 0.9355.
                float scaleFactor = Math.abs(1 - Math.abs(position));
                float scale = (maxScale - minScale) * scaleFactor + minScale;
                float translation = -translationStep * position;

                // From half a page out, the overlap ramps from 0 up to coverWidth at ±1, so the
                // motion joins the fixed outer branches without a jump. Example: position 0.75
                // gives -43 * 0.75 - 40 * 0.5 = -52.25 px.
                if (position <= -0.5) {
                    translation += coverWidth * Math.abs(Math.abs(position) - 0.5f) / 0.5f;
                    view.setTranslationX(translation);
                } else if (position <= 0) {
                    view.setTranslationX(translation);
                } else if (position >= 0.5) {
                    translation -= coverWidth * Math.abs(Math.abs(position) - 0.5f) / 0.5f;
                    view.setTranslationX(translation);
                } else {
                    view.setTranslationX(translation);
                }

                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                view.setScaleX(minScale);
                view.setScaleY(minScale);
                view.setTranslationX(-translationStep - coverWidth);
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (drawingPosition == 0 || indexByDistance.size() != childCount) {
            drawOrder.clear();
            indexByDistance.clear();

            int viewCenter = viewCenterX(this);

            for (int i = 0; i < childCount; i++) {

                int xPos = Math.abs(viewCenter - viewCenterX(getChildAt(i)));


                //try to keep the distance keys unique
                if (indexByDistance.get(xPos) != null) {
                    xPos++;
                }
                drawOrder.add(xPos);
                indexByDistance.append(xPos, i);
            }
            Collections.sort(drawOrder);
        }
        // drawOrder is ascending, so drawing position 0 gets the farthest child and the last
        // position gets the nearest. Example: distances 0, 300 and 310 draw the 310 child first
        // and the 0 child last.
        return indexByDistance.get(drawOrder.get(childCount - 1 - drawingPosition));
    }

    private int viewCenterX(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[0] + (v.getWidth() / 2);
    }
}
