/*
 * A ListView that measures to the full height of its rows instead of scrolling, for placing inside
 * another scrolling container.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LeaveListView extends ListView
{

    public LeaveListView(Context context)
    {
        super(context);
    }

    public LeaveListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LeaveListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An AT_MOST spec with a very large bound makes ListView measure every row and take their
        // total height; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }
}
