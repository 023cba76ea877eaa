/*
 * Activity whose intent handling defers entirely to its parent share activity.
 */
package com.albetia.youpu.wxapi;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {

    @Override
    protected boolean handleIntent() {
        return super.handleIntent();
    }
}
