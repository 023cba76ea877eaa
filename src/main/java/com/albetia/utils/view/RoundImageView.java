/*
 * An ImageView whose content is clipped to a rounded rectangle, with an optional caption on a dark
 * band along the bottom and an optional stroked border. draw pushes a layer holding a white
 * rounded shape, then a second layer with an SRC_IN paint. When that second layer is restored, the
 * image inside it survives only where the shape is. onLayout sizes the clip rectangle and the
 * caption band, and setText updates the font metrics and text width that draw reads.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.albetia.utils.tools.DensityUtils;

/**
 * 圆角图片
 * 
 * 
 */

public class RoundImageView extends ImageView {

	/** 绘制的圆角矩形区域 */
	private final RectF roundRect = new RectF();

	/** 圆角矩形角度 */
	private float rect_adius = 6;

	/**
	 * Paint for the inner layer; SRC_IN keeps the layer's pixels only where the rounded shape
	 * below is opaque.
	 */
	private final Paint maskPaint = new Paint();

	/**
	 * White fill that forms the rounded shape; it is also the paint for the outer layer.
	 */
	private final Paint zonePaint = new Paint();

	private Paint textBgPaint = new Paint();

	private Paint textPaint = new Paint();
	
	/**
	 * Full font height from top to bottom, which sets the caption band height together with the
	 * padding.
	 */
	private float textHeight = 0;
	
	private float textWidth = 0;
	
	/**
	 * Descent below the baseline, used to lift the baseline so that the descenders clear the
	 * padding.
	 */
	private float textBottom = 0;

	/**
	 * 5dp converted to pixels, applied above and below the caption.
	 */
	private int padding = 0;
	
	/**
	 * No caption is drawn while this is null or empty.
	 */
	private String text;
	
	private RectF textBgRectF = new RectF();
	
	/** 默认没有边框 */
	private Paint borderPaint = null;
	
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Default caption size is 16sp; setText can replace it.
		textPaint.setTextSize(DensityUtils.sp2px(getContext(), 16));
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(2);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		maskPaint.setAntiAlias(true);
		// 先画上层
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 再下层
		zonePaint.setAntiAlias(true);
		zonePaint.setColor(Color.WHITE);
		float scale = getResources().getDisplayMetrics().density;
		// The default radius of 6 is in dp and becomes pixels here, e.g. 18 at density 3.
		// setRectAdius stores its argument without this scaling.
		rect_adius = rect_adius * scale;
		
		
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		textHeight = fontMetrics.bottom - fontMetrics.top;
		textBottom = fontMetrics.bottom;
		
		textBgPaint.setColor(Color.parseColor("#aa000000"));
		
		padding = DensityUtils.dip2px(getContext(), 5);
	}
	
	/**
	 * 设置圆角矩形的圆角
	 * @param rect_adius
	 */
	public void setRectAdius(float rect_adius) {
		this.rect_adius = rect_adius;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = getWidth();
		int h = getHeight();
		// Both rectangles depend on the view size, so they are recomputed on each layout.
		roundRect.set(0, 0, w, h);
		// With a height of 300, textHeight 50 and padding 15, the band runs from y = 220 to the
		// bottom.
		textBgRectF.set(0, getHeight()-textHeight-(padding*2), getWidth(), getHeight());
	}

	/**
	 * 绘制view
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(roundRect, zonePaint, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
		// The inner layer collects the image; restoring it composites the image through maskPaint
		// onto the rounded shape.
		canvas.saveLayer(roundRect, maskPaint, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.draw(canvas);
		if(!TextUtils.isEmpty(text)){
			canvas.saveLayer(textBgRectF, textBgPaint, Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.drawRoundRect(textBgRectF, 0, rect_adius, textBgPaint);
			// The caption is centred horizontally, e.g. a width of 300 and a text width of 100
			// start it at x = 100.
			float textX = (getWidth() - textWidth) / 2;
			// The baseline is padding + descent above the bottom, so the glyphs sit inside the
			// band.
			float textY = getHeight() - padding - textBottom;
			canvas.drawText(text, textX, textY, textPaint);
			canvas.restore();
		}
		if(null != borderPaint){
			// The border is drawn with SRC_ATOP inside the clipped inner layer, so only the part
			// of the stroke over existing pixels inside the shape shows.
			canvas.drawRoundRect(roundRect, rect_adius,
					rect_adius, borderPaint);
		}
		// These two restores pop the inner mask layer and then the outer shape layer, in the
		// reverse order of their saves.
		canvas.restore();
		canvas.restore();
	}
	
	
	/**
	 * 设置文本内容，增加文本内容后覆盖最后本文内容
	 * @param text 文本内容
	 * @param textSizes 文本大小,如果不传入，默认为16 
	 */
	public void setText(String text,int...textSizes){
		// Nothing is invalidated here; the caption appears on the next draw.
		this.text = text;
		// Only the first vararg is used and it is converted from sp to pixels. Without one, the
		// current size stays.
		if(null != textSizes && textSizes.length > 0){
			textPaint.setTextSize(DensityUtils.sp2px(getContext(), textSizes[0]));
			FontMetrics fontMetrics = textPaint.getFontMetrics();
			textHeight = fontMetrics.bottom - fontMetrics.top;
			textBottom = fontMetrics.bottom;
			// The band is recomputed because its height follows the font. Before layout getHeight
			// is 0, and onLayout sets it again.
			textBgRectF.set(0, getHeight()-textHeight-(padding*2), getWidth(), getHeight());
		}
		if(!TextUtils.isEmpty(text)){
			// textWidth is only remeasured for non-empty text; it does not matter otherwise
			// because draw skips the caption.
			textWidth = textPaint.measureText(text);
		}
	}
	
	/**
	 * 给图像增加边框，调用后立即生效，生效后不能消除
	 * @param width 边框宽度
	 * @param color 边框颜色
	 */
	public void showBorder(int width,int color){
		// Each call replaces the border paint; there is no call that sets it back to null, and no
		// redraw is requested here.
		borderPaint = new Paint();
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(width);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
	}
	
}
