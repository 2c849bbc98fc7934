/*
 * Shows the inherited value as a calorie count-up with its unit. The same value is also run
 * through the burgers formatter under a cheeseburgers label. Animation runs only for a non-zero
 * value.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.views.HeaderStatView;
import com.elvotec.mobilesdk.trips.model.StatType;

/**
 * {@link SingleStatItem} that displays calories
 */
public class CaloriesItem extends SingleStatItem {
    
    /**
     * Static because every instance formats the same stat type.
     */
    private static final StatType caloriesType = StatType.CALORIES;
    
    private CountUpTextView countUpText;
    private TextView valueText;
    private HeaderStatView energyStat;

    public CaloriesItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_aggregate_stat_calories, this, true);
        countUpText = (CountUpTextView)view.findViewById(R.id.countup_text);
        valueText = (TextView)view.findViewById(R.id.value_text);
        energyStat =  (HeaderStatView)view.findViewById(R.id.stat_food);
        super.setTitle(R.string.calories_burned);
    }

    @Override
    public final void refresh() {
        StatTextFormatter formatter = createFormatter(caloriesType);
        countUpText.setFormatterAndValue(formatter, value);
        // format2 is used only for its unit here; the number itself comes from the count-up view.
        valueText.setText(formatter.format2(value).unit);
        energyStat.updateValue(createFormatter(StatType.BURGERS), value, R.string.cheeseburgers);
    }

    @Override
    public final void animateIn() {
        // A zero value skips both animations, so the views keep the values set by refresh.
        if (0 != value) {
            countUpText.animateCountUp();
            energyStat.startCounters();
        }
    }
}
