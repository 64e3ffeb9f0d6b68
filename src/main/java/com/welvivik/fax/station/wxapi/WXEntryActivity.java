/*
 * Declares no members of its own; every behavior comes from WXCallbackActivity.
 */
package com.welvivik.fax.station.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
