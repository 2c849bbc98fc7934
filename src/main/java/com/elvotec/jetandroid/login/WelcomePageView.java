/*
 * A FrameLayout that inflates the welcome page layout into itself and exposes the icon,
 * background, overlay, title and description views as public fields. The pager adapter fills these
 * fields per page, and the page transformer moves them during scrolls.
 */
package com.elvotec.jetandroid.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

public class WelcomePageView extends FrameLayout {
    public ImageView iconView;
    public ImageView backgroundImage;
    public ImageView overlayImage;
    public TextView  titleText;
    public TextView  descriptionText;

    public WelcomePageView(Context context) {
        super(context);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this FrameLayout, so the lookups below search
        // the newly inflated children.
        final View view = layoutInflater.inflate(R.layout.item_welcome_page, this, true);

        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.backgroundImage = (ImageView) view.findViewById(R.id.background);
        this.overlayImage = (ImageView) view.findViewById(R.id.overlay);
        this.titleText = (TextView) view.findViewById(R.id.title);
        this.descriptionText = (TextView) view.findViewById(R.id.description);
    }
}
