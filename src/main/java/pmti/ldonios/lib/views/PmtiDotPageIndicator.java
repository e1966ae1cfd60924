/*
 * Draws a horizontal row of outlined circles, one per page, plus a filled circle marking the
 * current page, all sized from the view's measured dimensions. The constructor reads the stroke
 * color, fill color, page count and stroke width from XML attributes, then creates one
 * anti-aliased Paint. onDraw reuses that single Paint, switching its style and color between the
 * filled dot and the outlines. The color and page setters store the value, then invalidate and
 * request layout so the row is redrawn.
 */
package pmti.ldonios.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenbetia.ldonios.lib.R;

/**
 * Indicates what page we're in as seen on a row of circular dots
 */
public class PmtiDotPageIndicator extends View {

  private Paint circlePaint;

  private int dotsStrokeColor;
  private int dotsFillColor;
  private int pageCount;
  /**
   * Zero-based index of the filled dot, matching outline i when equal to i; it is not clamped, so
   * values outside 0..pageCount-1 draw the fill beyond the row.
   */
  private int currPageCount;
  private int strokeWidth;

  public PmtiDotPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Each attribute defaults to 0, so an unset color is fully transparent, and a page count of 0
    // draws no outlines though the filled dot is still drawn.
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PmtiDotPageIndicator, 0, 0);
    try {
      dotsStrokeColor = typedArray.getInteger(R.styleable.PmtiDotPageIndicator_dotsStrokeColor, 0);
      dotsFillColor = typedArray.getInteger(R.styleable.PmtiDotPageIndicator_dotsFillColor, 0);
      pageCount = typedArray.getInteger(R.styleable.PmtiDotPageIndicator_pageCount, 0);
      strokeWidth = typedArray.getInteger(R.styleable.PmtiDotPageIndicator_strokeWidth, 0);
    } finally {
      // Recycling in finally returns the TypedArray even when a read throws.
      typedArray.recycle();
    }

    init();
  }

  private void init() {
    // Set up the paint with AntiAlias.
    circlePaint = new Paint();
    circlePaint.setAntiAlias(true);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    circlePaint.setStrokeWidth(strokeWidth);

    // The division is done on ints before widening, so a width of 201 gives centerX 100.
    float centerX = getMeasuredWidth() / 2;
    float centerY = getMeasuredHeight() / 2;
    float radius = 0;
    int padding = 25;

    // The radius comes from the smaller half-dimension: a 400x80 view gives centerY 40 and radius
    // 40*.5-10 = 10, and centerY below 20 yields a negative radius.
    if (centerX > centerY) {
      radius = (float) (centerY * .5 - 10);
    } else {
      radius = (float) (centerX * .5 - 10);
    }

    // Each dot takes its diameter plus 25 of padding, so with radius 10 and 3 pages the width is
    // 45*3 = 135.
    float totalWidth = (radius * 2 + padding) * pageCount;

    float viewOffset = centerX + radius + 12;

    circlePaint.setStyle(Paint.Style.FILL);
    circlePaint.setColor(dotsFillColor);
    // The fill is painted before the outlines, so each stroke is drawn over the filled dot's edge.
    canvas.drawCircle(viewOffset + (radius * 2 + padding) * currPageCount - totalWidth / 2, centerY, radius,
                      circlePaint);

    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setColor(dotsStrokeColor);
    for (int i = 0; i < pageCount; i++) {
      // With centerX 200 and radius 10, viewOffset is 222, and the three dots fall at 154.5, 199.5
      // and 244.5.
      float xPos = viewOffset + (radius * 2 + padding) * i - totalWidth / 2;
      canvas.drawCircle(xPos, centerY, radius, circlePaint);
    }
  }

  public int getDotsStrokeColor() {
    return dotsStrokeColor;
  }

  public void setDotsStrokeColor(int dotsStrokeColor) {
    this.dotsStrokeColor = dotsStrokeColor;

    invalidate();
    requestLayout();
  }

  public int getDotsColorFill() {
    return dotsFillColor;
  }

  public void setDotsColorFill(int dotsColorFill) {
    this.dotsFillColor = dotsColorFill;

    invalidate();
    requestLayout();
  }

  public int getCurrPageCount() {
    return currPageCount;
  }

  public void setCurrPageCount(int currPageCount) {
    this.currPageCount = currPageCount;

    invalidate();
    requestLayout();
  }

  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;

    invalidate();
    requestLayout();
  }

  public int getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(int strokeWidth) {
    this.strokeWidth = strokeWidth;
  }
}
