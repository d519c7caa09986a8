/*
 * Keeps an editable four-cornered crop region over an image inside a parent view. The corners are
 * stored as interleaved x,y values, alongside the midpoints of the four edges. setup copies the
 * corners and reorders them so they run around the shape. Touch handling then calls getHit to pick
 * the nearest corner or edge midpoint, after which movePointBy, moveBorderByOffset, move or scale
 * change the corners, refusing steps that would leave the image rectangle. draw dims the view
 * outside the shape, strokes the outline and places handle bitmaps. For edge drags,
 * getDragBorderPonits hands out a rotated copy of the corners, and updateRegion takes an edited
 * copy back and undoes that rotation.
 */
package com.pelrofen.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.View;

public class LSHightlightRegion {
    
	/**
	 * Parent view; draw casts it to EditImageView, and move and scale invalidate it.
	 */
	View mParent;
    
    Paint mLinePaint = new Paint();
    Paint mBgPaint = new Paint();
    /**
     * Handle bitmap; it stays null if decoding ran out of memory, and draw then skips every
     * handle.
     */
    private Bitmap mCorner;
    private Bitmap mDrag1;
    private Bitmap mDrag2;
    Path mPath;
    /**
     * Half the handle bitmap width, used to offset handles onto their points; it is static, so the
     * most recently constructed instance sets it for all.
     */
    public static int PEAKSIZE = 10;    
    private boolean mVisible = true;
    private boolean mAvaliable = true;
    private boolean mInvisible = false;
    
    /**
     * Corner i (0 to 3) sits at indexes 2i and 2i+1; public methods number the corners 1 to 4.
     */
    float []mDrawPoints = new float[8];
    /**
     * Midpoint i is the middle of the edge from corner i to corner i+1, wrapping from the last
     * corner back to the first.
     */
    float []mMidponits = new float[8];

    private final String TAG = "HightlightRegion";
    public static final int LINE_COLOR = 0xFF19BC9C;
    private boolean mEnableDrawPoints=true;
    private int region=100;
	/**
	 * 1-based corner chosen by getHit, or -1 after a miss.
	 */
	int 	mDragPointIndex;
	/**
	 * 1-based edge chosen by getHit; edge 1 joins corners 1 and 2, and edge 4 joins corners 4 and
	 * 1.
	 */
	int		mDragBorderIndex;
	final int DIF = 100;
	RectF mImageRect;

    public LSHightlightRegion(View parent, int cornerId) {
		mParent = parent;	
		
		mPath = new Path();

		mBgPaint.setARGB(0x40, 0x32, 0x32, 0x32);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setAntiAlias(true);

		mLinePaint.setStrokeWidth(3);
		
		// touch hot region around corners and midpoints, in dp
		region = 48;
		// At a density of 2.0, 48 dp becomes (int)(96 + 0.5) = 96 pixels of hit radius.
		region = dp2px(region);
		try {
			// An out-of-memory error is logged and leaves the bitmaps null instead of failing
			// construction.
			mCorner = BitmapFactory.decodeResource(parent.getResources(), cornerId);
		} catch (OutOfMemoryError err) {
			Log.e(TAG, "OutOfMemoryError ", err);
		}

		// Both edge handles reuse the corner bitmap.
		mDrag1 = mCorner;
		mDrag2 = mCorner;
		if (mDrag1 != null)
			PEAKSIZE = mDrag1.getWidth() / 2;
		else
			Log.d(TAG, "HightlightRegion mCorner == null");
	}	

	/**
	 * Rejects anything but exactly eight values; the rectangle is copied, so later changes to the
	 * caller's RectF do not move the bounds.
	 */
	public void setup(RectF imageRect, float []points) throws IllegalArgumentException {
		
		if (points == null || points.length != 8)
			throw new IllegalArgumentException("int points[]");
		
		mImageRect = new RectF(imageRect);
		for (int i = 0; i < 8; i++) {
			mDrawPoints[i] = points[i];
		}
		// Reordering before computing midpoints makes each midpoint fall on a real edge rather
		// than on a diagonal.
		reorder(mDrawPoints);
		updateMidponits();
		
	}
	
	public void reorderRegion() {
		reorder(mDrawPoints);
	}

	public void setLinePaintColor(int linePaintColor) {
		if (mLinePaint!=null) {
			mLinePaint.setColor(linePaintColor);
		}

	}
	public void enableDrawPoints(boolean enable) {
		mEnableDrawPoints = enable;
	}
	
	/**
	 * Half-open test after truncating to int, so a point on the right or bottom edge counts as
	 * outside; with no image rect, every point is outside and nothing can move before setup.
	 */
	private boolean outOfImage(float newx, float newy) {
		if (mImageRect == null)
			return true;

		RectF rect = mImageRect;
		if (rect != null && !rect.contains((int)newx, (int)newy))
			return true;				

		return false;
	}	

	/**
	 * Unlike the two-argument form, these bounds are inclusive, so the target may lie exactly on
	 * any edge of the image rect.
	 */
	private boolean outOfImage(float x0, float y0, float dx, float dy) {
		float newx = x0 + dx;
		float newy = y0 + dy;			
		if (mImageRect == null)
			return true;

		RectF rect = mImageRect;
		if (newx < rect.left) 
			return true;
		if (newy < rect.top) 
			return true;
		if (newx > rect.right)
			return true;
		if (newy > rect.bottom)
			return true;	 

		return false;
	}		
	
	/**
	 * Reorders four interleaved points in place so that consecutive points are adjacent corners.
	 */
	public static void reorder(float []points) {
		// sort the four points by y, then fix the order of the last two
		int len = 3;
		// Three bubble-sort passes over four points; only a strictly greater y swaps, so points
		// with equal y keep their order.
		for (int k = len; k > 0; --k) {
			for (int i = 0; i < k; ++i) {
				if (points[i*2+1] > points[i*2+3]) {
					float n = points[i*2];
					points[i*2] = points[i*2+2];
					points[i*2+2] = n;
					n = points[i*2+1];
					points[i*2+1] = points[i*2+3];
					points[i*2+3] = n;
				}
			}
		}
		
		// Line through the two middle points; when they share an x the slope stays 0, and the
		// vertical test below is used instead.
		float k = 0, b = 0;
		if (points[2] != points[4]) {
			k = (points[5]-points[3])/(points[4]-points[2]);
			b = points[5] - k*points[4];
		}
		
		float l1 = k*points[0]+b;
		float l2 = k*points[6]+b;
		boolean reorder = false;
		// If the first and last points lie on opposite sides of that line, the middle two are
		// opposite corners, so the last two are swapped. Example: (0,0),(10,0),(0,10),(10,10)
		// gives k = -1 and b = 10, so l1 = 10 > 0 and l2 = 0 < 10, and the result is
		// (0,0),(10,0),(10,10),(0,10).
		if (k != 0||b != 0) { 
			if ((l1 > points[1] && l2 < points[7]) || (l1 < points[1] && l2 > points[7])) 
				reorder = true;
		} else {
			//x, y 平行 
			if ((points[0] > points[2] && points[6] < points[2]) || (points[0] < points[2] && points[6] > points[2])) 	
				reorder = true;
		}
		
		if (reorder) {				
			float n = points[4];
			points[4] = points[6];
			points[6] = n;
			n = points[5];
			points[5] = points[7];
			points[7] = n;
		}		
	}
    
    /**
     * Swaps the second and fourth points, reversing the direction of travel while keeping the
     * first point first; arrays not of length 8 are left alone.
     */
    public static void orderByAntiClockwise(int []points) {
		if (points != null && points.length == 8) {
			int n = points[2];
			points[2] = points[6];
			points[6] = n;
			n = points[3];
			points[3] = points[7];
			points[7] = n;
		}
	}
	
	public static void orderByAntiClockwiseF(float []points) {
		if (points != null && points.length == 8) {
			float n = points[2];
			points[2] = points[6];
			points[6] = n;
			n = points[3];
			points[3] = points[7];
			points[7] = n;
		}	
	}
	
	
	/**
	 * Expects corners in the rotated order from getDragBorderPonits; it returns false without
	 * changes for null input, a wrong length or a region that is too small.
	 */
	public boolean updateRegion(float []points) {
		if (points == null || points.length != 8)
			return false;
		
		float hl = 0, lh = 0;
		// In the rotated array, points 0 and 3 and points 1 and 2 are the ends of the two edges
		// next to the dragged one. Even edges compare their x spans and odd edges their y spans,
		// and the larger span must reach 20 pixels.
		if (mDragBorderIndex%2 == 0) {
			hl =  Math.abs(points[0] - points[6]);
			lh =  Math.abs(points[2] - points[4]);
		} else {
			hl =  Math.abs(points[1] - points[7]);
			lh =  Math.abs(points[3] - points[5]);
		}
		float l = hl > lh? hl: lh;
		boolean isTooSmallRegion = l < 20;
		if (isTooSmallRegion) {
			Log.d(TAG, "isTooSmallRegion");
			return false;
		}
		// This rotates the caller's array in place before a reversed copy comes back.
		float []region = restoreDragBorderPonits(points);
		for (int i = 0; i < 8; i++) {
			mDrawPoints[i] = region[i];
		}
		updateMidponits();
		
		return true;
	}
	
	/**
	 * Recomputes every midpoint from the current corners; the loop covers edges 1 to 3, and the
	 * last two lines close edge 4 back to corner 1.
	 */
	private void updateMidponits() {	
		for (int i = 1; i < 4; ++i) {
			int j = i*2;
			mMidponits[j-2]= (mDrawPoints[j-2] + mDrawPoints[j])/2;
			mMidponits[j-1] = (mDrawPoints[j-1] + mDrawPoints[j+1])/2;
		}
		
		int n = 6;
		mMidponits[n] = (mDrawPoints[n] + mDrawPoints[n-6])/2;
		mMidponits[n + 1] = (mDrawPoints[n+1] + mDrawPoints[n- 5])/2;		
	}
	
	/**
	 * Moves the corner chosen by the last getHit, and does nothing when none is chosen.
	 */
	public void movePointBy(float dx, float dy) {
		if (mDragPointIndex > 0) {		
			float x = mDrawPoints[mDragPointIndex*2-2];
			float y = mDrawPoints[mDragPointIndex*2-1];
			// Resolves the index again to the first corner at the same coordinates, so when two
			// corners coincide the lower-numbered one moves.
			for (int i = 1; i < 5; ++i) {	
				int j = i*2;
				if (mDrawPoints[j - 2] == x && mDrawPoints[j - 1] == y) {
					mDragPointIndex = i;
					break;
				}						
			}
			movePointBy(mDragPointIndex, dx, dy);
		}
	}
	
	/**
	 * Moves corner i (1-based) only if its target stays within the image rect, then refreshes the
	 * midpoints; the parent is not invalidated here.
	 */
	private void movePointBy(int i, float dx, float dy) {
		int j = i*2;
		float x = mDrawPoints[j- 2];
		float y = mDrawPoints[j-1];
		if (!outOfImage(x, y, dx, dy)) {
			mDrawPoints[j-2] += dx;
			mDrawPoints[j-1] += dy;		
			updateMidponits();
		}
		
	}	
	
	/**
	 * Translates all four corners or none: the first loop checks every target and returns at the
	 * first one outside the image.
	 */
	public void move(float dx, float dy)  {
		for (int i = 1; i < 5; ++i) {
			int j = i*2;
			float x = mDrawPoints[j-2] + dx;
			float y = mDrawPoints[j-1] + dy;
			if (outOfImage(x, y))
				return;
		}


		for (int i = 1; i < 5; ++i) {
			int j = i*2;
			mDrawPoints[j-2] += dx;
			mDrawPoints[j-1] += dy;
		}
		
		// Midpoints are not updated here; draw recomputes them.
		mParent.invalidate();
	}
	
    /**
     * dx and dy are scale factors about the center, not offsets: a corner at (20,10) with center
     * (10,10) and dx 1.5 goes to (25,10). Any corner leaving the image cancels the whole change.
     */
    public void scale(float dx, float dy, float centerX, float centerY) {
		for (int i = 1; i < 5; ++i) {
			int j = i*2;
			float x = (mDrawPoints[j-2]-centerX)*dx+centerX;
			float y = (mDrawPoints[j-1]-centerY)*dy+centerY;
			if (outOfImage(x, y))
				return;
		}
		
		for (int i = 1; i < 5; ++i) {
			int j = i*2;			
			mDrawPoints[j-2] = (mDrawPoints[j-2]-centerX) * dx + centerX;
			mDrawPoints[j-1] = (mDrawPoints[j-1]-centerY) * dy + centerY;
		}
		
		mParent.invalidate();
		
	}
    
    /**
     * Tests the axis-aligned bounding box of the corners, so a point just outside a slanted edge
     * can still count as inside.
     */
    public boolean inside(float x, float y) {
		float minx = Float.MAX_VALUE; 
		float miny= Float.MAX_VALUE;
		float maxx = 0; 
		float maxy = 0;
		   for (int i = 0; i < 4; ++i) {
		    	int j = i*2;
		    	if (minx > mDrawPoints[j]) 
		    		minx = mDrawPoints[j];
		   		if (miny > mDrawPoints[j+1]) 
		   			miny = mDrawPoints[j+1];
		   		
		   		if (maxx < mDrawPoints[j]) 
		   			maxx = mDrawPoints[j];
		   		if (maxy < mDrawPoints[j+1]) 
		   			maxy = mDrawPoints[j+1];
		    	
		    }
		   
		RectF r = new RectF(minx, miny, maxx, maxy);
		return r.contains(x, y);	
	}
	
	/**
	 * Returns 1 to 4 for the nearest corner, 5 to 8 for the nearest edge midpoint, or -1 if
	 * nothing lies within the hit radius.
	 */
	public int getHit(float x, float y) {
		int index = -1;
		double minDif = Double.MAX_VALUE;
		// Only a strictly smaller distance replaces the best, so on ties a higher-numbered corner
		// wins and any corner beats a midpoint.
		for (int i = 4; i > 0; --i) {
			int j = i*2;
			double dif = Math.sqrt((mDrawPoints[j - 2] - x)*(mDrawPoints[j - 2]
					 - x) +(mDrawPoints[j - 1] - y)*(mDrawPoints[j - 1] - y));
			if (minDif > dif) {
				minDif = dif;
				index = i;
			}
		}
		
		for (int i = 4; i > 0; --i) {
			int j = i*2;
			double dif = Math.sqrt((mMidponits[j - 2] - x)*(mMidponits[j - 2] - x) +(mMidponits[j - 1] - y)*(mMidponits[j - 1] - y));
			if (minDif > dif) {
				minDif = dif;
				index = i + 4;
			}
		}
		
		// A miss clears the corner index but leaves the edge index as it was.
		if (index < 0 || minDif >= region) {
			mDragPointIndex = -1;
			return -1;
		}
		
		// Only the index for the kind of handle hit is written; the other keeps its previous
		// value.
		if (index <= 4)
			mDragPointIndex = index;
		else
			mDragBorderIndex = index - 4;
		
		return index;		
		 
	}	
	
	public Point getPoint() {		
		return getPoint(mDragPointIndex);
	}	
	
	/**
	 * The index is 1-based and out-of-range values give null; coordinates are truncated to int.
	 */
	public Point getPoint(int index) {		
		if (index > 0 && index < 5)
			return new Point((int)(mDrawPoints[index*2-2]), (int)(mDrawPoints[index*2-1]));
		
		return null;
	}	
	
	public Point getMidpoint() {		
		return getMidpoint(mDragBorderIndex);
	}

	public Point getMidpoint(int index) {				
		if (index > 0 && index < 5)
			return new Point((int)(mMidponits[index*2-2]), (int)(mMidponits[index*2-1]));
		
		return null;		
	}
	
	/**
	 * Edge n moves corners n and n+1, with edge 4 wrapping to corner 1; with no edge chosen,
	 * nothing moves.
	 */
	public void moveBorderByOffset(float dx, float dy) {				
		int index1 = 4;
		int index2 = 3;
		if (mDragBorderIndex == 1) {
			index1 = 1;
			index2 = 2;
		} else if (mDragBorderIndex == 2) {
			index1 = 2;
			index2 = 3;
		} else if (mDragBorderIndex == 3) {
			index1 = 3;
			index2 = 4;
		} else if (mDragBorderIndex == 4) {
			index1 = 4;
			index2 = 1;
		} else {
			return;
		}
		
		// Each end is checked on its own, so one end can move while the other is held at the image
		// edge, tilting the edge.
		moveOnePoint(index1, dx, dy);
		moveOnePoint(index2, dx, dy);
		updateMidponits();
	}
	
		/**
		 * Like the private movePointBy but without refreshing midpoints, so both ends move before
		 * the single refresh.
		 */
		private void moveOnePoint(int i, float dx, float dy) {
		int j = i*2;
		float x = mDrawPoints[j- 2];
		float y = mDrawPoints[j-1];
		if (!outOfImage(x, y, dx, dy)) {
			mDrawPoints[j-2] += dx;
			mDrawPoints[j-1] += dy;		
		}	
	}
	
	public Point getCenterPoint() {
		// The cast applies to the sum before integer division, so x values of 1, 2, 3 and 5 give
		// 11 / 4 = 2.
		Point p = new Point((int)(mDrawPoints[0] + mDrawPoints[2] + mDrawPoints[4] + mDrawPoints[6])/4,
				(int)(mDrawPoints[1]			 + mDrawPoints[3] + mDrawPoints[5] + mDrawPoints[7])/4);
		return p;
    }
	
	/**
	 * Passing true hides the region: draw does nothing while the flag is set.
	 */
	public void setInvisible(boolean visible) {
		mInvisible = visible;
	}
	
    public void draw(Canvas canvas) {
    	if (!mInvisible) {
	    	mPath.reset();
		    mPath.moveTo(mDrawPoints[0], mDrawPoints[1]);
		    mPath.lineTo(mDrawPoints[2], mDrawPoints[3]);
		    mPath.lineTo(mDrawPoints[4], mDrawPoints[5]);
		    mPath.lineTo(mDrawPoints[6], mDrawPoints[7]);
		    mPath.lineTo(mDrawPoints[0], mDrawPoints[1]);
		    
			canvas.save();		
		    try {			
				// Cuts the region out of the clip so the dim fill lands only outside it; if the
				// canvas rejects the clip, the error is logged and the fill covers the region too.
				canvas.clipPath(mPath, Region.Op.DIFFERENCE);
			} catch (java.lang.UnsupportedOperationException e) {
				Log.e(TAG, "UnsupportedOperationException=", e);
			}
			// dim everything outside the region
			Rect r = ((EditImageView)mParent).getDisplayedBitmapRect();
			if (r == null) {
				r = new Rect();
				mParent.getDrawingRect(r);
			}
			canvas.drawRect(r, mBgPaint); 
			// Restoring before the outline stops the clip from cutting into the stroke.
			canvas.restore();
			
			canvas.drawPath(mPath, mLinePaint);
					 
			// Midpoints are refreshed here because move and scale change the corners without doing
			// so.
			updateMidponits();
			if (mEnableDrawPoints && (mCorner != null && mDrag1 != null && mDrag2 != null)) {
				// Each handle's top-left corner is offset by PEAKSIZE on both axes to sit over its
				// point.
				canvas.drawBitmap(mCorner, mDrawPoints[0] - PEAKSIZE, mDrawPoints[1] - PEAKSIZE, null);
				canvas.drawBitmap(mCorner, mDrawPoints[2] - PEAKSIZE, mDrawPoints[3] - PEAKSIZE, null);	
				canvas.drawBitmap(mCorner, mDrawPoints[4] - PEAKSIZE, mDrawPoints[5] - PEAKSIZE, null);
				canvas.drawBitmap(mCorner, mDrawPoints[6] - PEAKSIZE, mDrawPoints[7] - PEAKSIZE, null);
				canvas.drawBitmap(mDrag1, mMidponits[0] - PEAKSIZE, mMidponits[1] - PEAKSIZE, null);	
				canvas.drawBitmap(mDrag2, mMidponits[2] - PEAKSIZE, mMidponits[3] - PEAKSIZE, null);
				canvas.drawBitmap(mDrag1, mMidponits[4] - PEAKSIZE, mMidponits[5] - PEAKSIZE, null);	
				canvas.drawBitmap(mDrag2, mMidponits[6] - PEAKSIZE, mMidponits[7] - PEAKSIZE, null);	
			}		
    	}		
    }    
    
    public float[] getDrawRegion() {
    	float []points = new float[8];
    	for (int i = 0; i < 8; i++) {
			points[i] = mDrawPoints[i];
		}
		
		return points;
	}
	
	/**
	 * Returns the corners in reverse order, rotated so the dragged edge's ends come first: edge 1
	 * gives corners 2,1,4,3; edge 2 gives 3,2,1,4; edge 3 gives 4,3,2,1; and edge 4 gives 1,4,3,2.
	 */
	public float[] getDragBorderPonits() {
    	float []rotateRegion = new float[8];
    	for (int i = 0; i < 8; i++) {
    		// Even indexes read x from 6-i and odd ones read y from 8-i, so i = 0 and 1 take
    		// corner 4's x and y.
    		if (i%2 == 0)
    			rotateRegion[i] = mDrawPoints[6-i];
    		else
    			rotateRegion[i] = mDrawPoints[8-i];
		}
    	
    	 switch(mDragBorderIndex){
    	 	case 1 :
    	 		moveArray(rotateRegion, 2);		
    	 		break;
    	 	case 2 :
    	 		moveArray(rotateRegion, 1);
    	 		break;
    	 	case 4 :
    	 		moveArray(rotateRegion, 3);
    	 		break;
    	 }
    	
		return rotateRegion;
	}	
	
	/**
	 * Undoes getDragBorderPonits: rotating by 2, 3 or 1 points completes a full turn of four for
	 * edges 1, 2 and 4, and the reversal is its own inverse.
	 */
	private float[] restoreDragBorderPonits(float[] rotateRegion) {
		
		
		switch(mDragBorderIndex){
   	 	case 1 :
   	 		moveArray(rotateRegion, 2);
   	 		break;      	 		
   	 	case 2 :
   	 		moveArray(rotateRegion, 3);
   	 		break;
   	 	case 4 :
   	 		moveArray(rotateRegion, 1);
   	 		break;
   	 	}
		
		float []points = new float[8];		
		for (int i = 0; i < 8; i++) {
			if (i%2 == 0)
				points[i] = rotateRegion[6-i];
			else
	    		points[i] = rotateRegion[8-i];
			
	    	
		}
		
		return points;
	}
	
	// rotates the point array left by start points
	private void moveArray(float []p, int start) {
		// Bad input leaves the array untouched, and a start of 0 or 4 leaves it unchanged; with
		// start 1, corners a,b,c,d become b,c,d,a.
		if (p == null || p.length != 8 || start > 4 || start < 0)
			 return;
		
		float []n = new float[16];
		for (int i = 0; i < 16; i++) {
			n[i] = p[i%p.length];
		}
		for (int i = 0; i < 8; ++i) {
			p[i] = n[start*2+i%p.length];
		}		
		
	}
	public void setVisibility(boolean visibility)
	{
		mVisible = visibility;
	}
	/**
	 * Sets the visible flag to match availability.
	 */
	public void setAvailability(boolean avalability)
	{
		mAvaliable = avalability;
		if(avalability)
		{
			mVisible = true;
		}
		else
		{
			mVisible = false;
		}	
	}
	public boolean isAvailable()
	{
		return mAvaliable;
	}
	
	/**
	 * Uses the system display density and adds 0.5 before truncating, which rounds positive values
	 * to the nearest pixel.
	 */
	public int dp2px(float dpValue) {
	    final float scale = Resources.getSystem().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}	
}
