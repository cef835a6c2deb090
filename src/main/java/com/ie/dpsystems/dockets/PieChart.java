/*
 * Shows a pie chart screen built with AChartEngine. onCreate styles the renderer and attaches a
 * chart view bound to mSeries. It then calls fillPieChart, which adds one slice per grouped
 * element of DocketHistory.GV_pieChartGroup. The view is repainted as slices arrive because they
 * are added after the view exists. The back image closes the activity.
 */
package com.ie.dpsystems.dockets;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ie.dpsystems.abmservice.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChart extends Activity {

	public static final String TYPE = "type";

	// Piechart Sample Code
	int[] pieChartValues = { 25, 15, 20, 40};

	/**
	 * Slice colours, used in turn and repeating after the fifth slice.
	 */
	private static int[] COLORS = new int[] { 
			Color.argb(200, 246, 155, 0) 
			, Color.argb(200, 129, 195, 29) 
			, Color.argb(200, 62, 173, 219) 
			, Color.argb(200, 229, 66, 115) 
			, Color.argb(200, 148, 141, 139)
	};

	private CategorySeries mSeries = new CategorySeries("");

	private DefaultRenderer mRenderer = new DefaultRenderer();

	private GraphicalView mChartView;

	private ImageView btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pie_chart);

		// White background
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);

		// Labels Color
		mRenderer.setLabelsColor(Color.BLACK);

		// Chart Header Size
		mRenderer.setChartTitleTextSize(20);

		mRenderer.setLabelsTextSize(15);

		// Chart Legends Size
		mRenderer.setLegendTextSize(15);

		// Margin
		mRenderer.setMargins(new int[] { 20, 30, 15, 0 });
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setStartAngle(90);

		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
			mRenderer.setClickEnabled(true);
			mRenderer.setSelectableBuffer(10);
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			mChartView.repaint();
		}

		fillPieChart();

		btn_back = (ImageView) findViewById(R.id.pie_btn_back);
		btn_back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void fillPieChart() {

		// GV_pieChartGroup must already be set before this screen opens; each call appends slices,
		// so calling it twice doubles them.
		DocketHistory.Group group = DocketHistory.GV_pieChartGroup;
		for (int i = 0; i < group.GroupedElements.length; i++) {
			mSeries.add(group.GroupedElements[i].Name, group.GroupedElements[i].Value );
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			// The newest slice's index picks its colour modulo five: the sixth slice reuses the
			// first colour.
			renderer.setColor(COLORS[(mSeries.getItemCount() - 1) % COLORS.length]);
			mRenderer.addSeriesRenderer(renderer);

			if (mChartView != null) {
				mChartView.repaint();
			}
		}

	}

	/**
	 * Returns the group at index GV_album_id of GV_docketJSON only when that reply exists and
	 * GV_docketSummaryJSON is null; in every other case it returns null.
	 */
	public DocketHistory.Group fillPiechartwithJSONdata() {

		DocketHistory.Group group = null;

		int group2workOn = DocketHistory.GV_album_id;

		DocketHistory.JsonGroupReply jgr = DocketHistory.GV_docketJSON;
		DocketHistory.GroupsSummaryList jgr2 = DocketHistory.GV_docketSummaryJSON;

		if ((jgr == null) && (jgr2 == null)) {

		} else {
			if (jgr2 == null) {
				group = jgr.Groups[group2workOn];
			} else {
			}

		}
		return group;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
