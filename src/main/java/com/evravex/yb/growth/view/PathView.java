/*
 * Draws a growth chart: a labelled grid, a grey reference curve from Datas and a coloured user
 * curve from Datas_u, plotting height when viewType is 0 and weight otherwise. onDraw first runs
 * drawFrame, which fixes the layout through calculateLeft, then draws the reference curve and, if
 * Datas_u has entries, the user curve over it. setDatas must be called before the first draw,
 * because Datas starts out null and the reference methods read it without a check. setBlue and
 * setGreen switch mode and colour but request no redraw.
 */
package com.evravex.yb.growth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evravex.yb.R;
import com.evravex.yb.growth.domain.GrowthDataView;
import com.evravex.yb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PathView extends View {

	/**
	 * Top of the plotted value scale; it labels the horizontal grid lines and scales every height
	 * or weight.
	 */
	private float xMaxValue;// X最大值
	private float yMaxValue;// Y最大值

	/**
	 * Pixel gap between horizontal grid lines; yInterval is the gap between vertical lines and
	 * also the width of one year of age.
	 */
	private float xInterval;// X轴每个值的间隔
	private float yInterval;// Y轴每个值的间隔

	/**
	 * Seven age labels, so days.length - 1 = 6 gaps set the grid width.
	 */
	public String[] days = { "2", "3", "4", "5", "6", "7", "8" };
	public ArrayList<Float> xPoint = new ArrayList<Float>();// X轴每个值的X坐标

	public String[] defaultDay = days;

	private Paint linkPaint;// 图例线画笔
	private Paint textPaint;// 文字画笔
	private Paint paintLine;// 网格线画笔
	private Paint paintPoint;
	private Paint linkPaintUser;

	private float tb;
	private int xLineCount = 10;
	/**
	 * The frame draws yLineCount - 1 vertical lines and labels each from defaultDay, so a count
	 * above 8 indexes past the seven labels.
	 */
	private int yLineCount = 8;// 最右边一条不需要
	private float left;// 距左边的偏移量(画到x轴上的值的宽度)
	private float bottom;// 距底部的偏移量(画到y轴上的值的高度)

	private int darkGrayColor = 0xffcbcbcb;
	private int fineLineColor = 0xffe9e9e9;
	private int greenLineColor = 0xff2cd792;
	private int blueLineColor = 0xff6ac9fa;
	
	private List<GrowthDataView> Datas;
	
	private List<GrowthDataView> Datas_u ;
	
	private int viewType = 0;
	
	private Bitmap bitmap_point;
	private Bitmap bitmap_point_user;

	public PathView(Context context) {
		super(context);
		init(context);
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PathView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		Datas_u = new ArrayList<GrowthDataView>();
		tb = getResources().getDimension(R.dimen.historyscore_tb);

		paintLine = new Paint();
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setColor(fineLineColor);
		paintLine.setStrokeWidth(tb * 0.1f);
		
		

		linkPaintUser = new Paint();
		linkPaintUser.setStrokeWidth(tb * 0.2f);
		linkPaintUser.setColor(greenLineColor);
		linkPaintUser.setAntiAlias(true);
		
		paintPoint = new Paint();
		paintPoint.setColor(Color.RED);
		paintPoint.setFakeBoldText(true);
		paintPoint.setStrokeWidth(20);

		textPaint = new Paint();
		textPaint.setStrokeWidth(tb * 0.15f);
		textPaint.setTextSize(tb * 1.4f);
		textPaint.setColor(darkGrayColor);

		linkPaint = new Paint();
		linkPaint.setStrokeWidth(tb * 0.2f);
		linkPaint.setColor(fineLineColor);
		linkPaint.setAntiAlias(true);
		
		bitmap_point = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_grey);
		bitmap_point_user = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_green);
	}

	public List<GrowthDataView> getDatas() {
		return Datas;
	}

	public void setDatas(List<GrowthDataView> datas) {
		Datas = datas;
	}

	public List<GrowthDataView> getDatas_u() {
		return Datas_u;
	}

	/**
	 * Copies into the list made in init rather than keeping the caller's list; passing null
	 * throws.
	 */
	public void setDatas_u(List<GrowthDataView> datas_u) {
		Datas_u.clear();
		Datas_u.addAll(datas_u);
	}
	
	public void setBlue(){
		viewType = 1 ; 
		bitmap_point_user = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_blue);
		linkPaintUser.setColor(blueLineColor);
	}
	public void setGreen(){
		viewType = 0 ; 
		bitmap_point_user = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_green);
		linkPaintUser.setColor(greenLineColor);
	}

	/**
	 * Zero marks a value as unset, so values given through setXCount or setYCount are kept, and
	 * computed ones are fixed on the first draw even if the view is later resized. Both intervals
	 * use the width, which makes grid cells square, e.g. width 700 and left 50 give (700 - 100) /
	 * 6 = 100 px.
	 */
	private void calculateLeft() {
		// The width of "000" reserves a gutter for value labels up to three digits; bottom is one
		// line of text height.
		left = textPaint.measureText("000");
		bottom = textPaint.getFontMetrics().descent
				- textPaint.getFontMetrics().ascent;
		if (xMaxValue == 0) {
			xMaxValue = getWidth() - left;
		}// 如果未设置过xMaxValue
		if (xInterval == 0) {
			xInterval = (getWidth() - left * 2) / (days.length - 1);
		}// 如果未设置过xInterval
		if (yMaxValue == 0) {
			yMaxValue = getHeight() - bottom;
		}// 如果未设置过yMaxValue
		if (yInterval == 0) {
			yInterval = (getWidth() - left * 2) / (days.length - 1);
		}// 如果未设置过yInterval
	}

	public void setXCount(int maxValue, int count) {

		xLineCount = count;
		xMaxValue = maxValue;
	}
	public void setYCount(int maxValue,int count) {

		yLineCount = count;
		yMaxValue = maxValue;
	}

	private void drawReferenceHeights(Canvas canvas) {
		// sumHeight is the pixel height of the value range and tempInterval is value per pixel.
		// With xInterval 100, 10 lines and xMaxValue 150, that is 1000 px at 0.15 each, so a
		// height of 90 sits 600 px above the zero line, at y = 400 + bottom.
		float sumHeight = xLineCount * xInterval;
		float tempInterval = xMaxValue / sumHeight;
		float x = 0, yPotion = 0;
		for (int i = 0; i < Datas.size(); i++) {
			// Age 2 falls on the first vertical line, matching the first label; e.g. age 3.5 with
			// yInterval 100 lands 150 px to its right.
			x = (Datas.get(i).getGrow_Date() - 2f) * yInterval + left + 5;
			yPotion = sumHeight - Datas.get(i).getGrow_Height() / tempInterval + bottom;
			// Each point joins the next in list order, so the list must be sorted by age for a
			// left-to-right curve.
			if (i != Datas.size() - 1) {
				float nextyPotion = sumHeight - Datas.get(i+1).getGrow_Height() / tempInterval + bottom;
				float nextX = (Datas.get(i+1).getGrow_Date() - 2f) * yInterval + left + 5;
				canvas.drawLine(x, yPotion, nextX, nextyPotion, linkPaint);
			}
			// Offsets by half the bitmap size so the marker is centred on the point.
			canvas.drawBitmap(bitmap_point, x - bitmap_point.getWidth() / 2, yPotion - bitmap_point.getHeight() / 2, null);
		}
	}
	
	private void drawUserHeights(Canvas canvas) {
		float sumHeight = xLineCount * xInterval;
		float tempInterval = xMaxValue / sumHeight;
		float x = 0, yPotion = 0;
		for (int i = 0; i < Datas_u.size(); i++) {
			LogUtils.error("PathView", "Datas_u"+ Datas_u.get(i).getGrow_Height());
			x = (Datas_u.get(i).getGrow_Date() - 2f) * yInterval + left + 5;
			yPotion = sumHeight - Datas_u.get(i).getGrow_Height() / tempInterval + bottom;
			if (i != Datas_u.size() - 1) {
				float nextyPotion = sumHeight - Datas_u.get(i+1).getGrow_Height() / tempInterval + bottom;
				float nextX = (Datas_u.get(i+1).getGrow_Date() - 2f) * yInterval + left + 5;
				// User values at or above xMaxValue would plot above the grid, so such points and
				// any segment touching them are skipped; the reference curve has no such filter.
				if(Datas_u.get(i).getGrow_Height() < xMaxValue && Datas_u.get(i+1).getGrow_Height() < xMaxValue){
					canvas.drawLine(x, yPotion, nextX, nextyPotion, linkPaintUser);
				}
			}
			if(Datas_u.get(i).getGrow_Height() < xMaxValue){
				canvas.drawBitmap(bitmap_point_user, x - bitmap_point_user.getWidth() / 2, yPotion - bitmap_point_user.getHeight() / 2, null);
			}
		}
	}
	
	private void drawReferenceWeights(Canvas canvas) {
		float sumHeight = xLineCount * xInterval;
		float tempInterval = xMaxValue / sumHeight;
		float x = 0, yPotion = 0;
		for (int i = 0; i < Datas.size(); i++) {
			x = (Datas.get(i).getGrow_Date() - 2f) * yInterval + left + 5;
			yPotion = sumHeight - Datas.get(i).getGrow_Weight() / tempInterval + bottom;
			if (i != Datas.size() - 1) {
				float nextyPotion = sumHeight - Datas.get(i+1).getGrow_Weight() / tempInterval + bottom;
				float nextX = (Datas.get(i+1).getGrow_Date() - 2f) * yInterval + left + 5;
				canvas.drawLine(x, yPotion, nextX, nextyPotion, linkPaint);
			}
			canvas.drawBitmap(bitmap_point, x - bitmap_point.getWidth() / 2, yPotion - bitmap_point.getHeight() / 2, null);
		}
	}
	
	private void drawUserWeights(Canvas canvas) {
		float sumHeight = xLineCount * xInterval;
		float tempInterval = xMaxValue / sumHeight;
		float x = 0, yPotion = 0;
		for (int i = 0; i < Datas_u.size(); i++) {
			LogUtils.error("PathView", "Datas_u"+ Datas_u.get(i).getGrow_Weight());
			x = (Datas_u.get(i).getGrow_Date() - 2f) * yInterval + left + 5;
			yPotion = sumHeight - Datas_u.get(i).getGrow_Weight() / tempInterval + bottom;
			if (i != Datas_u.size() - 1) {
				float nextyPotion = sumHeight - Datas_u.get(i+1).getGrow_Weight() / tempInterval + bottom;
				float nextX = (Datas_u.get(i+1).getGrow_Date() - 2f) * yInterval + left + 5;
				// Weight uses the same xMaxValue cut-off as height, so the scale set through
				// setXCount must suit whichever mode is shown.
				if(Datas_u.get(i).getGrow_Weight() < xMaxValue && Datas_u.get(i+1).getGrow_Weight() < xMaxValue){
					canvas.drawLine(x, yPotion, nextX, nextyPotion, linkPaintUser);
				}
			}
			if(Datas_u.get(i).getGrow_Weight() < xMaxValue){
				canvas.drawBitmap(bitmap_point_user, x - bitmap_point_user.getWidth() / 2, yPotion - bitmap_point_user.getHeight() / 2, null);
			}
		}
	}
	

	private void drawFrame(Canvas canvas) {
		calculateLeft();

		// 画X轴
		float lineStartX, lineStartY;
		for (int i = 0; i <= xLineCount; i++) {
			lineStartY = i * xInterval + bottom;
			// Each horizontal line spans six x gaps, from the first age column to the last.
			canvas.drawLine(left+5, lineStartY, left +5+ xInterval * 6, lineStartY, paintLine);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			if (i != xLineCount)// 不要最后一条
				canvas.drawText("" + Math.round(xMaxValue / xLineCount * (xLineCount - i) - 0.5), left, lineStartY + bottom / 4, textPaint);
		}

		// 画Y轴
		float lineEndX;
		for (int i = 0; i < yLineCount - 1; i++) {
			lineStartX = i * yInterval + left+5;
			lineEndX = lineStartX;
			canvas.drawLine(lineStartX, bottom, lineEndX, bottom + yInterval * 7, paintLine);
			textPaint.setTextAlign(Paint.Align.CENTER);
			xPoint.add(lineEndX);
			// Age labels go one text line below the vertical lines, which end yInterval * 7 under
			// the top offset.
			canvas.drawText(defaultDay[i], lineStartX, yInterval * 7 + bottom*2, textPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawFrame(canvas);
		// viewType 0, set by default and by setGreen, selects height; setBlue sets 1 and selects
		// weight.
		if(viewType == 0){
			LogUtils.error("PathView", "画身高");
			drawReferenceHeights(canvas);
			if(Datas_u != null && Datas_u.size() > 0){
				LogUtils.error("PathView", "Datas_u"+ Datas_u.size());
				drawUserHeights(canvas);
			}
		}else{
			LogUtils.error("PathView", "画体重");
			drawReferenceWeights(canvas);
			if(Datas_u != null && Datas_u.size() > 0){
				LogUtils.error("PathView", "Datas_u"+ Datas_u.size());
				drawUserWeights(canvas);
			}
		}
		super.onDraw(canvas);
	}
}
