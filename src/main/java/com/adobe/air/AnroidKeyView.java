/*
 * Draws an on-screen pad of five image keys over a frame layout and turns touches on them into key
 * events sent to the AIR side through the owning context. The constructor builds the keys and
 * reads the screen height. ShowKeys sizes and places the keys from that height and lists them in
 * mKeyList, which onTouchEvent hit-tests and HideKeys empties. A touch that lands on a key marks
 * it pressed under its pointer id, grows it and sends KeyDownEvent; the matching pointer release
 * shrinks it back and sends KeyUpEvent. isEnable records whether the keys are on the layout, so a
 * repeated show or hide is ignored.
 */
package com.adobe.air;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import so.cuo.platform.admob.AdmobContext;

public class AnroidKeyView {

    /**
     * True while the keys are attached to mLayout; it stops ShowKeys from adding the same views a
     * second time.
     */
    public boolean isEnable = false;
    /**
     * Keys now on screen, in the order ShowKeys adds them; hit-testing walks this order and stops
     * at the first match.
     */
    public List<KeyView> mKeyList = new ArrayList<KeyView>();

    /**
     * Key codes sent as the text payload of KeyDownEvent and KeyUpEvent.
     */
    public static final class KEY {
        public static final int KEYCODE_UP   = 38; //up
        public static final int KEYCODE_DOWN = 40; //down
        public static final int KEYCODE_LEFT = 37; //left
        public static final int KEYCODE_RIGHT = 39; //right
        public static final int KEYCODE_SPACE = 32; //space
        public static final int KEYCODE_W = 87; //w
        public static final int KEYCODE_S = 83; //s
        public static final int KEYCODE_A = 65; //a
    }

    private FrameLayout mLayout;
    /**
     * Screen height in pixels, read once in the constructor; every key size and gap in ShowKeys
     * scales from it.
     */
    private int         screen_h;

    /**
     * Each key is built once by the constructor and reused across every show and hide.
     */
    private KeyView mUpKey = null;
    private KeyView mDownKey = null;
    private KeyView mSpaceKey = null;
    private KeyView mLeftKey = null;
    private KeyView mRightKey = null;

    protected AdmobContext _ctx;
    public AnroidKeyView(AdmobContext act, FrameLayout layout) {

        _ctx = act;
        mLayout = layout;
        // Each key's image is looked up by drawable name in the app's own package; getIdentifier
        // gives 0 when no such name exists.
        mUpKey = new KeyView(_ctx.getActivity().getApplicationContext(), KEY.KEYCODE_UP,
        		_ctx.getActivity().getApplicationContext().getResources().getIdentifier("icon_up", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
        mDownKey = new KeyView(_ctx.getActivity().getApplicationContext(), KEY.KEYCODE_DOWN,
        		_ctx.getActivity().getApplicationContext().getResources().getIdentifier("icon_down", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
        mSpaceKey = new KeyView(_ctx.getActivity().getApplicationContext(), KEY.KEYCODE_SPACE,
        		_ctx.getActivity().getApplicationContext().getResources().getIdentifier("icon_sp", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
        mLeftKey = new KeyView(_ctx.getActivity().getApplicationContext(), KEY.KEYCODE_LEFT,
        		_ctx.getActivity().getApplicationContext().getResources().getIdentifier("icon_left", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
        mRightKey = new KeyView(_ctx.getActivity().getApplicationContext(), KEY.KEYCODE_RIGHT,
        		_ctx.getActivity().getApplicationContext().getResources().getIdentifier("icon_right", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));

        // Uses the default display's full height rather than mLayout's, so it works before the
        // layout has been measured.
        WindowManager wManager = (WindowManager) _ctx.getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(dm);
        screen_h = dm.heightPixels;
    }

    public void ShowKeys() {

        if (!isEnable) {

        	mKeyList.clear();

            // Example for a 720 px screen: key_w = 720 / 7 = 102 and key_gap = 720 / 25 = 28, so
            // keys are 102 px squares and a neighbour sits 130 px further in.
            final int key_w = screen_h / 7;
            final int key_gap = screen_h / 25;
            final int key_px_gap = 10;
            // Right column, with the 720 px example: up sits 140 px above the bottom (10 + 130),
            // right over down at 10 px; space is 140 px in from the right edge, to the left of
            // down.
            mLayout.addView(mUpKey, AnroidKeyView.RightBottomParams(key_w, key_w, key_px_gap, key_px_gap + (key_w+key_gap) * 1));
            mKeyList.add(mUpKey);
            mLayout.addView(mDownKey, AnroidKeyView.RightBottomParams(key_w, key_w, key_px_gap, key_px_gap));
            mKeyList.add(mDownKey);
            mLayout.addView(mSpaceKey, AnroidKeyView.RightBottomParams(key_w, key_w, key_px_gap + (key_w+key_gap) * 1, key_px_gap));
            mKeyList.add(mSpaceKey);
            // Left and right use left-bottom gravity, so they share the lower-left corner, with
            // right placed 130 px beyond left in the 720 px example.
            mLayout.addView(mLeftKey, AnroidKeyView.LeftBottomParams(key_w, key_w, key_px_gap, key_px_gap));
            mKeyList.add(mLeftKey);
            mLayout.addView(mRightKey, AnroidKeyView.LeftBottomParams(key_w, key_w, key_px_gap + (key_w+key_gap) * 1, key_px_gap));
            mKeyList.add(mRightKey);

            isEnable = true;
        }
    }
    
    public void HideKeys() {
    	
    	// Only views added by ShowKeys are removed, so a hide without a show does nothing.
    	if(isEnable){
    		
    		isEnable = false;
    		// Removes exactly the views ShowKeys listed, then empties the list so onTouchEvent can
    		// no longer hit hidden keys.
    		for (int j = 0; j < mKeyList.size(); j++) {
    			KeyView mV = mKeyList.get(j);
    			mLayout.removeView(mV);
    		}
    		mKeyList.clear();
    	}
    }

    /**
     * Pins a view of w by h pixels to the lower-left corner, coordinateX in from the left and
     * coordinateY up from the bottom.
     */
    public static FrameLayout.LayoutParams LeftBottomParams(final int w, final int h, final int coordinateX, final int coordinateY) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = coordinateX;
        params.bottomMargin = coordinateY;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        return params;
    }

    /**
     * Centres a w by h view horizontally along the bottom, raised coordinateY pixels.
     */
    public static FrameLayout.LayoutParams CenterBottomParams(final int w, final int h, final int coordinateX, final int coordinateY) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.bottomMargin = coordinateY;
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        return params;
    }

    /**
     * Mirror of LeftBottomParams for the lower-right corner: coordinateX becomes the right margin.
     */
    public static FrameLayout.LayoutParams RightBottomParams(final int w, final int h, final int coordinateX, final int coordinateY) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.rightMargin = coordinateX;
        params.bottomMargin = coordinateY;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        return params;
    }

    /**
     * One touchable key that holds its key code, its pressed state and the pointer pressing it. As
     * an inner class it reaches _ctx of the enclosing AnroidKeyView to send events.
     */
    public class KeyView extends FrameLayout {

        /**
         * Set by onTouchEvent just before updateView, and picks the press or release branch there.
         */
        private boolean isClick = false;
        public float touchpart_x;
        public float touchpart_y;

        public int    mKeyCode = -1;
        public int    mKeyIcon = -1;
        /**
         * -1 means no pointer holds this key; otherwise it is the MotionEvent pointer id that
         * pressed it, used to match the later release.
         */
        public int    point_Id = -1;

        public KeyView(Context act, int key_code, int key_icon) {

            super(act);
            mKeyCode = key_code;
            mKeyIcon = key_icon;
            setBackgroundResource(mKeyIcon);
        }

        public void setClick(boolean isClick) {

            this.isClick = isClick;
        }

        /**
         * A press grows the key by 4 px in width and height and a release shrinks it by the same 4
         * px, so a press followed by its release restores the size.
         */
        public void updateView() {

            int Inflate_pixels = 4;
            // The key code goes out as text, e.g. "38" for up.
            final String strkeyCode = String.valueOf(mKeyCode);

            if (isClick){

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width  += Inflate_pixels;
                layoutParams.height += Inflate_pixels;
                // setLayoutParams is called again so the changed width and height take effect in
                // layout.
                setLayoutParams(layoutParams);
                if(_ctx !=null){
                    // Each press is dispatched on the touch's thread as a KeyDownEvent carrying the
                    // key code, so it always goes out before its release.
                    _ctx.dispatchStatusEventAsync("KeyDownEvent", strkeyCode);
                    Log.i("key event ", "mKeyCode: KEYDOWN " + mKeyCode);
                    
              	}else{
              		Log.i("key event ", "Get the FREContext Error");
              	} 
                
                // Clears the press right after sending it, so the next updateView without a new
                // setClick(true) takes the release branch.
                isClick = false;
            }
            else{

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width  -= Inflate_pixels;
                layoutParams.height -= Inflate_pixels;
                setLayoutParams(layoutParams);
                if(_ctx !=null){
                	_ctx.dispatchStatusEventAsync("KeyUpEvent", strkeyCode);
               }
            }
        }
    }

    /**
     * Returns true when a touch involves a key, which the layout's touch listener passes on as
     * handled; touches elsewhere, or any touch while no keys are shown, return false.
     */
    public boolean onTouchEvent(MotionEvent event) {

        // Pointer index from the action's upper bits, as set for ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP; it is 0 for a plain ACTION_DOWN, and it is checked against the
        // pointer count before use.
        int point_index = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int touch_cnt = event.getPointerCount();
        boolean on_key = false;
        if (point_index < touch_cnt) {

            switch (event.getAction()&MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                {

                    int point_x = (int) event.getX(point_index);
                    int point_y = (int) event.getY(point_index);

                    for (int j = 0; j < mKeyList.size(); j++) {

                        KeyView mV = mKeyList.get(j);
                        // Comparisons are strict, so a touch exactly on a key's edge misses it;
                        // key bounds and event coordinates are both in mLayout's space, since the
                        // keys are its children.
                        if (point_x > mV.getLeft() && point_x < mV.getRight() && point_y > mV.getTop() && point_y < mV.getBottom()) {

                            mV.setClick(true);
                            mV.touchpart_x = point_x;
                            mV.touchpart_y = point_y;
                            // Stores the pointer id, not the index, because indices shift as other
                            // fingers lift while ids stay fixed.
                            mV.point_Id    = event.getPointerId(point_index);
                            mV.updateView();
                            on_key = true;
                            break;
                        }
                    }
                }
                break;
                // Last finger lifting: releases the first key in list order that still holds a
                // pointer id, then stops.
                case MotionEvent.ACTION_UP:
                {

                    for (int j = 0; j < mKeyList.size(); j++) {
                        KeyView mV = mKeyList.get(j);
                        if (mV.point_Id != -1) {
                            mV.setClick(false);
                            mV.updateView();
                            mV.point_Id = -1;
                            on_key = true;
                            break;
                        }
                    }
                }
                break;
                // A move only reports whether the pointer is over a key; it presses, releases or
                // switches nothing, so a finger slid off a key leaves that key pressed until the
                // finger lifts.
                case MotionEvent.ACTION_MOVE:
                {

                    int point_x = (int) event.getX(point_index);
                    int point_y = (int) event.getY(point_index);

                    for (int j = 0; j < mKeyList.size(); j++) {

                        KeyView mV = mKeyList.get(j);
                        if (point_x > mV.getLeft() && point_x < mV.getRight() && point_y > mV.getTop() && point_y < mV.getBottom()) {

                            on_key = true;
                            break;
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_POINTER_UP:
                {

                    for (int j = 0; j < mKeyList.size(); j++) {

                        KeyView mV = mKeyList.get(j);
                        // This releases the key that was pressed by the pointer with this id.
                        if (mV.point_Id == event.getPointerId(point_index)) {

                            mV.setClick(false);
                            mV.updateView();
                            mV.point_Id = -1;
                            on_key = true;
                            break;
                        }
                    }
                }
                break;
            }
        }

        return on_key;
    }
}
