/*
 * SurfaceView that sizes itself to keep the video's aspect ratio inside the limits its parent
 * gives. For a rotation of 90 or 270 degrees, it swaps the width and height specs before
 * measuring, so the unrotated view fits the rotated box. setVideoSize and setRotation request a
 * new layout only when the value actually changes, which is what re-runs onMeasure.
 */
package com.zeus.ads.api.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 计算尺寸，设置为最终比例
 */
public class RatioSurfaceView extends SurfaceView {
    /**
     * Both are 0 until setVideoSize is called; while either is 0, onMeasure falls back to
     * getDefaultSize and ignores the ratio.
     */
    private int videoWidth;
    private int videoHeight;


    public RatioSurfaceView(Context context) {
        this(context, null);
    }

    public RatioSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        float rotation = getRotation();
        // Only exact float values of 90 and 270 swap the specs; any other angle is measured as if
        // unrotated.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        // These defaults stand only when the video size is unknown; otherwise each branch below
        // replaces them.
        width = getDefaultSize(videoWidth, widthMeasureSpec);
        height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthMeasureSpec;
                height = heightMeasureSpec;
                // Compares videoWidth/videoHeight with width/height by cross-multiplying, which
                // avoids floats. Example: a 1000x1000 box and 1920x1080 video give rightPart
                // 1920000 and leftPart 1080000, so height becomes 1080000/1920 = 562 and width
                // stays 1000.
                int rightPart = videoWidth * height;
                int leftPart = width * videoHeight;
                if (rightPart < leftPart) {
                    width = rightPart / videoHeight;
                } else if (rightPart > leftPart) {
                    height = leftPart / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthMeasureSpec;
                // With only the width fixed, the height follows the ratio, then is capped under
                // AT_MOST, and the width is recomputed from the cap.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightMeasureSpec) {
                    height = heightMeasureSpec;
                    width = height * videoWidth / videoHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightMeasureSpec;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthMeasureSpec) {
                    width = widthMeasureSpec;
                    height = width * videoHeight / videoWidth;
                }
            } else {
                // With neither side fixed, start from the video's own pixel size and shrink to fit
                // the height limit, then the width limit.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightMeasureSpec) {
                    height = heightMeasureSpec;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthMeasureSpec) {
                    width = widthMeasureSpec;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        // The size is in the unrotated frame, matching the swapped specs used above.
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // Without requestLayout the measured size would keep the old orientation's swap.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
