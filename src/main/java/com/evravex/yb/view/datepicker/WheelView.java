/*
 * Turns vertical drags into steps of currentItem and paints the adapter's rows around the middle
 * line. onTouchEvent adds finger travel to offset. moveBy turns each row crossed into one step of
 * currentItem and takes that row back out of offset. onDraw paints every row shifted by offset, so
 * the text follows the finger between steps. On release offset returns to zero and the wheel rests
 * on currentItem. Listeners hear only the start and end of a drag.
 */
package com.evravex.yb.view.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numbers: shows the current item in the middle with its neighbours above and below.
 * Dragging up or down moves the current item by one for each row dragged; a cyclic wheel wraps
 * around at its ends.
 */
public class WheelView extends View {

	private NumericWheelAdapter adapter;
	private boolean cyclic = false;
	private int visibleItems = 5;
	private int currentItem = 0;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * The height of one row in pixels, 36 dp; for example 72 px at density 2.
	 */
	private final int itemHeight;
	/** how far the items are dragged from their resting place, less than one row */
	private float offset = 0;
	/**
	 * The finger's y at the previous event, so each move adds only the change since then.
	 */
	private float lastY;
	/**
	 * True from a drag's first move until its release, so started and finished are each sent once
	 * per drag.
	 */
	private boolean scrolling = false;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFF3F9AE8);
		linePaint.setStrokeWidth(density);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// An index outside 0..count-1 is ignored on a plain wheel and wrapped on a cyclic one.
		// With 12 items, -1 becomes 11 and 13 becomes 1.
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + (int) textPaint.measureText("0000年");
		int height = getPaddingTop() + getPaddingBottom() + itemHeight * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// ascent is negative and descent is positive, so this lowers the baseline by half the
		// glyph height and centres each text on its row's y.
		float textShift = -(textPaint.ascent() + textPaint.descent()) / 2;
		// Draws one extra row on each side, for example -3..3 for 5 visible items, so a row
		// sliding in while offset is non-zero is already drawn.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			textPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(adapter.getItemText(index), x, y + textShift, textPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// dragging down brings earlier items to the middle, dragging up later ones
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				moveBy(-1);
			}
			// A plain wheel never steps past its first or last item, so moveBy's wrap only takes
			// effect on a cyclic wheel.
			while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				moveBy(1);
			}
			if (!cyclic) {
				// a plain wheel stops at its first and last item
				offset = Math.max(offset, currentItem == adapter.getItemsCount() - 1 ? -itemHeight / 2f : -Float.MAX_VALUE);
				offset = Math.min(offset, currentItem == 0 ? itemHeight / 2f : Float.MAX_VALUE);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			// A tap without movement never set scrolling, so listeners hear nothing for it.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	private void moveBy(int rows) {
		int count = adapter.getItemsCount();
		currentItem = ((currentItem + rows) % count + count) % count;
		// Stepping the item one row shifts offset one row the other way, so the drawn text stays
		// under the finger.
		offset += rows * itemHeight;
	}
}
