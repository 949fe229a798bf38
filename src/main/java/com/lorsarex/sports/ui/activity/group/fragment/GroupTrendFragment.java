/*
 * Plots a group's daily rank as a line chart with eight points, from seven days before today
 * through today, and shows a popup with the rank and date under the user's finger. onCreate
 * registers the handler for message 45 and reads GROUP_ID. onActivityCreated resets the Y range,
 * builds the margins and popup once, draws the current values and asks GroupSyncManager for
 * ranking data. Public static helpers let outside code reach private state: setRankings stores a
 * list, recalculateScale turns it into points and a Y range and redraws, and updatePopup and
 * dismissPopup drive the popup. Double.MAX_VALUE in values marks a day without data.
 */
package com.lorsarex.sports.ui.activity.group.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupRanking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import unnamed.GroupTrendTouchListener;
import unnamed.GroupTrendHandler;
import unnamed.DensityUtil;
import unnamed.GroupSyncManager;
import unnamed.Logger;
import unnamed.MessageCenter;

/**
 * 集团排名趋势页面
 */
public class GroupTrendFragment extends Fragment {
	/**
	 * 日志
	 */
    private static final String        TAG                     = GroupTrendFragment.class.getName();
    
    /**
     * rootView
     */
	private View rootView;
	
	/**
	 * Handler
	 */
	private Handler                    handler                 = new GroupTrendHandler(this);

	/**
	 * 管理者
	 */
    private GroupSyncManager rankingManager;
    
    /**
     * 集团ID
     */
    private String groupId;
    
    /**
     * 集团排名
     */
    private ArrayList<GroupRanking> rankings = new ArrayList<GroupRanking>();
    
    /**
     * 7日信息(图表)
     * key:时间,value:排名
     */
    private Map<String, Object> valuesByDate = new HashMap<String, Object>();
    
    /**
     * 控件
     */
    private TextView              titleText;

	/**
	 * Inflated once in onActivityCreated; holds the trend line and the title text that updatePopup
	 * writes into.
	 */
	private View popupView;
	private PopupWindow popupWindow;

	/**
	 * X of the last popup placed in the middle columns; touches in the first or last column reuse
	 * it so the popup stays where it was.
	 */
	private int popupX;
	private Activity activity;
	private LinearLayout trendLine;
    
    // 图形定义
    private GraphicalView chartView;
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;
    private XYSeriesRenderer seriesRenderer;
    private XYSeries series;
    /**
     * Keeps margins and the popup from being rebuilt when the view is recreated for the same
     * fragment instance.
     */
    private boolean initialized;
    
    // 点配置
    private int                        pointCount              = 8;                    // 范围内有8点，7日内，7日前和今日
    /**
     * Initial top of the Y range, and the rank spread per 10 units of yStep in recalculateScale.
     */
    private final int                  defaultMax              = 30;
    private int                        maxY                    = defaultMax;
    private int                        minY                    = 0;
    /**
     * Distance between labelled Y values; unlabelled grid rows are placed every yStep / 10.
     */
    private int                        yStep                   = 10;
    /**
     * Index 0 is always missing after recalculateScale; indexes 1 to 7 take ranks in list order.
     */
    public double[] values = new double[pointCount];// 8个点
    private String[] dateLabels   = new String[pointCount];// 8个点对应的日期
	private int marginLeft = 0;
	private int marginRight = 0;
	private int marginTop = 0;
	private int marginBottom = 0;
    
    /**
     * 构造器
     */
    public GroupTrendFragment() {
    }
    
    /**
	 * Handler
	 * @param fragment
	 * @return
	 */
    public static Handler getHandler(GroupTrendFragment fragment) {
		return fragment.handler;
	}
	
	/**
	 * Tag
	 * @return
	 */
	public static String getLogTag() {
		return TAG;
	}

	/**
	 * rankings
	 * @param fragment
	 * @param rankings
	 * @return
	 */
	public static ArrayList setRankings(GroupTrendFragment fragment, ArrayList rankings) {
		// Only stores the list; the chart changes only after recalculateScale.
		fragment.rankings = rankings;
		return rankings;
	}

	/**
	 * popupWindow
	 * @param fragment
	 * @param touchX
	 */
	public static void updatePopup(GroupTrendFragment fragment, int touchX) {
		// popY places the popup so its height equals the chart height and it ends at the bottom of
		// the screen.
		int screenHeight = fragment.activity.getWindowManager().getDefaultDisplay().getHeight();
		int chartWidth = fragment.chartView.getWidth();
		int chartHeight = fragment.chartView.getHeight();
		int popX = touchX - fragment.popupView.getWidth() / 2;
		int popY = screenHeight - chartHeight;
		// The plot width is split into eight equal columns, e.g. chart width 800 with margins 40
		// and 40 gives avgWidth 90, and offset is the touch X measured from the left margin.
		int avgWidth = (chartWidth - fragment.marginLeft - fragment.marginRight) / fragment.pointCount; 
		int offset = touchX - fragment.marginLeft;
		String formatStr = fragment.activity.getString(R.string.group_ranking_share_content_position);
		// First column, e.g. offset under 90: the popup keeps its last X and shows day 1, the
		// first plotted point, if it has data; the text is left unchanged otherwise.
		if (offset < avgWidth) {
			if (fragment.popupWindow != null) {
				fragment.popupWindow.update(fragment.popupX, popY, -2, chartHeight);
				if (fragment.values[1] != Double.MAX_VALUE) {
					String content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[1]));
					String dateStr = fragment.dateLabels[1];
					content += "\n"+dateStr;
					fragment.titleText.setText(content);
				}
			}
		} else if (offset > avgWidth * 7 + 10) {
			// Beyond seven columns plus 10 px, e.g. offset over 640: the popup keeps its last X
			// and shows day 7. The text is formatted with the rank string only when that point has
			// data.
			if (fragment.popupWindow != null) {
				fragment.popupWindow.update(fragment.popupX, popY, -2, chartHeight);
				String content = "";
				fragment.titleText.setText(content+fragment.valuesByDate.get(fragment.dateLabels[7]) + "\n" + fragment.dateLabels[7]);
				if (fragment.values[7] != Double.MAX_VALUE) {
					content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[7]));
					String dateStr = fragment.dateLabels[7];
					content += "\n"+dateStr;
					fragment.titleText.setText(content);
				}
			}
		} else {
			// The first middle-column touch creates and shows the popup; later touches move it so
			// it stays centered on the finger.
			if (fragment.popupWindow == null) {
				fragment.popupWindow = new PopupWindow(fragment.popupView, ViewGroup.LayoutParams.WRAP_CONTENT, chartHeight);
				fragment.popupWindow.showAtLocation(fragment.chartView, Gravity.NO_GRAVITY, popX, popY);
			} else {
				fragment.popupWindow.update(popX, popY, -2, chartHeight);
			}
			String content = "";
			// Each column maps to its point, e.g. offset 200 with avgWidth 90 falls in the third
			// column and shows index 2; an offset of exactly avgWidth leaves the text empty.
			if (offset <= avgWidth) {// 0
			} else if (offset <= avgWidth * 2) {// 1
				content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[1]));
				String dateStr = fragment.dateLabels[1];
				content += "\n"+dateStr;
			} else if (offset <= avgWidth * 3) {// 2
				content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[2]));
				String dateStr = fragment.dateLabels[2];
				content += "\n"+dateStr;
			} else if (offset <= avgWidth * 4) {// 3
				content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[3]));
				String dateStr = fragment.dateLabels[3];
				content += "\n"+dateStr;
			} else if (offset <= avgWidth * 5) {// 4
				content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[4]));
				String dateStr = fragment.dateLabels[4];
				content += "\n"+dateStr;
			} else if (offset <= avgWidth * 6) {// 5
				content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[5]));
				String dateStr = fragment.dateLabels[5];
				content += "\n"+dateStr;
			} else if (offset <= avgWidth * 7) {// 6
				content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[6]));
				String dateStr = fragment.dateLabels[6];
				content += "\n"+dateStr;
			} else {
				content = String.format(formatStr, fragment.valuesByDate.get(fragment.dateLabels[7]));
				String dateStr = fragment.dateLabels[7];
				content += "\n"+dateStr;
			}
			fragment.titleText.setText(content);
			fragment.popupX = popX;
		}
	}
	
	/**
	 * 获取组ID
	 * @param fragment
	 * @return
	 */
	public static String getGroupId(GroupTrendFragment fragment) {
		return fragment.groupId;
	}
	
	/**
	 * 获取同步排名
	 * @param fragment
	 * @return
	 */
	public static GroupSyncManager getRankingManager(GroupTrendFragment fragment) {
		return fragment.rankingManager;
	}
	
	/**
	 * 重新计算范围
	 * @param fragment
	 */
	public static void recalculateScale(GroupTrendFragment fragment) {
		// 计算
		double max = 0, min = 0;
		// At most seven rankings are copied into values[1..7]; slots past the list's end keep what
		// they held before.
		int endPos = fragment.pointCount - 1;
		fragment.values[0] = Double.MAX_VALUE;
		if (fragment.rankings != null && fragment.rankings.size() > 0) {
			// 使排名放在7个点内
			for (int i = 0; i < fragment.rankings.size(); i++) {
				GroupRanking plateRanking = fragment.rankings.get(i);
				if (i >= endPos) {
					break;
				}
				fragment.values[i + 1] = plateRanking.rank;
			}
			// Min and max skip MAX_VALUE slots left unfilled, so fewer than seven rankings still
			// give a usable range.
			for (int i = 1; i < fragment.values.length; i++) {
				double d = fragment.values[i];
				if (d == Double.MAX_VALUE) {
					continue;
				}
				if (i == 1) {
					max = d;
					min = d;
				} else {
					if (d > max) {
						max = d;
					}
					if (d < min) {
						min = d;
					}
				}
			}
			// 计算Y上各点对应的间隔
			fragment.yStep = ((int)(max - min) / fragment.defaultMax + 1) * 10;
			// 算最大值
			if (max > fragment.maxY) {
				// yStep grows by 10 per 30 ranks of spread, e.g. ranks 12 to 75 give (63 / 30 + 1)
				// * 10 = 30. maxY is then rounded up to the next step, or raised a full step when
				// already on one: 75 becomes 90. maxY only grows here; onActivityCreated resets
				// it.
				int mod = (int)max % fragment.yStep;
				if (mod != 0) {
					fragment.maxY = (int)max + (fragment.yStep - mod);
				} else {
					fragment.maxY = (int)max + fragment.yStep;
				}
			}
			// 算最小值,避免将数据置于底部
			if ((min > fragment.yStep && fragment.maxY > fragment.defaultMax) || min < fragment.minY || (int)(max - min) > fragment.defaultMax) {
				// minY drops to the step at or below min, or a full step lower when min is already
				// on one. For ranks 50 to 60, yStep is 10, maxY 70 and minY 40. When min is not
				// above yStep, minY keeps its value.
				if (min > fragment.yStep) {
					int mod = (int)min % fragment.yStep;
					if (mod != 0) {
						fragment.minY = (int)min - mod;
					} else {
						fragment.minY = (int)min - fragment.yStep;
					}
				}
			}
		}
		// 显示
		fragment.setupChart();
	}

	/**
	 * 消失popupWindow
	 * @param fragment
	 */
	public static void dismissPopup(GroupTrendFragment fragment) {
		// Clearing the reference makes the next middle-column touch create and show a fresh popup.
		if (fragment.popupWindow != null) {
			if (fragment.popupWindow.isShowing()) {
				fragment.popupWindow.dismiss();
			}
			fragment.popupWindow = null;
		}
	}

    /**
     * 创建
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 记录日志
		Logger.log(TAG, "onCreate");
		// Registered for message 45 for the fragment's whole life; onDestroy unregisters the same
		// handler.
		MessageCenter.registerHandler(45, handler);
		// 初始化变量
		// 同步排名
		rankingManager = GroupSyncManager.getInstance();
		Bundle arguments = getArguments();
		// The arguments are required here; getArguments returning null would throw.
		groupId = arguments.getString("GROUP_ID");

		// Every point starts as missing until rankings arrive.
		for (int i = 0; i < pointCount; i++) {
			values[i] = Double.MAX_VALUE;
		}
	}

    /**
     * 创建视图
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_group_trend, null, false);
		}
		// The cached view may still be attached to a previous parent; remove it from there if so.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
			parent.removeView(rootView);
		}
        // 记录日志
        Logger.log(TAG, "onCreateView");
		return rootView;
	}

    /**
     * 销毁
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		MessageCenter.unregisterHandler(45, handler);
	}

    /**
     * 绑定
     */
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
        // 记录日志
        Logger.log(TAG, "onAttach");
		
	}

    /**
     * 创建时
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 记录日志
        Logger.log(TAG, "onActivityCreated");
        
        // Each new view starts from the default 0 to 30 range, which recalculateScale then widens
        // for the data.
        maxY = defaultMax;
        minY = 0;
        if (!initialized) {
        	// 获取图表边距
        	marginLeft = (int)activity.getResources().getDimension(R.dimen.group_trend_left);
        	marginRight = (int)activity.getResources().getDimension(R.dimen.group_trend_right);
        	marginTop = (int)activity.getResources().getDimension(R.dimen.group_trend_top);
        	marginBottom = (int)activity.getResources().getDimension(R.dimen.group_trend_bottom);
        	
        	// 初始化弹窗
        	popupView = View.inflate(activity, R.layout.pop_group, null);
        	trendLine = (LinearLayout) popupView.findViewById(R.id.pop_group_trend_line);
        	titleText = (TextView) popupView.findViewById(R.id.pop_group_trend_title);
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) trendLine.getLayoutParams();
        	// Sets the popup's trend line bottom margin to the chart's bottom margin plus 36 dp.
        	lp.bottomMargin = marginBottom + DensityUtil.dipToPx(activity, 36.0F);
        	trendLine.setLayoutParams(lp);
        	
        	initialized = true;
        }
        
        // 设置
        setupChart();
        
        // 请求排名
        this.rankingManager.sendRankingMessage(handler, groupId);
        // 发送请求
        GroupSyncManager groupSyncManager = this.rankingManager;
        String data = groupId;
        ArrayList<String> groupIds = new ArrayList<String>();
        groupIds.add(data);
        // Posts message 21 to the manager's handler, carrying a one-element list with this group's
        // id.
        groupSyncManager.handler.sendMessage(groupSyncManager.handler.obtainMessage(21, groupIds));
    }
    
    /**
	 * Chart内容
	 */
	private void setupChart() {
		// Get a 7 day's date
		Calendar now = Calendar.getInstance();
		// Starting seven days back gives eight MM-dd labels, from seven days before today through
		// today.
		now.add(Calendar.DAY_OF_MONTH, -7);
		Date today = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		for (int i = 0; i < pointCount; i++) {
			today = now.getTime();
			dateLabels[i] = sdf.format(today);
			now.add(Calendar.DAY_OF_MONTH, 1);
			
			// Popup text looks up ranks by these labels; a missing point is stored as (int)
			// Double.MAX_VALUE, which is Integer.MAX_VALUE.
			valuesByDate.put(dateLabels[i], (int)values[i]);
		}

		// 初始化点风格
		if (seriesRenderer == null) {
			// Styles are created on the first call only; later calls reuse the same renderer
			// objects.
			seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(activity.getResources().getColor(R.color.line_green));
			seriesRenderer.setPointStyle(PointStyle.CIRCLE);
			seriesRenderer.setFillPoints(true);
		}

		// 初始化图形风格
		if (renderer == null) {
			renderer = new XYMultipleSeriesRenderer();
			renderer.setAxisTitleTextSize(40f);
			renderer.setChartTitleTextSize(40f);
			renderer.setLabelsTextSize(24f);
			renderer.setPointSize(10f);
			renderer.setChartTitle("");
			renderer.setXAxisMin(0);
			renderer.setXAxisMax(pointCount);
			renderer.setLabelsColor(Color.GRAY);
			renderer.setAxesColor(Color.TRANSPARENT);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			// 四边margin: 上、左、下、右
			renderer.setMargins(new int[] { marginTop, marginLeft, marginBottom, marginRight });
			renderer.setMarginsColor(activity.getResources().getColor(R.color.text_white));
			renderer.setZoomButtonsVisible(false);
			renderer.setZoomEnabled(false, false);
			renderer.setPanEnabled(false, false);
			renderer.setShowLegend(false);
			renderer.setShowGridX(true);
			renderer.setShowGridY(true);
			renderer.setShowCustomTextGrid(true);
			renderer.setShowGridY(true);
			renderer.setBackgroundColor(activity.getResources().getColor(R.color.transparent_background));
			renderer.setApplyBackgroundColor(true);
		} else {
			// 重新设置值
			renderer.removeAllRenderers();
			renderer.clearYTextLabels();
		}
		renderer.addSeriesRenderer(seriesRenderer);
		renderer.setYAxisMin(minY);
		renderer.setYAxisMax(maxY);
		// 设置坐标点
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		// X轴日期标签
		for (int z = 1; z < renderer.getXAxisMax(); z++) {
			if (z == 1) {
				renderer.addXTextLabel(z,dateLabels[z]);
			} else {
				String MonthDay = dateLabels[z];
				if (!TextUtils.isEmpty(MonthDay)) {
					String[] str = MonthDay.split("-");
					if (str != null && str.length > 1) {
						renderer.addXTextLabel(z,str[1]);
					}
				}
			}
		}
		// 因是排名，Y应该是倒过来，把30(或者为60..,也就是maxY对应成为数值为0）
		int valueY = maxY;
		int len = yStep / 10;
		for (int i = minY; i <= maxY; i += len) {
			if (i % yStep == 0) {
				renderer.addYTextLabel(valueY,String.valueOf(i));
			} else {
				renderer.addYTextLabel(valueY,"");
			}
			// 常规变小
			valueY -= len;
		}

		// 更新数据集
		updateDataset();

		// 验证参数
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
		}
		
		// 显示
		if (chartView == null) {
			// The chart view is built and added to rootView once; later calls only repaint it with
			// the refreshed dataset and renderer.
			chartView = new GraphicalView(activity, new LineChart(dataset, renderer));
			chartView.setOnTouchListener(touchListener);
			chartView.setBackgroundColor(activity.getResources().getColor(R.color.transparent_background));
			ViewGroup trendPane = (ViewGroup) rootView;
			trendPane.addView(chartView);
		} else {// 重新设置值
			chartView.repaint();
		}
	}

	/**
	 * 更新数据集
	 */
	private void updateDataset() {
		// 数据集
		if (dataset == null) {
			dataset = new XYMultipleSeriesDataset();
		} else {
			dataset.clear();
		}
		// 更新对应点
		if (series == null) {
			series = new XYSeries("");
		} else {
			series.clear();
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i] != Double.MAX_VALUE) {// 获取各点值
				// Ranks are flipped into the same inverted Y scale as the labels, e.g. range 0 to
				// 30 puts rank 5 at y 25. Missing points keep Double.MAX_VALUE, far above maxY.
				series.add(i, maxY - values[i] + minY);
			} else {
				series.add(i, values[i]);
			}
		}
		dataset.addSeries(series);
	}
	
    /**
	 * 图表曲线触摸事件的监听器
	 */
    public View.OnTouchListener touchListener = new GroupTrendTouchListener(this);
}
