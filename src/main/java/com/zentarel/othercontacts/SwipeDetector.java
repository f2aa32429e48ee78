package com.zentarel.othercontacts;

import android.view.MotionEvent;
import android.view.View;

/**
 * Notes where a touch goes down and comes up. getAction() gives "LR" for a horizontal swipe from
 * left to right, "RL" for one from right to left and "" for a tap. The touch is never consumed, so
 * the list's item click still fires and reads the last gesture.
 */
public class SwipeDetector implements View.OnTouchListener {

	private static final int MIN_DISTANCE = 100;
	private float downX, downY;
	private String action = "";

	@Override
	public boolean onTouch(View view, MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			action = "";
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = event.getX() - downX;
			if(Math.abs(deltaX) > MIN_DISTANCE && Math.abs(deltaX) > Math.abs(event.getY() - downY))
				action = deltaX > 0 ? "LR" : "RL";
			break;
		}
		return false;
	}

	public String getAction(){
		return action;
	}
}
