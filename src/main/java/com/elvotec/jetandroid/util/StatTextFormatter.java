/*
 * Turns a raw stat number into display text plus a unit label. The UNIT_TYPE and StatType fixed at
 * construction choose the conversion and the rendering. format2 switches on the stat type: it
 * converts and rounds inline, or hands durations to formatDuration and altitude and vertical
 * values to formatElevation. It wraps the result in a StatString, whose value and unit callers can
 * show separately or joined. The two static DecimalFormat instances are shared by all instances
 * and set to half-up rounding once, when the class loads.
 */
package com.elvotec.jetandroid.util;

import com.elvotec.mobilesdk.engageweb.LoggedInUser.UNIT_TYPE;
import com.elvotec.mobilesdk.trips.model.StatType;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class StatTextFormatter {

    /**
     * Whole numbers with thousands grouping, so 1234.5 renders as "1,235"; the decimal format
     * below keeps one digit, so 3.25 renders as "3.3".
     */
    private static final DecimalFormat integerFormat = new DecimalFormat("#,###");
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private UNIT_TYPE unitType;
    private StatType statType;

    public StatTextFormatter(UNIT_TYPE pUnitType, StatType pStatType){
        unitType=pUnitType;
        statType=pStatType;
    }

    static {
        // DecimalFormat rounds half-even by default. With HALF_UP, 2.5 formats as "3" rather than
        // "2".
        integerFormat.setRoundingMode(RoundingMode.HALF_UP);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Returns null for any stat type that has no case below.
     */
    public final StatString format2(double number){
        StatString sv=null;
        String unit;
        double conversion;
        switch(statType){
            case DURATION:
                sv=formatDuration((long)number, true);
                break;
            case DISTANCE:
                double dist;
                // The input is in metres: 12345 renders as "12.3" km. Below 100 one decimal is
                // kept, so 160934 m imperial is 99.9997 mi and shows as "100.0", while 250000 m
                // metric shows as "250".
                if(unitType== UNIT_TYPE.METRIC){
                    conversion=0.001;
                    unit="km";
                }
                else{
                    conversion=0.000621371;
                    unit="mi";
                }
                dist=conversion*number;
                DecimalFormat format=(dist<100)?decimalFormat:integerFormat;
                String distance=format.format(dist);
                sv=new StatString(distance,unit);
                break;
            case ALTITUDE:
                sv=formatElevation(number);
                break;
            case VERTICAL:
                sv=formatElevation(number);
                break;
            case SPEED:
                String speed;
                // The input is in km/h: 30 imperial becomes 18.64, shown as "18.6" mph.
                if(unitType==UNIT_TYPE.METRIC){
                    conversion=1.0;
                    unit="km/h";
                }
                else{
                    conversion=0.621371;
                    unit="mph";
                }
                speed=decimalFormat.format(conversion*number);
                sv=new StatString(speed,unit);
                break;
            case PACE:
                if(unitType==UNIT_TYPE.METRIC){
                    conversion=1.0;
                    unit="/km";
                }
                else{
                    conversion=0.621371;
                    unit="/mile";
                }
                // Inverts a km/h speed into seconds per km or per mile, whatever the variable name
                // says. At 12 km/h, metric gives 300 s ("05:00" /km) and imperial gives 7.456 mph,
                // which rounds to 483 s ("08:03" /mile). A speed of 0 gives infinity, which
                // Math.round clamps to Long.MAX_VALUE.
                long secondsPerMile = Math.round((1 / (conversion * number)) *3600.0);
                String duration=formatDuration(secondsPerMile, false).value;
                sv=new StatString(duration,unit);
                break;
            case HEART_RATE:
                // Casting truncates rather than rounds, so 72.9 shows as "72"; cadence below works
                // the same way.
                String hr=String.valueOf((int)number);
                sv=new StatString(hr,"bpm");
                break;
            case CADENCE:
                String cadence=String.valueOf((int)number);
                sv=new StatString(cadence,"rpm");
                break;
            case POWER:
                // Truncated to int before grouping, so 1234.9 shows as "1,234"; calories below
                // work the same way.
                String power= integerFormat.format((int)number);
                sv=new StatString(power,"watts");
                break;
            case CALORIES:
                String calsBurned= integerFormat.format((int)number);
                sv=new StatString(calsBurned,"cal");
                break;
            case TEMPERATURE:
                String temp;
                if(unitType==UNIT_TYPE.IMPERIAL){
                    // The input is in Celsius: 20 becomes 68 °F.
                    number=9 * number / 5 + 32;
                    unit="°F";
                }else{
                    unit="°C";
                }
                temp=String.valueOf(Math.round(number));
                sv=new StatString(temp,unit);
                break;
            case PRECIPITATION:
                String precip;
                // The input is in centimetres: 2.5 shows as "25" mm, or as 0.984 in, which renders
                // "1.0".
                if(unitType==UNIT_TYPE.IMPERIAL){
                    unit="in";
                    precip=decimalFormat.format(number*0.393701);
                }else{
                    unit="mm";
                    precip= integerFormat.format(number*10);
                }
                sv=new StatString(precip,unit);
                break;
            case HUMIDITY:
                // The input is a fraction: 0.456 shows as "46" %.
                String humidity= String.valueOf(Math.round(number * 100));
                sv=new StatString(humidity,"%");
                break;
            case HEIGHT:
                String height; String heightUnit="";
                if(unitType==UNIT_TYPE.IMPERIAL){
                    // The input is in centimetres and is rounded to whole inches before splitting.
                    // 180 cm gives 70.87, which rounds to 71, shown as 5' 11". The unit label
                    // stays empty because the feet and inch marks are part of the value.
                    number=Math.round(number*0.393701);
                    int feet = (int) number / 12;
                    height = String.valueOf(feet) + "' ";
                    int inches = (int) Math.round(number - (feet * 12));
                    height +=  String.valueOf(inches) + "\"";
                }else{
                    heightUnit="cm";
                    height=String.valueOf(Math.round(number));
                }

                sv=new StatString(height,heightUnit);
                break;
            case WEIGHT:
                String weight;
                if(unitType==UNIT_TYPE.IMPERIAL){
                    unit="lb";
                    // The input is in kilograms: 70 becomes 154.32, shown as "154" lb.
                    number=number*2.20462;
                }else{
                    unit="kg";
                }
                weight=String.valueOf(Math.round(number));
                sv=new StatString(weight,unit);
                break;
            case HOURS:
                // The HOURS, MINUTES and SECONDS cases each pick one component of a seconds total.
                // For 3725 s they show "1" h, "02" m and "05" s.
                String sHours=String.format("%d",TimeUnit.SECONDS.toHours((long)number));
                sv=new StatString(sHours,"h");
                break;
            case MINUTES:
                long seconds=(long)number;
                long hours = TimeUnit.SECONDS.toHours(seconds);
                long minutes = TimeUnit.SECONDS.toMinutes(seconds - TimeUnit.HOURS.toSeconds(hours));
                String sMinutes=String.format("%02d",minutes);
                sv=new StatString(sMinutes,"m");
                break;
            case SECONDS:
                seconds=(long)number;
                hours = TimeUnit.SECONDS.toHours(seconds);
                minutes = TimeUnit.SECONDS.toMinutes(seconds - TimeUnit.HOURS.toSeconds(hours));
                long remainingSeconds=TimeUnit.SECONDS.toSeconds(seconds - TimeUnit.HOURS.toSeconds(hours) -
                        TimeUnit.MINUTES.toSeconds(minutes));
                String sSeconds=String.format("%02d", remainingSeconds);
                sv=new StatString(sSeconds,"s");
                break;
            case BURGERS:
                // Divides by 540 with one decimal, so 1080 shows as "2.0" with no unit.
                String burgers=decimalFormat.format(number/540);
                sv=new StatString(burgers, "");
                break;
        }
        return sv;
    }

    public static class StatString{
        protected StatString(String value, String unit){
            this.value=value;
            this.unit=unit;
        }
        public String value;
        public String unit;
        public final String getFullText(){
            // Joins value and unit with no space, as in "12.3km".
            return value+unit;
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds and leaves the unit empty. With
     * showHours, or when the total is at least an hour, the result is h:mm:ss, so 3725 gives
     * "1:02:05". Otherwise it is mm:ss, so 125 gives "02:05".
     */
    private static StatString formatDuration(long duration, boolean showHours){
        long hours = TimeUnit.SECONDS.toHours(duration);
        long minutes = TimeUnit.SECONDS.toMinutes(duration - TimeUnit.HOURS.toSeconds(hours));
        long seconds = TimeUnit.SECONDS.toSeconds(duration - TimeUnit.HOURS.toSeconds(hours) -
                TimeUnit.MINUTES.toSeconds(minutes));
        String formatted;
        if (showHours || hours > 0 ) {
            formatted=String.format("%d:%02d:%02d", hours, minutes, seconds);
        }else{
            formatted=String.format("%02d:%02d", minutes, seconds);
        }
        return new StatString(formatted,"");
    }

    /**
     * The input is in metres, converted to feet for non-metric units and formatted without
     * decimals: 1000 m shows as "3,281" ft.
     */
    private StatString formatElevation(double number){
        String unit;
        double conversion;
        if(unitType==UNIT_TYPE.METRIC){
            conversion=1.0;
            unit="m";
        }else{
            conversion=3.28084;
            unit="ft";
        }
        String altitude=integerFormat.format(conversion*number);
        return new StatString(altitude,unit);
    }
}
