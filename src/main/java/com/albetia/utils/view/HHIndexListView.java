/*
 * A ListView that paints a column of index labels (A to Z unless setIndex replaces them) down its
 * right edge and scrolls the list when that column is touched. dispatchDraw splits the view height
 * evenly among the labels and shrinks the font until one label fits a slot. While a label is
 * selected, it also paints a highlight behind it and shows a small dialog with that label.
 * onTouchEvent passes every touch to checkPoint, which turns the y coordinate into indexPosition
 * and asks the IndexAdapter which row to scroll to. indexHeight and textWidth are written while
 * drawing and read during hit testing, so the two paths share that state.
 */
package com.albetia.utils.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.SystemUtils;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 描述listview右边索引的列表
 * </p>
 * 
 */
public class HHIndexListView extends ListView {

	/**
	 * Log tag for the size and position messages below.
	 */
	private static final String tag = HHIndexListView.class.getName();

	/** 默认字体颜色 */
	private static final int defaultTextColor = Color.BLACK;

	/** 字体颜色 */
	private int textColor = defaultTextColor;

	/** 字体背景选中颜色 */
	private int textBgColor = Color.GREEN;

	/** 默认字体内间距 */
	private static final int defaultTextPadding = 20;

	/** 默认文字大小 */
	private int textSize = 18;

	/** 字体内间距 */
	private int textPadding = defaultTextPadding;

	/** 字体宽度 */
	private float textWidth = 0;

	/** 每个字体所在区域的高度 */
	private float indexHeight = 0;

	/** 当前选中索引的位置 */
	private int indexPosition = -1;

	/** listview的adapter */
	private IndexAdapter adapter;

	/** 显示的中间文字提示框 */
	private TextView indexTextView;

	/** dialog框对象 */
	private Dialog indexDialog = null;

	/** dialog框的内容是文本框，所以需要一个context */
	private Context dialogContext;
	
	/** listview绘制的索引内容 */
	private List<String> bodyIndex;

	/** 默认索引使用字母 */
	public static final String[] letters = new String[] { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Callback that receives a position in the index list.
	 */
	public interface OnIndexSelectedListener {
		public void onIndexSelect(int position);
	}

	/**
	 * Every constructor calls init, so bodyIndex holds the default letters before the first draw.
	 */
	public HHIndexListView(Context context) {
		super(context);
		init();
	}

	public HHIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HHIndexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * <p>
	 * 初始化数据
	 * </p>
	 */
	private void init() {
		// Arrays.asList returns a fixed-size list backed by the letters array.
		bodyIndex = Arrays.asList(letters);
	}

	/**
	 * <p>
	 * 设置dialog的context对象
	 * </p>
	 * 
	 * @param context
	 */
	public void setDialogContext(Context context) {
		this.dialogContext = context;
	}

	/**
	 * <p>
	 * 设置调整字体的索引
	 * </p>
	 * 
	 * @param bodyIndex
	 */
	public void setIndex(List<String> bodyIndex) {
		// Nothing is redrawn here; the new labels and slot height take effect on the next draw.
		this.bodyIndex = bodyIndex;
	}

	/**
	 * <p>
	 * 设置字体颜色
	 * </p>
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * <p>
	 * 设置字体选中背景颜色
	 * </p>
	 * 
	 * @param color
	 */
	public void setTextSelectBgColor(int color) {
		this.textBgColor = color;
	}

	/**
	 * <p>
	 * 设置字体内间距
	 * </p>
	 * 
	 * @param textPadding
	 */
	public void setTextPadding(int textPadding) {
		this.textPadding = textPadding;
	}

	/**
	 * 在这里绘制右边的索引
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first so that the index column is painted on top of them.
		super.dispatchDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(textColor);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);

		float listViewWidth = getWidth();
		float listViewHeight = getHeight();
		Log.i(tag, "listview height===" + listViewHeight + "===width=="
				+ listViewWidth);

		// For example, a height of 780 with 26 labels gives slots 30 pixels tall.
		indexHeight = listViewHeight / bodyIndex.size();

		FontMetrics fm = paint.getFontMetrics();
		float fontHeight = fm.bottom - fm.top;
		// The width of "A" at the size before shrinking is used as the column width for drawing
		// and for hit testing.
		textWidth = paint.measureText("A");

		// 字体高度超过每个索引区域的高度时缩小字体
		while (fontHeight > indexHeight) {
			// textSize is a field, so the reduction carries over to later draws instead of
			// starting again from 18.
			textSize = textSize - 2;
			paint.setTextSize(textSize);
			fm = paint.getFontMetrics();
			fontHeight = fm.bottom - fm.top;
		}

		// The highlight spans from the column's left edge to the view's right edge and covers
		// exactly the slot at indexPosition. The dialog is shown again on every redraw while a
		// label is selected.
		if (indexPosition != -1) {// 绘制索引背景区域
			Paint bgPaint = new Paint();
			bgPaint.setColor(textBgColor);
			bgPaint.setAntiAlias(true);
			RectF rectF = new RectF(getWidth() - textWidth - (textPadding * 2),
					indexHeight * indexPosition, getWidth(), indexHeight
							* (indexPosition + 1));
			canvas.drawRoundRect(rectF, 5, 5, bgPaint);

			// 显示中间小的Dialog
			showIndexDialog();
		}

		for (int i = 0; i < bodyIndex.size(); i++) {
			// The label is centred vertically in its slot and fm.top (negative) moves from the top
			// of the glyph box to the baseline. With indexHeight 30, fontHeight 21 and fm.top -17,
			// label 2 sits at 60 + 4.5 + 17 = 81.5.
			canvas.drawText(bodyIndex.get(i), listViewWidth - textWidth
					- textPadding, i * indexHeight + (indexHeight - fontHeight)
					/ 2 - fm.top, paint);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter that is not an IndexAdapter makes this cast throw ClassCastException.
		super.setAdapter(adapter);
		// 这里必须是IndexAdapter
		this.adapter = (IndexAdapter) adapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// This runs before the action check, so even an UP inside the column selects and scrolls
		// before the selection is cleared.
		boolean onIndex = checkPoint(x, y);

		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Clearing the position makes the next draw skip the highlight and the dialog.
			indexPosition = -1;
			invalidate();
			if (null != indexDialog && indexDialog.isShowing()) {
				indexDialog.dismiss();
			}
		}

		// Touches in the column are consumed, so the list does not scroll or click from them.
		if (onIndex) {
			invalidate();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * <p>
	 * 显示索引dialog
	 * </p>
	 */
	private void showIndexDialog() {
		// dialogContext takes priority over the view's own context when it has been set.
		Context context = getContext();
		if (null != dialogContext) {
			context = dialogContext;
		}

		// The dialog is built once and reused; later calls only change its text.
		if (null == indexDialog) {
			int styleID = SystemUtils.getResourceID(getContext(),
					"albetia_index_dialog", "style");
			indexDialog = new Dialog(context, styleID);
			indexTextView = new TextView(context);
			indexTextView.setTextColor(Color.WHITE);
			indexTextView.setTextSize(24);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.addView(indexTextView);
			indexDialog.setContentView(linearLayout);

			WindowManager.LayoutParams lp = indexDialog.getWindow()
					.getAttributes();
			lp.width = DensityUtils.dip2px(context, 75);
			lp.height = DensityUtils.dip2px(context, 75);
			indexDialog.getWindow().setAttributes(lp);
		}

		// indexPosition is within range here because checkPoint clamps it.
		indexTextView.setText(bodyIndex.get(indexPosition));
		indexDialog.show();
	}

	/**
	 * 这里的x,y都是index的位置与listview的右边与上面的距离 <br>
	 * 在判断x,y是否是index位置时，我们使用当前点击的区域是否在字体内间距之内，
	 * 如果是就进行侧边index的位置显示，当显示这些时，我们根据y值来显示点击的索引位置
	 * 
	 */
	private boolean checkPoint(float x, float y) {
		// This is the column's left edge. With a width of 1080, textWidth 12 and padding 20,
		// touches at x >= 1028 count.
		float itemWidth = getWidth() - textWidth - (textPadding * 2);
		// 点击的区域在右边，所以可以开始判断位置了
		if (x >= itemWidth) {
			// For example, y = 95 with 30-pixel slots gives position 3, the fourth label.
			indexPosition = (int) (y / indexHeight);
			// 手指滑出索引区域时限制在有效范围内
			indexPosition = Math.max(0, Math.min(indexPosition, bodyIndex.size() - 1));
			if (null != adapter) {
				// The adapter maps a label to a row, and -1 means no row matches, in which case
				// the list is not moved.
				int position = adapter.getSelectItem(bodyIndex.get(indexPosition));
				Log.i(tag, "position is===" + position);
				if (position != -1) {
					// The matching row is placed at the top edge of the list.
					setSelectionFromTop(position, 0);
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
