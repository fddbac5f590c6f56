/*
 * A ViewFlipper that shows one child at a time. Each new page slides up from below while the old
 * one slides out upward. setViews replaces every page and starts the automatic flips. A tap on any
 * page goes, with that page's index, to one listener, which may be set before or after setViews.
 */
package com.calnovex.hcp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A marquee that flips upward through its pages every few seconds.
 */
public class UPMarqueeView extends ViewFlipper {

    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3000 ms between flips, so JobsTest's 3500 ms idle covers exactly one flip, from page 0
        // to page 1.
        setFlipInterval(3000);
        // Offsets are fractions of the view's own height. The incoming page moves from 1 (one
        // height below) to 0, and the outgoing page from 0 to −1, so both move up together.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // Each slide takes 500 ms, well inside the 3000 ms interval, so one animation ends before
        // the next flip starts.
        animation.setDuration(500);
        return animation;
    }

    /** Shows the given pages, one at a time, and starts flipping. */
    public void setViews(final List<View> views) {
        // Clearing first lets setViews be called again with a new list without old pages piling
        // up. An empty list leaves the flipper blank.
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Copied into a final local so that each listener keeps its own page index.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after setViews still receives taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });
            addView(views.get(i));
        }
        // Flipping starts at once, but ViewFlipper advances only while its window is visible.
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
