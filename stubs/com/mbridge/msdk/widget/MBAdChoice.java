package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

/**
 * Stand-in for the Mintegral SDK's ad-choices mark of a native ad.
 */
public class MBAdChoice extends TextView {

    public MBAdChoice(Context context) {
        super(context);
        setTextSize(9);
        setTextColor(Color.GRAY);
    }

    public void setCampaign(Campaign campaign) {
        setText(campaign == null ? "" : "AdChoices");
    }
}
