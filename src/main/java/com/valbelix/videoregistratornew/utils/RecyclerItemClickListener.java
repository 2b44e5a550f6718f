/*
 * Turns touches on a RecyclerView into item-tap callbacks. For each touch event,
 * onInterceptTouchEvent records the child under the finger and its adapter position in fields,
 * then feeds the event to a GestureDetector. When the detector recognises a single tap,
 * GestureListener reads those fields and calls the listener. The fields must be updated before the
 * detector runs, because the tap callback fires during that same call.
 */
package com.valbelix.videoregistratornew.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//this class to handle the click listener for recycler view

public class RecyclerItemClickListener implements RecyclerView
        .OnItemTouchListener {
    private OnItemClickListener mListener;
    private View mChildView;
    /**
     * Adapter position of mChildView, refreshed on every intercepted event.
     */
    private int mChildViewPosition;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static abstract class SimpleOnItemClickListener implements
            OnItemClickListener {
        //Stub method so that observers can handle only the type of event they care about
        public void onItemClick(View view, int position) {}
    }

    private GestureDetector mGestureDetector;

    //pass the context and the listener into this class
    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mGestureDetector = new GestureDetector(context,new GestureListener());
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        mChildView = view.findChildViewUnder(motionEvent.getX(),motionEvent.getY());
        mChildViewPosition = view.getChildAdapterPosition(mChildView);
        // Returning true would take the gesture away from the RecyclerView. Here it is true only
        // when a child was hit and the detector reports the event as handled, so scrolling still
        // works.
        return mChildView != null && mGestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) { return false; }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // mChildView is the child under the event that completed the tap, which is the finger
            // lift.
            if (mChildView != null)
                mListener.onItemClick(mChildView, mChildViewPosition);
            // Returning false reports the tap as not consumed.
            return false;
        }
    }
}
