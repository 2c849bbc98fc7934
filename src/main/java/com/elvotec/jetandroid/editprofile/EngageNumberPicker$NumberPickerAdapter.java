/*
 * Supplies one row for each integer from the picker's minValue to maxValue, inclusive. Only rows
 * at whole steps from minValue get a number. Rows at half a step show a divider only. The vertical
 * layout lists rows in reverse.
 */
package com.elvotec.jetandroid.editprofile;

import com.elvotec.jetandroid.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class EngageNumberPicker$NumberPickerAdapter extends BaseAdapter {
    final EngageNumberPicker picker;

    public EngageNumberPicker$NumberPickerAdapter(EngageNumberPicker numberpicker, Context context) {
        super();
        picker = numberpicker;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Inclusive count. For example, 10..450 gives 441 rows and 20..1000 gives 981.
        return (picker.maxValue - picker.minValue) + 1;
    }

    @Override
    public Object getItem(int i) {
        // The item is the position itself, not the shown value.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        int myPosition = i;
        // With 441 rows, position 0 becomes 440 and is labelled 450.
        if (!picker.horizontal) {
            // Vertical list shows the highest value at the top
            myPosition = getCount() - myPosition - 1;
        }
        EngageNumberPicker$NumberPickerAdapter$ViewHolder viewHolder;
        if (v == null) {
            // The row layout follows the orientation at the moment the row is inflated.
            v = LayoutInflater.from(context).inflate((picker.horizontal) ? R.layout.item_number_picker_horizontal : R.layout.item_number_picker_vertical, viewGroup,
                    false);
            viewHolder = new EngageNumberPicker$NumberPickerAdapter$ViewHolder(this);
            viewHolder.label = (TextView) v.findViewById(R.id.number_picker_label);
            viewHolder.divider = v.findViewById(R.id.number_picker_divider);
            v.setTag(viewHolder);
        } else {
            viewHolder = (EngageNumberPicker$NumberPickerAdapter$ViewHolder) v.getTag();
        }
        // stepSize is a modulus divisor, so it must not be zero. With min 10 and step 10: offset 0
        // shows "10" with a divider, offset 5 shows a divider only, and offset 3 hides both.
        if (myPosition % picker.stepSize == 0) {
            viewHolder.label.setText(String.valueOf(picker.minValue + myPosition));
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else if (myPosition % picker.stepSize == (picker.stepSize / 2)) {
            viewHolder.label.setText("");
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.label.setText("");
            // INVISIBLE keeps the divider's space, so all rows stay the same size.
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * Used to inflate new rows.
     */
    private final Context context;
}
