/*
 * Stand-in for Google Mobile Ads' BaseAdView (com.google.android.gms.ads.BaseAdView), the banner
 * view AdView builds on. A plain replacement written for this project, not the real SDK: it uses
 * no network. A load delivers a blank placeholder ad (onAdLoaded is posted on the main looper)
 * and the banner then draws a plain grey box of its ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private AdListener adListener;
    private AdSize adSize = AdSize.BANNER;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.LTGRAY);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("adSize".equals(attrs.getAttributeName(i))) {
                String size = attrs.getAttributeValue(i);
                if ("LARGE_BANNER".equals(size)) adSize = new AdSize(320, 100);
                else if ("MEDIUM_RECTANGLE".equals(size)) adSize = new AdSize(300, 250);
            }
        }
    }

    public void loadAd(AdRequest adRequest) {
        if (destroyed) {
            return;
        }
        handler.post(() -> {
            loaded = true;
            invalidate();
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Drops a pending load and the placeholder; the view loads nothing afterwards. */
    public void destroy() {
        destroyed = true;
        loaded = false;
        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded && !destroyed) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
