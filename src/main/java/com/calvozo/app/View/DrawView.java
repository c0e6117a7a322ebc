/*
 * Freehand drawing view. Touch moves build a smoothed Path, which is drawn live over an off-screen
 * 320 by 480 bitmap and painted into that bitmap when the finger lifts. The constructor binds the
 * bitmap to a private Canvas and sets up a red, 1-pixel, antialiased stroke Paint, used both for
 * the live path and for the commit.
 */
package com.calvozo.app.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

//自定义View

public class DrawView extends View {
	
	public Paint paint = null;

	//定义画布尺寸
	final int width = 320;
	final int height = 480;
	
	Bitmap bitmap = null; //定义位图
	Canvas canvas = null; //定义画布
	
	private Path path; //定义路径
	
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//创建一个空白位图
					
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		//新建一个画布
		canvas = new Canvas();
		path = new Path();
		//画布与位图绑定
		canvas.setBitmap(bitmap);
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		//往画布上面画
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// The unfinished stroke is drawn over the committed bitmap on every frame; after ACTION_UP
		// the path is empty, so only the bitmap copy shows.
		canvas.drawPath(path, this.paint);
	}
	 /**
	  * Previous touch point, used as the quadratic control point for the next segment so the
	  * stroke curves instead of joining straight lines.
	  */
	 float lastX;
	 float lastY;
	@Override
	public boolean onTouchEvent(MotionEvent event){
		//获取当前的触屏位置
		float currentX = event.getX();
		float currentY = event.getY();
		switch(event.getAction()){
		//触屏开始事件
		case MotionEvent.ACTION_DOWN:
			//moveTo
			//第一次连线，只做移动的操作
			path.moveTo(currentX, currentY);
			lastX = currentX;
			lastY = currentY;
			break;
		//触屏离开事件
		case MotionEvent.ACTION_UP:
			//画出连线
			canvas.drawPath(path, paint);
			// The reset comes only after the path has been drawn into the bitmap; resetting first
			// would make the stroke vanish.
			path.reset();
			break;
		//触屏移动事件
		case MotionEvent.ACTION_MOVE:
			//quadTo
			path.quadTo(lastX, lastY, currentX, currentY);
			lastX = currentX;
			lastY = currentY;
			break;
		default:
			break;	
		}
		invalidate();
		// Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
		return true;
	}
}
