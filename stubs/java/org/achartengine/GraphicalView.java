// Stand-in for achartengine's GraphicalView (not served by any registry): only the members this app calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Draws the pie: one slice per series item, its sweep proportional to the item's value, filled
 * with its series renderer's colour, starting at the renderer's start angle; each slice labelled
 * with its category outside the pie, and a legend (colour square + category) along the bottom.
 */
public class GraphicalView extends View {

	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	/** Redraws with the series and renderers as they are now; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		int[] margins = renderer.getMargins(); // top, left, bottom, right
		float left = margins[1];
		float top = margins[0];
		float right = getWidth() - margins[3];
		float bottom = getHeight() - margins[2];

		// Items without a renderer, and renderers without an item, are left out here.
		// Achartengine's pie chart takes a renderer for every item instead and fails when one is
		// missing.
		int count = Math.min(series.getItemCount(), renderer.getSeriesRendererCount());
		float legendSize = renderer.getLegendTextSize();
		float legendHeight = count > 0 ? legendSize * 2 : 0;
		bottom -= legendHeight;

		double total = 0;
		for (int i = 0; i < count; i++) {
			total += series.getValue(i);
		}

		float labelSize = renderer.getLabelsTextSize();
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		float radius = Math.min(right - left, bottom - top) * 0.35f;
		if (total > 0 && radius > 0) {
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			float angle = renderer.getStartAngle();
			for (int i = 0; i < count; i++) {
				float sweep = (float) (series.getValue(i) / total * 360);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(renderer.getSeriesRendererAt(i).getColor());
				canvas.drawArc(oval, angle, sweep, true, paint);

				// Label: a short line from the slice's middle to its category name.
				double mid = Math.toRadians(angle + sweep / 2);
				float cos = (float) Math.cos(mid);
				float sin = (float) Math.sin(mid);
				paint.setColor(renderer.getLabelsColor());
				paint.setStrokeWidth(1);
				canvas.drawLine(cx + radius * cos, cy + radius * sin, cx + (radius + 10) * cos,
						cy + (radius + 10) * sin, paint);
				paint.setTextSize(labelSize);
				paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
				canvas.drawText(series.getCategory(i), cx + (radius + 14) * cos,
						cy + (radius + 14) * sin + labelSize / 3, paint);
				angle += sweep;
			}
		}

		// Legend
		float x = left;
		float y = bottom + legendHeight / 2;
		paint.setTextSize(legendSize);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < count; i++) {
			String category = series.getCategory(i);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawRect(x, y - legendSize / 2, x + legendSize, y + legendSize / 2, paint);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(category, x + legendSize * 1.5f, y + legendSize / 3, paint);
			x += legendSize * 3 + paint.measureText(category);
		}
	}
}
