/*
 * Places one sticker picture over the photo and lets touch move, scale, rotate or delete it. The
 * matrix field is the one record of placement: onSizeChanged sets it once, onTouchEvent changes
 * it, and setImageMatrix passes each change to the ImageView that draws it. corners() maps the
 * drawable's bounds through that matrix, so onDraw puts the frame and handles at the same points
 * that onTouchEvent tests. A gesture runs down, moves, then up; the mode picked on down and the
 * last touch point carry from one event to the next.
 */
package com.cymelix.photoeditor.yr.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker laid over a photo or the camera preview. The view fills its parent and places its
 * picture, first centred, through the image matrix. In edit mode the picture has a frame, a delete
 * handle at its top-left corner and a scale/rotate handle at its bottom-right corner.
 */
public class StickerView extends ImageView {
    /**
     * The gesture chosen on ACTION_DOWN. SCALE covers rotation as well.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    /**
     * Holds the picture's placement. A change to it shows on screen only after setImageMatrix is
     * called with it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Reused on every draw and reset before it is rebuilt.
     */
    private final Path frame = new Path();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Radius of a handle, as drawn and as touched. */
    private final float handleRadius;
    /**
     * Package-visible, so code in this package can read it. Writes go through setInEdit, which
     * also redraws.
     */
    boolean inEdit;
    private int mode = NONE;
    /**
     * The previous event's point. Each MOVE applies only the change since that point.
     */
    private float lastX, lastY;
    /**
     * May be null; every call checks for it.
     */
    private OperationListener operationListener;

    /**
     * Called only on touch-down. The delete handle calls onDeleteClick. A touch on the picture
     * calls onTop and then onEdit, in that order. The scale handle calls nothing.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        // Without MATRIX, ImageView applies its own scale type and the image matrix has no effect.
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        // 16 dp, so density 2 gives a 32 px radius on screen and for touches.
        handleRadius = 16 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Centres the picture when the view is first laid out. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = getDrawable();
        // Acts only when the old size is 0×0, so later resizes keep the sticker where it was. With
        // no drawable at that moment the matrix stays identity.
        if (oldw == 0 && oldh == 0 && drawable != null) {
            // A 200×100 picture in a 1080×1920 view is moved by (440, 910).
            matrix.setTranslate((w - drawable.getIntrinsicWidth()) / 2f,
                    (h - drawable.getIntrinsicHeight()) / 2f);
            setImageMatrix(matrix);
        }
    }

    /** The picture's corners in the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // Assumes a drawable is set.
        Drawable drawable = getDrawable();
        float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // Maps in place through the current matrix. After a rotation, p[0..1] still follows the
        // picture's own top-left corner.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outside edit mode only the picture is drawn.
        if (!inEdit) return;
        float[] p = corners();
        frame.reset();
        frame.moveTo(p[0], p[1]);
        frame.lineTo(p[2], p[3]);
        frame.lineTo(p[4], p[5]);
        frame.lineTo(p[6], p[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        // Delete at the picture's top-left corner and scale at its bottom-right, the points
        // onTouchEvent tests.
        canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
        canvas.drawCircle(p[4], p[5], handleRadius, scalePaint);
    }

    private boolean onHandle(float handleX, float handleY, float x, float y) {
        // A touch on the circle's edge counts.
        return Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    private boolean onPicture(float x, float y) {
        // Maps the touch back into picture coordinates, so a turned picture is tested by its real
        // shape. For example, under translate(440, 910), a touch at (450, 920) maps to (10, 10),
        // which is inside a 200×100 picture.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        Drawable drawable = getDrawable();
        return point[0] >= 0 && point[0] <= drawable.getIntrinsicWidth()
                && point[1] >= 0 && point[1] <= drawable.getIntrinsicHeight();
    }

    /**
     * The handles act only in edit mode. A touch outside the picture and its handles is not taken,
     * so a sticker under this one gets it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The delete handle is checked first and returns at once. No mode is set and the
                // last point is not kept.
                if (inEdit && onHandle(p[0], p[1], x, y)) {
                    if (operationListener != null) operationListener.onDeleteClick();
                    return true;
                }
                // Handles work only in edit mode. The picture can be grabbed in any mode.
                if (inEdit && onHandle(p[4], p[5], x, y)) {
                    mode = SCALE;
                } else if (onPicture(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        operationListener.onTop(this);
                        operationListener.onEdit(this);
                    }
                } else {
                    // Declining the down means no later events of this gesture reach this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Scales by the change of the handle's distance from the picture's centre
                    // and rotates by the change of its angle about it.
                    float[] now = corners();
                    // The midpoint of the diagonal is the centre under any scale or rotation.
                    float cx = (now[0] + now[4]) / 2, cy = (now[1] + now[5]) / 2;
                    // If the handle moves from 100 px to 150 px away from the centre, the scale is
                    // 1.5.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    // Moving from 170° to −170° gives −340°, which turns the same as +20°. Because
                    // y points down, positive angles turn clockwise on screen.
                    double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    // Both steps keep the centre fixed, so the handle's corner follows the finger.
                    matrix.postRotate((float) degrees, cx, cy);
                }
                setImageMatrix(matrix);
                break;
            default:
                // Covers UP and CANCEL, and also a second finger's POINTER_DOWN, which ends the
                // drag or scale.
                mode = NONE;
        }
        // Updated after every event this view keeps, including UP.
        lastX = x;
        lastY = y;
        return true;
    }
}
