// Stand-in for the ad banner loader, which can't be had: it loads no ad and leaves the layout empty.
package com.dravilix.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class BannerAdLoader {

    public static void loadBanner(LinearLayout layout, Activity activity) {
    }
}
