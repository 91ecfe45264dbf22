// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview, no longer served): a view that blurs
// what lies behind it. Without native graphics it draws only its translucent overlay colour.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RealtimeBlurView extends View {
  private static final int OVERLAY_COLOR = 0xAAFFFFFF;
  private float mBlurRadius;

  public RealtimeBlurView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Layout attributes are ignored; the library reads radius, downsample factor and overlay
    // colour from them.
    mBlurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
  }

  public void setBlurRadius(float radius) {
    if (mBlurRadius != radius) {
      mBlurRadius = radius;
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(OVERLAY_COLOR);
  }
}
