/*
 * Moves a view with one finger and scales an image with a pinch. On a single-pointer down, onTouch
 * stores the offset from the touch's raw screen position to the view's position. Each later
 * single-pointer move places the view at the new raw position plus that offset. Events with two or
 * more pointers set isZoom and go to a ScaleGestureDetector, whose listener multiplies a running
 * factor into the image's X and Y scale.
 */
package welratec.extra;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomListener implements View.OnTouchListener {
    private float xCoOrdinate = 0.0f, yCoOrdinate = 0.0f;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Once a pinch sets this, single-finger moves are ignored until the next single-pointer down
     * resets it, so the finger left on screen after a pinch does not drag the view.
     */
    boolean isZoom;

    public ZoomListener(Context context, ImageView viewMyImage) {
        scaleGestureDetector = new ScaleGestureDetector(context, new MySimpleOnScaleGestureListener(viewMyImage));

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int fingerCount = ev.getPointerCount();

        // one finger drags the view, more fingers scale it
        if (fingerCount == 1) {

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:

                    isZoom = false;
                    // Example: a view at x 100 with the finger down at raw x 150 gives an offset
                    // of -50; a move to raw 170 then puts the view at 120.
                    xCoOrdinate = v.getX() - ev.getRawX();
                    yCoOrdinate = v.getY() - ev.getRawY();

                    break;

                case MotionEvent.ACTION_MOVE:

                    if (!isZoom)
                        v.animate().x(ev.getRawX() + xCoOrdinate).y(ev.getRawY() + yCoOrdinate).setDuration(0).start();

                    break;
            }
        } else {

            isZoom = true;
            // The detector only ever sees events with two or more pointers.
            scaleGestureDetector.onTouchEvent(ev);

        }
        return true;
    }


    private class MySimpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Carried across pinches rather than reset, e.g. two steps of 1.1 leave a scale of 1.21.
         */
        float factor = 1f;
        ImageView viewMyImage;

        public MySimpleOnScaleGestureListener(ImageView imgView) {
            viewMyImage = imgView;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            factor *= detector.getScaleFactor();
            viewMyImage.setScaleX(factor);
            viewMyImage.setScaleY(factor);
            return true;
        }


    }
}
