/*
 * Stand-in for the image cropper's CropImageView (the library is not served): shows an image with
 * a crop frame of the chosen aspect ratio, at first the largest one centred on the image, which a
 * drag moves over it; getCroppedImage() cuts the framed part out of the image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectX;
    private int aspectY;
    /** The frame in the image's own pixels. */
    private final RectF frame = new RectF();
    private boolean touching;
    private float lastX;
    private float lastY;

    /**
     * Only the code constructor exists here, so unlike the library's CropImageView this view
     * cannot be inflated from a layout file, which needs a constructor that also takes an
     * AttributeSet.
     */
    public CropImageView(Context context) {
        super(context);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
        shade.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetFrame();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the image inside the frame. */
    public Bitmap getCroppedImage() {
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.min(Math.round(frame.width()), bitmap.getWidth() - left);
        int height = Math.min(Math.round(frame.height()), bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    /** Image pixels per view pixel, with the image fitted into the view. */
    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        float l = dx + frame.left * scale;
        float t = dy + frame.top * scale;
        float r = dx + frame.right * scale;
        float b = dy + frame.bottom * scale;
        canvas.drawRect(0, 0, getWidth(), t, shade);
        canvas.drawRect(0, b, getWidth(), getHeight(), shade);
        canvas.drawRect(0, t, l, b, shade);
        canvas.drawRect(r, t, getWidth(), b, shade);
        canvas.drawRect(l, t, r, b, border);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (r - l) * i / 3, t, l + (r - l) * i / 3, b, border);
                canvas.drawLine(l, t + (b - t) * i / 3, r, t + (b - t) * i / 3, border);
            }
        }
    }

    /**
     * A drag only moves the frame in this stub, clamped so it stays inside the image; the
     * library's crop window can also be resized by dragging its corners and edges.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = scale();
                float moveX = (event.getX() - lastX) / scale;
                float moveY = (event.getY() - lastY) / scale;
                moveX = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, moveX));
                moveY = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, moveY));
                frame.offset(moveX, moveY);
                break;
            default:
                touching = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
