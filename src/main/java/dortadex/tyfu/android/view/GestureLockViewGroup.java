/*
 * Lays out a square grid of GestureLockView dots, columns by columns, and turns a finger drag
 * across them into an ordered list of dot ids. A touch-down clears earlier state, and each down or
 * move goes through onTouchAt, which hit-tests the dots, records newly entered ones in
 * selectedIds, extends the Path and aims the previous dot's arrow. A touch-up counts a try, asks
 * the listener to judge the sequence, colours the chosen dots and posts resetTask. selectedIds,
 * path, lastCenterX/Y and currentPoint are shared by the touch handlers and dispatchDraw, which
 * paints the joined path plus a live segment to the finger. The dots are created on the first
 * onMeasure, so reset() and findViewAt need a measure pass first because they iterate blockViews.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势认证控件
 */

public class GestureLockViewGroup extends RelativeLayout {
    private final static String TAG = "GestureLockViewGroup";

    /**
     * Size in pixels; replaced by a value derived from the measured width when autoSize is true.
     */
    private int blockSize; // 每个点的宽度

    private int width; // 本View的宽度
    private int height; // 本View的高度

    /**
     * Null until the first onMeasure; index i holds the dot whose view id is i + 1.
     */
    private GestureLockView[] blockViews; // 所有GestureLockView的引用，用于改变状态

    private int blockMargin; // 每个点之间的宽度

    /**
     * Holds view ids from 1 to columns * columns in touch order, each at most once.
     */
    private List<Integer> selectedIds = new ArrayList<Integer>(); // 选中的点的编号

    private Path path; // 每两个已选中的点之间所画的线

    private boolean showPath; // 是否显示手势路径

    private Paint paint; // 画线的画笔

    /**
     * Stay zero until a dot is selected; dispatchDraw reads zero as "no dot yet".
     */
    private int lastCenterX, lastCenterY; // 最后选中的点的中心坐标
    private Point currentPoint = new Point(); // 当前手指触摸坐标

    private int columns = 3; // 列数

    /**
     * Lowered by one on every finger-up while positive, so it bottoms out at 0.
     */
    private int tryTimes = 5; // 尝试次数
    /**
     * reset() sets it true and a failed finger-up sets it false; dispatchDraw also draws the path
     * when it is false, so a wrong pattern is shown even with showPath off.
     */
    private boolean correct; // 输入的密码是否正确

    private OnGestureLockViewListener listener; // 手势加锁业务的逻辑接口

    private Vibrator vibrator; // 振动器

    /**
     * When true, the first onMeasure recomputes blockSize and blockMargin from the width.
     */
    private boolean autoSize; // 是否自动调整大小

    private int colorNormal = 0xff209b54; // 普通状态颜色
    private int colorTouch = 0xff209b54; // 触摸状态颜色
    private int colorPath = 0xff209b54; // 手势线颜色
    private int colorCorrect = 0xff209b54; // 正确状态颜色
    /**
     * Has no matching XML attribute; it is used for the stroke on failure and is passed to every
     * dot.
     */
    private int colorWrong = 0xffff0000; // 错误状态颜色

    public interface OnGestureLockViewListener {
        /**
         * 手势到达此点
         */
        public void onBlockSelected(int cId);

        /**
         * 手势滑动结束
         */
        public boolean onActionUp(List<Integer> selectedIds);

        /**
         * 尝试失败，参数为剩余尝试次数
         */
        void onTryFailure(int tryTimes);

        /**
         * 密码过短
         */
        void onPasswordTooShort(int minLength);

        /**
         * 重置
         */
        void onReset();
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.GestureLockViewGroup, defStyle, 0);

        int n = array.getIndexCount();

        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            // Cases match positions within the GestureLockViewGroup styleable array; any other
            // index keeps the field's default.
            switch (attr) {
                case 0:
                    colorNormal = array.getColor(attr, colorNormal);
                    break;
                case 1:
                    colorTouch = array.getColor(attr, colorTouch);
                    break;
                case 2:
                    colorPath = array.getColor(attr, colorPath);
                    break;
                case 3:
                    colorCorrect = array.getColor(attr, colorCorrect);
                    break;
                case 4:
                    columns = array.getInt(attr, 3);
                    break;
                case 5:
                    tryTimes = array.getInt(attr, 5);
                    break;

            }

        }
        // The TypedArray is released only after every attribute has been read.
        array.recycle();

        // Round caps and joins let consecutive segments meet smoothly; the stroke width is set
        // later, once blockSize is final.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path = new Path();

        // Default sizes in dp converted to pixels, used as is unless autoSize replaces them.
        blockSize = UiUtils.dip2px(context, 58f);
        blockMargin = UiUtils.dip2px(context, 24f);//一个GestureLockView的大小以及View边距
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // From here on only width drives the sizing, and it becomes the smaller of the two
        // measured sizes.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = width < height ? width : height;
        height = width < height ? width : height;
        // The grid is built only once, so later measure passes do not add the children again.
        if (blockViews == null) {
            blockViews = new GestureLockView[columns * columns];
            if (autoSize) {
                // columns 个点加 columns+1 个间距，间距为点宽的四分之一
                blockSize = (int) (width * 4 * 1.0f / (columns * 5 + 1));
                // For width 1080 and 3 columns: blockSize = 4320 / 16 = 270 and blockMargin = 67
                // after truncation.
                blockMargin = (int) (blockSize * 0.25);
            }
            Log.e(TAG, "mWidth = " + width + " ,  mGestureViewWidth = " + blockSize
                    + " , mMarginBetweenLockView = " + blockMargin);
            // The line is about 29% as thick as a dot, e.g. 78.3 px for 270 px dots.
            paint.setStrokeWidth(blockSize * 0.29f);

            for (int i = 0; i < blockViews.length; i++) {
                blockViews[i] = new GestureLockView(getContext(), colorNormal,
                        colorTouch, colorPath, colorCorrect, colorWrong);
                blockViews[i].setShowGesutreLockPath(showPath);
                // Ids run from 1 to columns²; findViewById lookups, selectedIds and the zero-based
                // index sent to the listener all rely on this numbering.
                blockViews[i].setId(i + 1);
                LayoutParams lockerParams = new LayoutParams(blockSize,
                        blockSize);
                // 不是每行的第一个，则设置位置为前一个的右边
                if (i % columns != 0) {
                    lockerParams.addRule(RelativeLayout.RIGHT_OF,
                            blockViews[i - 1].getId());
                }
                // 从第二行开始，设置在对应的前一行的下面
                if (i > columns - 1) {
                    lockerParams.addRule(RelativeLayout.BELOW,
                            blockViews[i - columns].getId());
                }
                int leftMargin = blockMargin;
                int topMargin = blockMargin;
                // 除第一行外都有上外边距，除第一列外都有左外边距
                if (i >= 0 && i < columns) {
                    topMargin = 0;
                }
                if (i % columns == 0) {
                    leftMargin = 0;
                }

                lockerParams.setMargins(leftMargin, topMargin, 0, 0);
                blockViews[i].setStatus(GestureLockView.GestureLockStatus.STATUS_NO_FINGER);
                addView(blockViews[i], lockerParams);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending auto-reset so it cannot clear the gesture that is just
                // starting.
                removeCallbacks(resetTask);
                reset();
                onTouchAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchAt(x, y);
                break;

            case MotionEvent.ACTION_UP:
                // Every finger-up counts as a try, including patterns that are too short.
                if (tryTimes > 0) {
                    tryTimes--;
                }
                if (listener != null) {
                    // Fewer than 4 dots never reach onActionUp; the pattern is reported as too
                    // short and also as a failed try.
                    if (selectedIds.size() < 4) {
                        listener.onPasswordTooShort(MIN_PASSWORD_LENGTH);
                        listener.onTryFailure(tryTimes);
                        correct = false;
                    } else {
                        correct = listener.onActionUp(selectedIds);
                        if (!correct) {
                            listener.onTryFailure(tryTimes);
                        }
                    }
                }
                // With no listener, correct keeps the true set by reset() on touch-down, so
                // colorCorrect is used.
                paint.setColor(correct ? colorCorrect : colorWrong);
                paint.setAlpha(50);
                // Snaps the live segment's end to the last dot centre, so that segment shrinks to
                // zero length.
                currentPoint.x = lastCenterX;
                currentPoint.y = lastCenterY;
                updateArrows();
                showResult(correct);
                // resetTask runs after resetDelay ms unless the next touch-down removes it first.
                postDelayed(resetTask, resetDelay);
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;

    }

    private void onTouchAt(int x, int y) {
        // The colour is set again on every touch because the previous finger-up may have left the
        // correct or wrong colour; alpha 50 of 255 keeps it faint.
        paint.setColor(colorPath);
        paint.setAlpha(50);
        // Aims the last selected dot's arrow at the finger before hit-testing for a new dot.
        updateArrowToPoint(x, y);

        GestureLockView child = findViewAt(x, y);
        if (child != null) {
            int cId = child.getId();
            // Passing back over a dot that is already selected does nothing.
            if (!selectedIds.contains(cId)) {
                // Runs before the add, so the dot that was last until now points at the new one.
                updateArrowToView(child);
                selectedIds.add(cId);
                child.setStatus(GestureLockView.GestureLockStatus.STATUS_FINGER_ON);
                vibrator.vibrate(10L);
                if (listener != null)
                    listener.onBlockSelected(cId - 1);
                // Each edge is halved before adding, e.g. left 0 and right 270 give centre 135, in
                // this group's coordinates.
                int centerX = child.getLeft() / 2 + child.getRight() / 2;
                int centerY = child.getTop() / 2 + child.getBottom() / 2;
                lastCenterX = centerX;
                lastCenterY = centerY;
                // The first dot starts the path and later dots extend it with straight lines.
                if (selectedIds.size() == 1) {
                    path.moveTo(lastCenterX, lastCenterY);
                } else {
                    path.lineTo(lastCenterX, lastCenterY);
                }
            }
        }
        // Always follows the finger, even between dots, so dispatchDraw can draw a trailing
        // segment.
        currentPoint.x = x;
        currentPoint.y = y;
    }

    private void updateArrowToPoint(int x, int y) {
        if (selectedIds.size() > 0) {
            GestureLockView mChild = (GestureLockView) findViewById(selectedIds
                    .get(selectedIds.size() - 1));
            int ivX, ivY;
            ivX = x - lastCenterX;
            ivY = y - lastCenterY;
            // atan2 measures from the +x axis with y pointing down; adding 90 gives 0 for straight
            // up, 90 for right and 180 for down, in the range -90 to 270.
            int degree = (int) Math.toDegrees(Math.atan2(ivY, ivX)) + 90;
            mChild.setArrowDegree(degree);
            mChild.invalidate();
        }
    }

    private void updateArrowToView(GestureLockView child) {
        if (selectedIds.size() > 0) {
            GestureLockView mChild = (GestureLockView) findViewById(selectedIds
                    .get(selectedIds.size() - 1));
            int ivX, ivY;
            // Top-left corners are compared; since all dots share one size, this gives the same
            // direction as the centres.
            ivX = child.getLeft() - mChild.getLeft();
            ivY = child.getTop() - mChild.getTop();
            int degree = (int) Math.toDegrees(Math.atan2(ivY, ivX)) + 90;

            mChild.setArrowDegree(degree);
            mChild.invalidate();
        }
    }

    private void updateArrows() {
        if (selectedIds.size() > 0) {
            // Points each dot's arrow toward the next dot in the sequence, using the same angle
            // rule as updateArrowToPoint.
            for (int i = 0; i < selectedIds.size() - 1; i++) {
                int cId = selectedIds.get(i);
                int nextId = selectedIds.get(i + 1);
                GestureLockView child = (GestureLockView) findViewById(cId);
                GestureLockView mChild = (GestureLockView) findViewById(nextId);
                int ivX, ivY;
                ivX = mChild.getLeft() - child.getLeft();
                ivY = mChild.getTop() - child.getTop();
                int degree = (int) Math.toDegrees(Math.atan2(ivY, ivX)) + 90;
                child.setArrowDegree(degree);
            }
            GestureLockView child = (GestureLockView) findViewById(selectedIds.get(selectedIds
                    .size() - 1));
            // The final dot gets -1, the same value reset() gives every dot.
            child.setArrowDegree(-1);
        }
    }

    private void showResult(boolean status) {
        for (GestureLockView child : blockViews) {
            // Only dots in the entered sequence receive the result and the finger-up state.
            if (selectedIds.contains(child.getId())) {
                child.setActionUpResult(status);
                child.setStatus(GestureLockView.GestureLockStatus.STATUS_FINGER_UP);
            }
        }
    }

    /**
     * 重置
     */
    public void reset() {
        correct = true;
        selectedIds.clear();
        path.reset();
        for (GestureLockView gestureLockView : blockViews) {
            gestureLockView.setArrowDegree(-1);
            gestureLockView.setStatus(GestureLockView.GestureLockStatus.STATUS_NO_FINGER);
        }
        invalidate();
        // The listener hears about every reset, including the one done on each touch-down.
        if (listener != null)
            listener.onReset();
    }

    private GestureLockView findViewAt(int x, int y) {
        // Returns the first dot whose bounds contain the point, or null between dots.
        for (GestureLockView child : blockViews) {
            if (isPointInside(child, x, y)) {
                return child;
            }
        }
        return null;
    }

    private boolean isPointInside(View view, int x, int y) {
        // With tapOffset 0 the hit box is the child's bounds with edges included, in this group's
        // coordinates.
        int tapOffset = 0; // Relax hit area here,eg:child.w =
                            // child.w+tapOffset
        return (x >= view.getLeft() + tapOffset
                && x <= view.getRight() - tapOffset
                && y >= view.getTop() + tapOffset && y <= view.getBottom()
                - tapOffset);
    }

    private long resetDelay = 1000L; // 抬起手指后自动重置的延迟(毫秒)

    private Runnable resetTask = new GestureLockResetTask(this);

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the count read from XML; no range check is made.
     */
    public void setTryTimes(int mTryTimes) {
        this.tryTimes = mTryTimes;
    }

    /**
     * Applies to dots that already exist, and onMeasure passes the flag on to dots it creates
     * later.
     */
    public void setShowGesutreLockPath(boolean mShowPath) {
        this.showPath = mShowPath;
        if (blockViews != null) {
            for (GestureLockView gestureLockView : blockViews) {
                gestureLockView.setShowGesutreLockPath(showPath);
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The path is drawn when showPath is on or after a failed attempt.
        if (showPath || !correct) {
            if (path != null) {
                canvas.drawPath(path, paint);
            }
            // Zero coordinates count as "no dot yet", so no trailing line is drawn before the
            // first selection.
            if (selectedIds.size() > 0 && lastCenterX != 0 && lastCenterY != 0) {
                canvas.drawLine(lastCenterX, lastCenterY, currentPoint.x,
                        currentPoint.y, paint);
            }
        }

    }

    /**
     * The value sent to onPasswordTooShort.
     */
    private final static int MIN_PASSWORD_LENGTH = 4;

}
