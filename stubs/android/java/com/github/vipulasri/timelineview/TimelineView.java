// Stand-in for the timeline-view library (com.github.vipulasri.timelineview), which no registry
// here serves: written from the app's callers. A vertical timeline cell: a round marker in the
// middle, a line above it to the previous row and a line below it to the next one. The first row
// has no line above, the last none below.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowStartLine = true;
    private boolean mShowEndLine = true;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMarkerPaint.setColor(Color.parseColor("#FF9800"));
        mLinePaint.setColor(Color.parseColor("#BDBDBD"));
        mLinePaint.setStrokeWidth(2 * density);
    }

    /**
     * The view type of a row: where it stands in a list of total rows.
     */
    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return START;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    /**
     * Shows or hides the lines above and below the marker for the row's view type.
     */
    public void initLine(int viewType) {
        mShowStartLine = viewType == NORMAL || viewType == END;
        mShowEndLine = viewType == NORMAL || viewType == START;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        if (mShowStartLine) {
            canvas.drawLine(cx, 0, cx, cy - radius, mLinePaint);
        }
        if (mShowEndLine) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), mLinePaint);
        }
        canvas.drawCircle(cx, cy, radius, mMarkerPaint);
    }
}
