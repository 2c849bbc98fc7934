/*
 * List adapter for the share chooser dialog that shows each resolved app with its label and icon.
 * It keeps its own reference to the list, so getView reads the same ResolveInfo the adapter holds
 * at that position.
 */
package com.elvotec.jetandroid.sharing.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChooserArrayAdapter extends ArrayAdapter<ResolveInfo> {
	PackageManager packageManager;
	List<ResolveInfo> resolveInfos;

	public ChooserArrayAdapter(Context context, List<ResolveInfo> resolveList) {
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, resolveList);
		packageManager = context.getPackageManager();
		resolveInfos = resolveList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResolveInfo info = resolveInfos.get(position);
		// The base view comes from the platform's select_dialog_item layout. Its text1 view is
		// then filled with the app label instead of the ResolveInfo's toString.
		View view = super.getView(position, convertView, parent);
		Drawable drawable = info.loadIcon(packageManager);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		textView.setText(info.loadLabel(packageManager));
		textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// The icon-to-text gap of 12dp is converted to pixels; at density 2.0 that is 24.
		textView.setCompoundDrawablePadding((int)TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
		return view;
	}

}
