/*
 * Shows a horizontally scrolling row of eight labels, each a fifth of the screen wide, with an
 * indicator bar beneath that slides under whichever label is tapped. A tap passes the label's
 * screen x to setBackGround, which builds a 300 ms TranslateAnimation; the arrow images scroll the
 * row, then redraw the bar through setBackGroundPrevious or setBackGroundNext. These paths share
 * currIndex, turnLeftIndex and arrowPressed, which setBackGround reads to choose its start point
 * and then resets. A touch listener on the row only records a static flag.
 */
package com.evravex.yb.classify.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends Activity{
    /**
     * GrideView
     */
    private GridView gridView;
	/**
	 * 动画图片
	 */
	private ImageView turn_left, turn_right;
	/**
	 * 分类文本
	 */
	 private TextView chat_index = null;
	 private LinearLayout classLinear; 
	 private HorizontalScrollView hview;//滚动条
	 LinearLayout.LayoutParams params;
	 /**
	  * Label width in pixels: screen width divided by 5 with integer truncation, e.g. 1080 gives
	  * 216.
	  */
	 int width ;
    
	/**
	 * 动画图片偏移量
	 */
	private int currIndex = 0;// 动画图片偏移量
	private int position_one;// 分类一偏移量
	private int position_two;// 分类二偏移量
    boolean hasClassTvMeasured;
    private int scrollviewWith;
    /* 数据 */
    private List<String> list = null;
   
    /**
     * Left-arrow clicks since the last label tap, kept at zero or below: a left click decrements
     * it, while a right click increments it and setBackGroundNext then resets it to 0.
     */
    private int turnLeftIndex=0;
    /**
     * Set by either arrow and cleared by the next label tap in setBackGround.
     */
    boolean arrowPressed =false;
    float down_x;
    long down_t;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		 WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		  width =  wm.getDefaultDisplay().getWidth();
		  width = width/5;
		  classLinear = (LinearLayout) findViewById(R.id.linearLayout1);
		 //TextView 控件params
		  params = new LinearLayout.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset));//宽度 , 高度   
		  turn_left = (ImageView) findViewById(R.id.image_left);
		  turn_right = (ImageView) findViewById(R.id.image_right);
		  hview=(HorizontalScrollView) findViewById(R.id.scrollview);
		  chat_index = (TextView) findViewById(R.id.bottom_style);
		  chat_index.setLayoutParams(params);
		  position_one = width;
		  position_two = position_one*2;

		// Must run before the item loop below, which reads list.
		setDate(); //初始化
	    listener();
		
		/**
		 * 左边滚动
		 */
		turn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    int x=0,y=0;
			    int [] location = new int[2];  
			    classLinear.getLocationOnScreen(location);  
			     x=location[0];  
			     y = location[1];  
			    System.out.println("x:"+x+"y:"+y);
			    System.out.println(Math.abs(x)+width);
			    // The row's screen x is negative once scrolled; with width 216 and x = -432 the
			    // scroll becomes 432 + 216 + 108 = 756, and with x = 100 it becomes 216 - 100 +
			    // 108 = 224.
			    if (x>0) {
			    	hview.setScrollX(width-Math.abs(x)+width/2);
				}
			    else {
			    	hview.setScrollX(Math.abs(x)+width+width/2);
				}
			   turnLeftIndex--;
			    System.out.println("turnLeftIndex:"+turnLeftIndex);
			    setBackGroundPrevious();
			}
		});
		/**
		 * 右边滚动
		 */
		turn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    int x=0,y=0;
			    int [] location = new int[2];  
			    classLinear.getLocationOnScreen(location);  
			     x=location[0];  
			     y = location[1];  
			     System.out.println("x:"+x+"y:"+y);
			     // Scrolls to |x| minus half a label, e.g. x = -432 and width 216 give 324.
			     hview.setScrollX(Math.abs(x)-width+width/2);
			    turnLeftIndex++;
			    System.out.println("turnLeftIndex:"+turnLeftIndex);
			    setBackGroundNext();
			}
		});
		 //添加item
		  for (int i = 0; i < list.size(); i++) {
		       View view = LayoutInflater.from(this).inflate(R.layout.item_gridview,null);
		       final TextView text = (TextView) view.findViewById(R.id.tv);
		       text.setLayoutParams(params);//item宽度 
		       text.setId(i);
		       text.setText(list.get(i));
		       classLinear.removeView(view);
		       classLinear.addView(view);
  
		      view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println(String.valueOf(text.getId()));
					int x=0,y=0;
				    int [] location = new int[2];  
				    text.getLocationOnScreen(location);  
				     x=location[0];  
				     y = location[1];  
				     System.out.println("x:"+x+"y:"+y);
				   setBackGround(x);
				}
			});
		   }
	}
    
    
     /* 移动指示条到点击的位置 */
  	private void setBackGround(int position) {
  		  // Chooses the animation's start x from currIndex and whether an arrow was just pressed
  		  // (arrowPressed). Every branch then stores the new x in currIndex and clears arrowPressed.
  		  Animation animation = null;
        // Zero means no left-arrow click since the last tap, because a right click resets the
        // count.
        if (turnLeftIndex==0) {
        	if (arrowPressed) {
        		animation = new TranslateAnimation(currIndex, position+position_one/2, 0f, 0f);
                currIndex=position;
                arrowPressed=false;
			}else
				if (position<currIndex) {
					// Moving left: with width 216, currIndex 432 and position 216, the bar slides
					// from 324 to 108.
					animation = new TranslateAnimation(currIndex-position_one/2, position-position_one/2, 0f, 0f);
		            currIndex=position;
		            arrowPressed=false;
				}
				else {
					animation = new TranslateAnimation(currIndex, position-position_one/2, 0f, 0f);
					currIndex=position;
					arrowPressed=false;
				}
       
		System.out.println(""+currIndex+":"+position);
		}else {
			if (arrowPressed) {
				// The start is shifted back one label per left click, e.g. turnLeftIndex -1 and
				// currIndex 432 give a start of 216.
				animation = new TranslateAnimation(currIndex+position_one*turnLeftIndex, position, 0f, 0f);
				currIndex=position;
				arrowPressed=false;
			}else 
			if (position<currIndex) {
				animation = new TranslateAnimation(currIndex, position, 0f, 0f);
				currIndex=position;
				arrowPressed=false;
			}
			else {
				animation = new TranslateAnimation(currIndex+position_one, position, 0f, 0f);
				currIndex=position;
				arrowPressed=false;
			}
		}
		  turnLeftIndex = 0;
		       animation.setDuration(300);// 设置动画效果时间  
		       // TranslateAnimation deltas are offsets from the bar's laid-out position, and
		       // fill-after keeps the bar drawn at the end offset until the next animation.
		       animation.setFillAfter(true); 
		       chat_index.startAnimation(animation);
  	}
  	
	private void setBackGroundPrevious() {//上一个
		arrowPressed = true;
		Animation animation = null;
        // Start and end are equal, so the bar is redrawn in place without sliding; arrowPressed makes the
        // next label tap use its first branch.
        animation = new TranslateAnimation(currIndex-position_one/2, currIndex-position_one/2, 0f, 0f);
		     animation.setDuration(300);// 设置动画效果时间  
		       animation.setFillAfter(true); 
       chat_index.startAnimation(animation);
	}
	private void setBackGroundNext() {// 下一个
		arrowPressed=true;
		Animation animation = null;
        // Draws the bar at currIndex plus one label without sliding, then advances currIndex by
        // half a label, e.g. 216 becomes 324.
        animation = new TranslateAnimation(currIndex+position_one, currIndex+position_one, 0f, 0f);
      currIndex=currIndex+position_one/2;
		     animation.setDuration(300);// 设置动画效果时间  
		       turnLeftIndex = 0;
		       animation.setFillAfter(true); 
       chat_index.startAnimation(animation);
	}
	/**
     * Scrollview宽度
     */
    public int getWIDTH(){
		// The listener fires only on a later draw, so the value returned now is whatever an
		// earlier draw stored, 0 on the first call; each call registers one more listener.
		ViewTreeObserver vto=hview.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
		     @Override
		     public boolean onPreDraw() {
		                 if(!hasClassTvMeasured){
		                     scrollviewWith=hview.getMeasuredWidth();
		                     System.out.println(scrollviewWith);
		                     hasClassTvMeasured=true;
		                 }
		                 return true;  
		             }  
		         }); 
    	return scrollviewWith;

    }
    /**
     * 数据初始化
     */
    void setDate() {
        list = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			list.add("第"+i+"项目");
		}
	}

    private void listener() {
    	classLinear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// flag is 0 while pressed, 1 for a quick drag, and -1 after release or cancel.
					flag = 0;
					down_x = event.getX();
					down_t = System.currentTimeMillis();
					Log.e("test", "down  "+event.getX());
					break;
                case MotionEvent.ACTION_UP:
                	Log.e("test", "up");
					flag = -1;
					break;
				case MotionEvent.ACTION_MOVE:
					// A quick drag means moving over 2 px within 100 ms of the down event; a down
					// at x 100 and a move to 103 after 80 ms set 1, but the same move after 150 ms
					// leaves 0.
					if (Math.abs(event.getX() - down_x) > 2 && System.currentTimeMillis() - down_t <= 100) {
						flag = 1;
					}
					Log.e("test", "move  "+event.getX());
					break;
				case MotionEvent.ACTION_CANCEL:
					if (flag == 0 || flag == 1) {
						flag = -1;
					}
					Log.e("test", "cancel");
					break;
				}
				// Returning false leaves the row's normal touch handling in place; this listener
				// only records state.
				return false;
			}
		});
	}
	/**
	 * Static, so one value is shared by every instance of the activity and can be read from other
	 * classes.
	 */
	public static int flag= 0;
	
	/**
	 * Reads the activity's list and width, so setDate must have run before it is asked for items.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 // Inflates a new view and new LayoutParams on every call; convertView is not reused.
			 View view = LayoutInflater.from(ClassifyActivity.this).inflate(R.layout.item_gridview,null);
		       LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset));//宽度 , 高度   
		       TextView text = (TextView) view.findViewById(R.id.tv);
		       text.setLayoutParams(params);
		       text.setText(list.get(position));
			return view;
		}
	}
}
