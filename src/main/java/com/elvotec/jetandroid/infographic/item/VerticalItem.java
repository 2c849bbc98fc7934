/*
 * Shows a trip's aggregate vertical stat as a counting number with its unit. When a best value
 * exists, it also draws a vertical bar graph with an activity legend and a personal-record badge.
 * refresh reads aggregateStat, hasBest, bestValue and isRecord from inherited state and does
 * nothing while aggregateStat is null. animateIn is guarded the same way, so both stay idle until
 * a stat is assigned.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.views.BargraphView;
import com.elvotec.jetandroid.views.LegendView;
import com.elvotec.jetandroid.views.PRView;
import com.elvotec.mobilesdk.trips.model.StatType;

public class VerticalItem extends AggregateStatItem
{
  private final StatType statType = StatType.VERTICAL;
  private BargraphView bargraph;
  private CountUpTextView countUpText;
  private TextView valueText;
  private LegendView legend;
  private ImageView icon;
  private PRView prView;

  public VerticalItem(Context context, int titleResId, int iconResId)
  {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.infographic_item_verticalitem, this, true);
    this.bargraph = ((BargraphView)view.findViewById(R.id.graph_bar));
    this.bargraph.setVertical(true);
    this.countUpText = ((CountUpTextView)view.findViewById(R.id.text_count_value));
    this.valueText = ((TextView)view.findViewById(R.id.text_sub_value));
    this.legend = ((LegendView)view.findViewById(R.id.view_legend));
    this.icon = ((ImageView)view.findViewById(R.id.icon_sport_icon));
    this.icon.setImageResource(iconResId);
    this.icon.setColorFilter(getResources().getColor(R.color.jet_color_gray_2));
    this.prView = ((PRView)view.findViewById(R.id.pr));
    super.setTitle(titleResId);
  }

  @Override
  public final void refresh()
  {
    if (this.aggregateStat != null)
    {
      double[] breakdown = this.aggregateStat.getBreakdown(this.statType);
      int[] colors = getResources().getIntArray(R.array.activity_colors);
      StatTextFormatter formatter = createFormatter(this.statType);
      if (this.hasBest)
      {
        // The legend is set only when there is a breakdown to label. The bar graph still receives
        // the breakdown even when it is null or empty.
        if ((breakdown != null) && (breakdown.length > 0))
          this.legend.setLegend(colors, getResources().getStringArray(R.array.activity_breakdown));
        this.bargraph.setBars(breakdown, this.aggregateStat.total, this.bestValue, colors);
        StatTextFormatter.StatString bestString = formatter.format2(this.bestValue);
        // The badge uses the first activity color and the best value, split into number and unit.
        this.prView.setPrDetails(colors[0], bestString.value, bestString.unit);
        this.prView.setIsPR(this.isRecord);
      }
      this.countUpText.setFormatterAndValue(formatter, this.aggregateStat.total);
      // The count-up view shows the formatted total, while this text shows only its unit.
      this.valueText.setText(formatter.format2(this.aggregateStat.total).unit);
    }
  }

  @Override
  public final void animateIn()
  {
    if (this.aggregateStat != null)
    {
      this.countUpText.animateCountUp();
      this.bargraph.playGrowAnimation();
    }
  }
}
