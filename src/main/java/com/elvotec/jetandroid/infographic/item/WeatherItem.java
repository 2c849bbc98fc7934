/*
 * Shows a trip's weather: a condition icon and description, temperature split into value and unit,
 * and wind direction as a compass label. Wind speed, precipitation and humidity appear in animated
 * stat views. The public weather field must be set before refresh, which reads it without a null
 * check. animateIn then starts the counters of those three stat views; the icon, temperature and
 * text are set without animation.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.jetandroid.views.HeaderStatView;
import com.elvotec.mobilesdk.trips.model.StatType;
import com.elvotec.mobilesdk.trips.model.TripWeather;

public class WeatherItem extends SubsectionItem {

    private static final String TAG = WeatherItem.class.getName();

    /**
     * The ordinal of its icon enum indexes both the description array and the icon resource array.
     * Both arrays must therefore list entries in the enum's order and hold at least as many
     * entries as the enum.
     */
    public TripWeather weather;
    private ImageView iconView;
    private TextView valueText;
    private TextView unitText;
    private TextView descriptionText;
    private TextView windText;
    private HeaderStatView speedStat;
    private HeaderStatView precipitationStat;
    private HeaderStatView humidityStat;

    public WeatherItem(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View containerView = inflater.inflate(R.layout.infographic_item_weatheritem, this, true);
        super.setTitle(R.string.weather);

        iconView = (ImageView) containerView.findViewById(R.id.icon_weather);
        valueText = (TextView) containerView.findViewById(R.id.text_temperature_value);
        unitText = (TextView) containerView.findViewById(R.id.text_temperature_unit);
        descriptionText = (TextView) containerView.findViewById(R.id.text_weather_description);
        windText = (TextView) containerView.findViewById(R.id.text_weather_wind);
        speedStat = (HeaderStatView) containerView.findViewById(R.id.stat_value_speed);
        precipitationStat = (HeaderStatView) containerView.findViewById(R.id.stat_value_precipitation);
        humidityStat = (HeaderStatView) containerView.findViewById(R.id.stat_value_humidity);
    }

    @Override
    public final void refresh() {

        // Set the icon
        iconView.setImageResource(getWeatherIconResId());

        // Set the temperature
        StatTextFormatter.StatString tempString = createFormatter(StatType.TEMPERATURE).format2(weather.temperature);
        // format2 splits the formatted temperature so the number and the unit go into separate
        // views.
        valueText.setText(tempString.value);
        unitText.setText(tempString.unit);

        // Set weather description
        descriptionText.setText(getWeatherDescription());

        // Setup the wind
        windText.setText(Util.toCompassDirection(weather.windBearing));
        // The wind text holds only the compass direction derived from the bearing; the speed goes
        // to its own stat view.
        speedStat.updateValue(createFormatter(StatType.SPEED), weather.windSpeed, R.string.wind_speed);
        precipitationStat.updateValue(createFormatter(StatType.PRECIPITATION), weather.precipitationAmount, R.string.precipitation);
        humidityStat.updateValue(createFormatter(StatType.HUMIDITY), weather.humidity, R.string.humidity);
    }

    private String getWeatherDescription(){
        String[] descriptions = getResources().getStringArray(R.array.weather_description_strings);
        // An ordinal past the end of the array throws ArrayIndexOutOfBoundsException.
        return descriptions[weather.icon.ordinal()];
    }

    private int getWeatherIconResId(){
        TypedArray arrayIcons = getResources().obtainTypedArray(R.array.weather_icons);
        // Returns -1 when that array entry is not a resource. The TypedArray is recycled right
        // after reading, as Android requires for obtained typed arrays.
        final int iconResId = arrayIcons.getResourceId(weather.icon.ordinal(), -1);
        arrayIcons.recycle();
        return iconResId;
    }

    @Override
    public final void animateIn() {
        speedStat.startCounters();
        precipitationStat.startCounters();
        humidityStat.startCounters();
    }

}
