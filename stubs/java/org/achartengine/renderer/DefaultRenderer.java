// Stand-in for achartengine's DefaultRenderer (not served by any registry): only the members this app calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * How the pie is drawn: background, label and legend text, margins, start angle, and one
 * SimpleSeriesRenderer (colour) per slice. Labels and legend are shown, as in achartengine.
 * Zoom buttons, click and selectable buffer are kept but the stand-in view does not act on them.
 */
public class DefaultRenderer {

	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int labelsColor = Color.LTGRAY;
	private float chartTitleTextSize = 15;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private int[] margins = new int[] { 20, 30, 10, 20 };
	private boolean zoomButtonsVisible;
	private float startAngle;
	private boolean clickEnabled;
	private int selectableBuffer = 15;
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setChartTitleTextSize(float textSize) {
		chartTitleTextSize = textSize;
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public void setLegendTextSize(float textSize) {
		legendTextSize = textSize;
	}

	/** top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	/** Degrees, clockwise from three o'clock, where the first slice starts. */
	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public synchronized void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	// ---- read by the chart view in org.achartengine ----

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public int[] getMargins() {
		return margins;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public synchronized int getSeriesRendererCount() {
		return renderers.size();
	}

	public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
