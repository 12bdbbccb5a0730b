/*
 * Displays a background picture scaled to fit and centred in the view, records freehand strokes
 * with undo and redo, and keeps a list of text and image objects drawn over those strokes. When
 * text or sticker mode is on, touches go to CustomTouch, which calls back
 * getDraggableObjectAtPoint, getPositionAndScale and setPositionAndScale; otherwise the down, move
 * and up handlers build a stroke. While any image object exists and animation is enabled, each
 * onDraw posts frameRunnable 100 ms later, which advances every image object's frame and
 * invalidates, so the view keeps redrawing; a touch-down pauses this loop and a touch-up resumes
 * it. getBitmapList renders one frame per step of the longest sticker sequence and
 * prepareAnimation writes those frames to a GIF file on external storage.
 */
package com.km.funnyfaceanimation.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.km.funnyfaceanimation.R;
import com.km.funnyfaceanimation.beans.Constants;
import com.km.funnyfaceanimation.beans.Drawing;
import com.km.funnyfaceanimation.beans.Stickers;
import com.km.funnyfaceanimation.utils.AnimatedGifEncoder;
import com.km.funnyfaceanimation.utils.BitmapUtil;
import com.km.funnyfaceanimation.utils.CustomTouch;
import com.km.funnyfaceanimation.utils.ImageObject;
import com.km.funnyfaceanimation.utils.Layer;
import com.km.funnyfaceanimation.utils.SaveTask;
import com.km.funnyfaceanimation.utils.ScalingUtilities;
import com.km.funnyfaceanimation.utils.TextObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a picture, records freehand drawing paths and, in text or sticker
 * mode, lets text and animated sticker objects be dragged, scaled and rotated
 * through the multitouch controller.
 */
public class DrawView extends View implements CustomTouch.CommonListener {

	/**
	 * Background picture, already scaled to the view in setPicture; picRect is its centred bounds
	 * and also the clip for strokes and objects.
	 */
	private Bitmap mPicBmp;
	private Rect picRect;
	public interface ClickListener{
		void onClickListener(Object object,CustomTouch.PointInfo touchPoint,int code);
	}
	/**
	 * Holds TextObject and ImageObject entries in drawing order: index 0 is drawn first, and hit
	 * testing runs from the end so the topmost entry wins.
	 */
	private ArrayList<Object> mImages = new ArrayList<Object>();
	/**
	 * One Layer per non-sticker image added through init; rearrange renumbers the first
	 * getLayers().size() entries of mImages alongside these layers.
	 */
	private ArrayList<Layer> mLayers = new ArrayList<Layer>();
  
    // Multitouch controller for text and sticker objects
    private CustomTouch multiTouchController = new CustomTouch(this);

    // To prevent needing to continuously create and GC the currTouchPoint
    private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();

    /**
     * While true, onDraw draws circles at the current touch points whenever a touch is down.
     */
    private boolean mShowDebugInfo = true;


    /**
     * These are bit flags tested with &; mUIMode cycles 0, 1, 2, giving uniform scale without
     * rotation, rotation with uniform scale, and anisotropic scale without rotation.
     */
    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

    private int mUIMode = UI_MODE_ROTATE;

    private Paint debugPaint = new Paint();
	/**
	 * Holds a decoded sticker frame only until it is handed to its object, after which the field
	 * is set back to null.
	 */
	private Bitmap mFrameBitmap;

	private boolean isTextMode;
	private boolean isStickerMode;

	private Handler mHandler;
	private Context mContext;

	private Paint drawPaint;
	private Path path;
	private float mOldX, mOldY;
	private int drawColor=Constants.DEFAULT_DRAW_COLOR ;
	private int strokeWidth=Constants.DEFAULT_BRUSH_SIZE ;
	/**
	 * Committed strokes are drawn in list order; undonePaths acts as a stack that onClickRedo pops
	 * from.
	 */
	private ArrayList<Drawing> mDrawingList;
	private ArrayList<Drawing> undonePaths ;
	private ClickListener mListener;
	/**
	 * Gate checked by onDraw before it posts frameRunnable; touch handling toggles it.
	 */
	private boolean mIsShowAnimation =true;
	// Advances every sticker to its next animation frame
	Runnable frameRunnable=new Runnable() {
		
		public void run() {
			int n=mImages.size();
			for(int i=0;i<n;i++)
			{
				if(mImages.get(i) instanceof ImageObject)
				{
					ImageObject imgObject=(ImageObject)mImages.get(i);
					// The frame at the current index is decoded before the index advances; with
					// size 4 and index 3 frame 3 is shown and the index wraps to (3+1)%4 = 0.
					int id = imgObject.getmBitmapId();
					int index = imgObject.getmBitmapIndex();
					int size = imgObject.getmBitmapListSize();
					int[] selectedArray = Stickers.STICKER_ARRAY[id];
					mFrameBitmap = BitmapFactory.decodeResource(getResources(), selectedArray[index]);
					index = (index + 1) % size;
					imgObject.setmBitmapIndex(index);
					imgObject.setBitmap(mFrameBitmap);
				}
				
			}
			// Clearing the field keeps onDetachedFromWindow from recycling a bitmap that now
			// belongs to the last object.
			mFrameBitmap=null;
			// The redraw runs onDraw, which posts this runnable again, so frames keep advancing
			// every 100 ms.
			invalidate();
		}
	};
	
    /**
     * Each constructor chains to the three-argument one.
     */
    public DrawView(Context context) {
		this(context, null);
		initViews(context);
	}

	public DrawView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initViews(context);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	


	

	/**
	 * Configures the live stroke paint from the current color and width, with round joins and caps
	 * and antialiasing.
	 */
	private void initViews(Context context) {

		drawPaint = new Paint();
		mContext=context;
		drawPaint.setStrokeWidth(strokeWidth);
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setColor(drawColor);
		path = new Path();

		mDrawingList = new ArrayList<Drawing>();
		undonePaths = new ArrayList<Drawing>();
		mHandler=new Handler();
		

	}

	/**
	 * Text objects and stickers are appended at the end, so they draw above every earlier entry.
	 */
	public void init(Object img) {
		

	    // An image that is not a sticker is inserted before the first sticker, or before the last
	    // entry, and gets a Layer with a 50x50 thumbnail. The cast on existing entries assumes
	    // every current entry is an ImageObject.
	    if(img instanceof ImageObject && !((ImageObject)img).isSticker())
		{
	        Layer layer = new Layer();
	        // With [A, S] where S is a sticker, index 1 matches and the image goes between them as
	        // [A, img, S]; with only [A], index 0 matches because it is the last entry, giving
	        // [img, A].
	        for (int i = 0; i < mImages.size(); i++) {
	            if (((ImageObject)mImages.get(i)).isSticker() || mImages.size() == i + 1) {
	            mImages.add(i, img);
	            break;
	            }
	            }
	        // On an empty list the loop never runs, so the image is appended here.
	        if (mImages.size() == 0) {
	            mImages.add(img);
	        }
	        // The new layer takes the next position, the number of layers before it.
	        layer.setPosition(getLayers().size());

	        // The thumbnail is always 50x50, whatever the source aspect ratio.
	        Bitmap bitmapThumb = Bitmap.createScaledBitmap(((ImageObject)img).getBitmap(), 50, 50, true);
	        layer.setThumb(bitmapThumb);
	        getLayers().add(layer);
		}else
		    mImages.add(img);
		
	}
	
	/**
	 * The sticker branch loads the last entry at pos; the other branch finds the same slot init
	 * inserted into and loads the entry just before the first sticker or the last entry. Both
	 * branches read the list, so they expect it to be non-empty.
	 */
	public void loadImages(Context context,boolean isSticker, int[]pos ) {

	    Resources res = context.getResources();
	    int n = mImages.size();
	    if(isSticker){
	        if(mImages.get(n-1) instanceof ImageObject )
	        {
	            ((ImageObject)mImages.get(n-1)).load(res, pos);
	        }

	    }else
	    {
	        for (int i = 0; i < mImages.size(); i++) {
	            if (mImages.get(i) instanceof ImageObject) {
	                if (((ImageObject)mImages.get(i)).isSticker()|| mImages.size() == i + 1) {

	                    ((ImageObject)mImages.get(i == 0 ? 0 : i - 1)).load(res, pos);
	                    return;
	                }
	            } else {
	                if (((TextObject)mImages.get(i)).isSticker()|| mImages.size() == i + 1) {

	                    ((ImageObject)mImages.get(i == 0 ? 0 : i - 1)).load(res, pos);
	                    return;
	                }
	            }
	        }
	    }
	}
	/**
	 * Loads the last entry: a text object around centre cx, cy inside box, or an image at cx, cy
	 * truncated to whole pixels.
	 */
	public void loadImages(Context context,float cx,float cy,RectF box) {

		Resources res = context.getResources();
		int n = mImages.size();
 
		if(mImages.get(n-1) instanceof TextObject)
		{
			((TextObject)mImages.get(n-1)).load(res, cx,cy,box);
		}else if(mImages.get(n-1) instanceof ImageObject)
		{
			((ImageObject)mImages.get(n-1)).load(getResources(), new int[]{(int)cx,(int)cy});
		}
		invalidate();
	}

	/**
	 * get the number of stickers
	 */
	public int getStickersCount() {
		return mImages.size();
	}

	public int getLayersCount() {
		return mLayers.size();
	}

	/**
	 * Stores the listener that onDoubleTap notifies; this overload takes a ClickListener and is
	 * separate from the long-click listener that View keeps.
	 */
	public void setOnLongClickListener(ClickListener listener) {
		mListener = listener;
	}
    /**
     * Draw the picture, the drawn paths and the objects, and the touch points if
     * currently in debugging mode.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The picture is drawn before clipping, so clipping limits only what follows.
        if(mPicBmp != null)
        {
        	canvas.drawBitmap(mPicBmp, picRect.left, picRect.top, null);   
        }
       // Strokes and objects outside the picture bounds are hidden; with no picture the clip is
       // the whole view.
       if(picRect != null)
       {
    	   canvas.clipRect(picRect);
       }else
       {
    	   canvas.clipRect(0, 0, getWidth(), getHeight());
       }
		for (Drawing d : mDrawingList) {
			Path p = d.getPath();
			Paint paint = d.getPaint();
			canvas.drawPath(p, paint);
		}
		// The stroke still in progress is drawn with the live paint, above the committed strokes.
		canvas.drawPath(path, drawPaint);
		

        int n = mImages.size();
        for (int i=0; i<n; i++) {

        	if(mImages.get(i) instanceof TextObject)
        	{
        		((TextObject)mImages.get(i)).draw(canvas);
        	}else
        	{
        		((ImageObject)mImages.get(i)).draw(canvas);
        	}
        }

        if (mShowDebugInfo) {
            printOnScreen(canvas);
        }
       // Posting here on every redraw drives the animation loop.
       if(isFireStickerAdded() && mIsShowAnimation)
       {
    	   mHandler.postDelayed(frameRunnable, 100);
       }

    }
    
    /* cycles through the UI modes */
    public void trackballClicked() {
        // Steps through 0, 1, 2 and back to 0.
        mUIMode = (mUIMode + 1) % 3;
        invalidate();
    }

	private void printOnScreen(Canvas canvas) {

        /* Show Touch Points, at most two points at a time */
        if (currTouchPoint.isDown()) {
            debugPaint.setColor(0xFF000000 | Color.RED);
            debugPaint.setStrokeWidth(1);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setAntiAlias(true);
            float[] xs = currTouchPoint.getXs();
            float[] ys = currTouchPoint.getYs();
            float[] pressures = currTouchPoint.getPressures();
            int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
            for (int i=0; i<numPoints; i++) {
                // The radius is pressure times 40, so a pressure of 0.5 gives a 20-pixel circle.
                canvas.drawCircle(xs[i], ys[i], (pressures[i]*20.0f)*2, debugPaint);
            }
            if (numPoints == 2) {
                debugPaint.setStrokeWidth(2);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], debugPaint);
            }
        }
    }

    /**
     * In text or sticker mode let the multi touch controller handle the event,
     * otherwise draw a path.
     */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// Animation is paused on touch-down before the event is routed, so frames do not change
		// under the finger.
		manageAnimationAtTouch(event);
		boolean eventStatus = true;

		if (isTextMode) {
			eventStatus = multiTouchController.onTouchEvent(event);
		} else if (isStickerMode) {
			 eventStatus = multiTouchController.onTouchEvent(event);
		} else {

			// getAction is compared with single-pointer codes only; any other action still reaches
			// the invalidate below.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				onTouchDown(event);
				break;

			case MotionEvent.ACTION_MOVE:
				onTouchMove(event);
				break;

			case MotionEvent.ACTION_UP:
				onTouchUp(event);
				break;
			}
			invalidate();
		}
		return eventStatus;
	}
	/**
	 * release drawing the path
	 */
	private void onTouchUp(MotionEvent event) {

		// Ends the curve at the last point. The Paint is copied so later brush or color changes
		// leave committed strokes alone, and a fresh Path is created so the next onTouchDown reset
		// does not clear the stored one.
		path.lineTo(mOldX, mOldY);

		mDrawingList.add(new Drawing(path, strokeWidth,drawColor,new Paint(drawPaint)));
		path = new Path();
		

	}
	/**
	 * move on drawing the path
	 */
	private void onTouchMove(MotionEvent event) {

		// Uses the previous point as the control point and the midpoint as the end, which smooths
		// the stroke; from (10,10) to (20,30) the curve ends at (15,20).
		path.quadTo(mOldX, mOldY, (event.getX() + mOldX) / 2,
				(event.getY() + mOldY) / 2);
		mOldX = event.getX();
		mOldY = event.getY();

	}
	/**
	 * start draw the line with the down tracked position.
	 */
	private void onTouchDown(MotionEvent event) {
		path.reset();
		path.moveTo(event.getX(), event.getY());
		mOldX = event.getX();
		mOldY = event.getY();
	}

	public void setTextMode(boolean state) {
		isTextMode = state;
	}

	public void setStickerMode(boolean state) {
		isStickerMode = state;
	}

    /* CustomTouch.CommonListener callbacks */

    /**
     * Pass touched object to the controller
     */
	public Object getDraggableObjectAtPoint(CustomTouch.PointInfo touchPoint) {

		float x = touchPoint.getX();
		float y = touchPoint.getY();
		Object im;
		int n = mImages.size();
		// Walks from the end so the topmost object under the point is returned.
		for (int i = n - 1; i >= 0; i--) {
			im = mImages.get(i);
			if (im instanceof TextObject && ((TextObject) im).containsPoint(x, y)) {
				return im;
			} else if (im instanceof ImageObject && ((ImageObject) im).containsPoint(x, y)) {
				return im;
			}
		}

		return null;
	}

	/**
	 * Only records the touch for the debug circles; no selection state is kept here.
	 */
	public void selectObject(Object img, CustomTouch.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        invalidate();
    }

	public void getPositionAndScale(Object img, ImageObject.PositionAndScale objPosAndScaleOut) {

		if (img instanceof TextObject) {
			TextObject obj = (TextObject) img;
			// The uniform scale is the mean of both axes, so scaleX 1.0 and scaleY 2.0 give 1.5;
			// the mode flags decide which of uniform scale, per-axis scale and rotation the
			// controller may change.
			objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
					(obj.getScaleX() +obj.getScaleY()) / 2,
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
					obj.getScaleX(),obj. getScaleY(),
					(mUIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
		} else {
			ImageObject obj = (ImageObject) img;
			objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
					(obj.getScaleX() +obj.getScaleY()) / 2,
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
					obj.getScaleX(),obj. getScaleY(),
					(mUIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
		}
	}


    
	public boolean setPositionAndScale(Object img, ImageObject.PositionAndScale newImgPosAndScale,
			CustomTouch.PointInfo touchPoint) {

        // The touch is stored for debug drawing, and the view redraws only when the object
        // accepted the new position.
        currTouchPoint.set(touchPoint);
        boolean ok = false;
        if (img instanceof ImageObject) {
            ok = ((ImageObject)img).setPos(newImgPosAndScale);
        } else {
            ok = ((TextObject)img).setPos(newImgPosAndScale);
        }
        if (ok) {
            invalidate();
        }
        return ok;
    }

	public void onDoubleTap(Object img, CustomTouch.PointInfo touchPoint) {
		// Text gives code 12345 and images 12348; any other type keeps -1 and no callback is made.
		int requestcode = -1;
		if (img instanceof TextObject)
			requestcode = 12345;
		if (img instanceof ImageObject)
			requestcode = 12348;
		if (requestcode != -1 && mListener != null) {
			mListener.onClickListener(img, touchPoint, requestcode);

		}
	}
	
	/**
	 * Removes the object and reinserts it at newPos, then renumbers the first getLayers().size()
	 * entries and their layers so each position equals its index; those entries are cast to
	 * ImageObject.
	 */
	public void rearrange(int oldPos,int newPos,ImageObject currentObject) {
 
	    mImages.remove(currentObject);
        mImages.add(newPos, currentObject);
        for (int i = 0; i < getLayers().size(); i++) {
            ((ImageObject) mImages.get(i)).setPosition(i);
            getLayers().get(i).setPosition(i);
        }
        invalidate();
	}
	/**
	 * Removes the object, then drops the first layer whose position equals the object's position;
	 * the remaining layers keep their numbers.
	 */
	public void delete(ImageObject currentObject) {
	       mImages.remove(currentObject);
	        for (int i = 0; i < getLayers().size(); i++) {
	            if (getLayers().get(i).getPosition() == currentObject.getPosition()) {
	                getLayers().remove(i);
	                break;
	            }
	        }
	       
      
            invalidate();
}

	public ArrayList<Object> getImages() {
		return mImages;
	}
	
	public ArrayList<Layer> getLayers() {
    	return mLayers;
    }

    public void setLayers(ArrayList<Layer> mLayers) {
    	this.mLayers = mLayers;
    }
	/**
	 * Both values are 0 before the view is laid out.
	 */
	public int[] getViewDimension() {
		int[] dimension = { getWidth(), getHeight() };
		return dimension;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Frees the picture and any pending frame bitmap when the view leaves the window, then
		// requests garbage collection.
		if (mPicBmp != null) {
			mPicBmp.recycle();
			mPicBmp = null;
		}
		if (mFrameBitmap != null) {
			mFrameBitmap.recycle();
			mFrameBitmap = null;
		}	
		System.gc();
		super.onDetachedFromWindow();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}
	/**
	 * The old picture is recycled first, then the new one is decoded at view size and scaled to
	 * fit, so the view must already be laid out. On failure a toast is shown and the view is left
	 * without a picture.
	 */
	public void setPicture(String imagepath) {
		if (mPicBmp != null) {
			mPicBmp.recycle();
			mPicBmp = null;
		}
		mPicBmp = BitmapUtil.getBitmapFromUri(getContext(), getWidth(),
				getHeight(), true, null, imagepath);
		if (mPicBmp != null) {
			mPicBmp = ScalingUtilities.createScaledBitmap(mPicBmp, getWidth(),
					getHeight(), ScalingUtilities.ScalingLogic.FIT);
			picRect=getPicRect();
		} else {
			
			Toast.makeText(mContext, getResources().getString(R.string.unable_to_open), Toast.LENGTH_SHORT).show();
		}
		invalidate();
	}
	
	public float getDistance(float x1,float y1,float x2,float y2)
	{
		// Euclidean distance; (0,0) to (3,4) gives 5.
		return (float) (Math.sqrt(Math.pow(Math.abs(x1-x2),2)+ Math.pow(Math.abs(y1-y2),2)));
	}
	public void removeText(TextObject textObject) {
		mImages.remove(textObject);
		invalidate();
		
	}
	public void removeSticker(ImageObject imgObject) {
		mImages.remove(imgObject);
		invalidate();
	}
	public void removeListener()
	{
		mListener=null;
		
	}
	/**
	 * True whenever any text or image object exists; strokes alone do not count.
	 */
	public boolean isImageModified() {
		return mImages.size()>0;
	}
	/**
	 * Affects only the live and future strokes, because committed strokes keep their own Paint
	 * copy.
	 */
	public void setBrushSize(int size) {
		strokeWidth=size;
		drawPaint.setStrokeWidth(strokeWidth);	
		invalidate();
	}
	public void setDrawColor(int color) {
		drawColor = color;
		drawPaint.setColor(drawColor);
		invalidate();	
	}

	/**
	 * Renders the whole view, picture, strokes and objects, into a view-sized RGB_565 bitmap,
	 * which has no alpha.
	 */
	public Bitmap getBitmap() {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		draw(c);
		return b;
	}
	
	public void onClickUndo() {
		if (mDrawingList.size() > 0) {
			// Undo and redo move the most recent stroke between the two lists in last-in,
			// first-out order.
			undonePaths.add(mDrawingList.remove(mDrawingList.size() - 1));
			invalidate();
		}

	}
	public void onClickRedo() {
		if (undonePaths.size() > 0) {
			mDrawingList.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}

	}
	
	private Rect getPicRect() {
		
	    // Centres the bitmap; a 1080-wide view and an 800-wide bitmap give left 140 and right 940.
	    final int left = (getWidth() - mPicBmp.getWidth() ) / 2;
		final int right= left + mPicBmp.getWidth();
		final int top=(getHeight() - mPicBmp.getHeight() ) / 2;
		final int bottom=top + mPicBmp.getHeight();
	
		Rect rect = new Rect(left, top, right,
				bottom);		
		return rect;
	}
	public void getBitmapList() {
		ArrayList<Bitmap> bitmapList =new ArrayList<Bitmap>();
		
		// Frame count is the longest sticker sequence; shorter ones wrap by the modulo, so with
		// lengths 6 and 4 starting at 0 the 4-frame sticker shows 0,1,2,3,0,1.
		int maxStickerLength =calculateMaxStickerLenght();
		for (int i = 0; i < maxStickerLength; i++) {
			Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.RGB_565);
			Canvas c = new Canvas(b);

			int n = mImages.size();
			for (int j = 0; j < n; j++) {
				if (mImages.get(j) instanceof ImageObject) {
					ImageObject imgObject = (ImageObject) mImages.get(j);
					int id = imgObject.getmBitmapId();
					int index = imgObject.getmBitmapIndex();
					int size = imgObject.getmBitmapListSize();
					int[] selectedArray = Stickers.STICKER_ARRAY[id];
					mFrameBitmap = BitmapFactory.decodeResource(
							getResources(), selectedArray[index]);
					index = (index + 1) % size;
					imgObject.setmBitmapIndex(index);
					imgObject.setBitmap(mFrameBitmap);
					mFrameBitmap=null;
				}
			}
			// Areas of the new RGB_565 bitmap left unpainted stay black, and the frame is then
			// passed to cropSavingImageByColor with black.
			draw(c);  
			b=SaveTask.cropSavingImageByColor(b,Color.BLACK);
			bitmapList.add(b);
		}
		prepareAnimation(bitmapList);	
	}
	
	public void prepareAnimation(ArrayList<Bitmap> bitmapList)
	{
		AnimatedGifEncoder encoder =new AnimatedGifEncoder();
		encoder.setRepeat(0);
		FileOutputStream outStream=null;
		// Output folder is named after the app_name string under the external storage root; the
		// file name is the current time in milliseconds plus the extension constant.
		String path = (Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name));
        File dir =  new File(path);
        if(!dir.exists())
            dir.mkdir();
		File file =new File(dir, System.currentTimeMillis()+Constants.FILE_EXTENSION);
    	 try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			outStream =new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Frames are written in list order, then the bitmaps are recycled and the list cleared, so
		// the caller's list cannot be reused afterwards.
		encoder.start(outStream);
		for(Bitmap bitmap : bitmapList){
		encoder.addFrame(bitmap);
		}
		encoder.finish();
		for(Bitmap bitmap : bitmapList)
		bitmap.recycle();
		bitmapList.clear();
	 }
	/**
	 * Cancels pending frameRunnable posts and every other queued message on the handler; the next
	 * onDraw posts again if animation is enabled.
	 */
	public void setSelecteFire(int[] fireArray) {
		mHandler.removeCallbacks(frameRunnable);
		mHandler.removeCallbacksAndMessages(null);	
}
	
	/**
	 * True as soon as any ImageObject exists, whether or not it is a sticker.
	 */
	public boolean isFireStickerAdded()
	{
		int n = mImages.size();
		for(int i=0;i<n;i++)
		{
			if(mImages.get(i) instanceof ImageObject )
			{
			  return true;
			}
		}
		return false;
	}
	public void setShowAnimation(boolean isSet) {
		this.mIsShowAnimation=isSet;
	}
	public boolean getShowAnimation() {
		return this.mIsShowAnimation;
	}
	
	/**
	 * Down pauses animation; up resumes it, and in text or sticker mode also invalidates, since
	 * that path does not invalidate on its own, which restarts the onDraw loop.
	 */
	private void manageAnimationAtTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setShowAnimation(false);
			break;

		case MotionEvent.ACTION_UP:
			setShowAnimation(true);
			if(isTextMode||isStickerMode)
				invalidate();
			break;
		}
		
	}
	/**
	 * Returns the largest frame count among image objects, or 0 when there are none, in which case
	 * getBitmapList renders no frames.
	 */
	private int calculateMaxStickerLenght() {

		int n=mImages.size();
		int maxStickerLength=0;
		for(int i=0;i<n;i++){
			if(mImages.get(i) instanceof ImageObject)
			{
			int lenght=(((ImageObject) mImages.get(i)).getmBitmapListSize());		
			if(lenght>maxStickerLength)
				maxStickerLength=lenght;
		}
		}
		return maxStickerLength;
	}
}
