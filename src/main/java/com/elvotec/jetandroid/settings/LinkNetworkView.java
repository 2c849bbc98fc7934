/*
 * Builds one row view for a social network, showing the network's title, a link-state label and a
 * logo. The label and logo switch between an unlinked and a linked look. The constructor inflates
 * the row layout into this view and picks a set of resources for the given network. configure
 * stores that set and sets the title, and setLinked later chooses which half of each pair to show.
 * A network with no case in the switch throws, so the view cannot exist without a resource set.
 */
package com.elvotec.jetandroid.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;

public class LinkNetworkView extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;
    /**
     * Always two entries: index 0 is the unlinked label and index 1 the linked label. iconIds
     * follows the same order.
     */
    private int[] labelIds;
    private int[] iconIds;

    public LinkNetworkView(Context context, SocialNetworks network) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children belong to this view. configure's
        // findViewById calls rely on that.
        inflater.inflate(R.layout.link_network_view, this, true);

        // A null network throws a NullPointerException here, since switching on a null enum fails.
        switch (network) {
            case FACEBOOK:
                configure(
                    new int[] {R.string.link_facebook, R.string.linked_facebook},
                    R.string.facebook,
                    new int[] {R.drawable.facebook_logo_grey, R.drawable.facebook_logo});
                break;
            case GOOGLE_FIT:
                configure(
                        new int[] {R.string.link_google_fit, R.string.linked_google_fit},
                        R.string.health,
                        new int[] {R.drawable.gh_logo_jet, R.drawable.gh_colored_logo});
                break;
            case INSTAGRAM:
                configure(
                        new int[] {R.string.link_instagram, R.string.linked_instagram},
                        R.string.instagram,
                        new int[] {R.drawable.instagram_logo_grey, R.drawable.instagram_logo});
                break;
            case TRAINING_PEAKS:
                configure(
                        new int[] {R.string.link_trainingpeaks, R.string.linked_trainingpeaks},
                        R.string.trainingpeaks,
                        new int[] {R.drawable.training_peaks_logo_grey, R.drawable.training_peaks_logo});
                break;
            case MAP_MY_FITNESS:
                configure(
                        new int[] {R.string.link_mapmyfitness, R.string.linked_mapmyfitness},
                        R.string.mapmyfitness,
                        new int[] {R.drawable.map_my_fitness_logo_grey, R.drawable.map_my_fitness_logo_full});
                break;
            case STRAVA:
                configure(
                        new int[] {R.string.link_strava, R.string.linked_strava},
                        R.string.strava,
                        new int[] {R.drawable.strava_logo_grey, R.drawable.strava_logo});
                break;
            case TWITTER:
                configure(
                        new int[] {R.string.link_twitter, R.string.linked_twitter},
                        R.string.twitter,
                        new int[] {R.drawable.twitter_logo_grey, R.drawable.twitter_logo});
                break;
            default:
                // Any other SocialNetworks constant, for example one added to the enum later, ends
                // up here and aborts construction.
                throw new UnsupportedOperationException("Invalid social network used when creating LinkNetworkView");
        }
    }

    /**
     * labelTitle is the network name and never changes. Both arrays must have at least two
     * entries, or setLinked goes out of bounds.
     */
    private void configure(int[] labelIds, int labelTitle, int[] iconIds) {
        this.labelIds = labelIds;
        this.iconIds = iconIds;

        this.titleView = (TextView) findViewById(R.id.link_network_state);
        this.iconView = (ImageView) findViewById(R.id.social_icon);

        TextView socialTitleView;
        socialTitleView = (TextView) findViewById(R.id.social_title);
        socialTitleView.setText(labelTitle);
    }

    public void setLinked(boolean linked) {
        // For FACEBOOK, setLinked(true) gives index 1, which shows linked_facebook with
        // facebook_logo. setLinked(false) gives index 0, which shows link_facebook with
        // facebook_logo_grey.
        int index = linked ? 1 : 0;
        // Until setLinked is first called, the label and icon keep whatever the layout defines.
        this.titleView.setText(this.labelIds[index]);
        this.iconView.setImageResource(this.iconIds[index]);
    }
}
