// Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves. No platform app
// is here to share to: share() records what would be shared (RECORD: platform, url, title,
// description, thumbnail, tab-separated), then tells the app the share is done: a WeChat share
// returns through the app's wxapi.WXEntryActivity as WeChat does, the others with a toast.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    public static final List<String> RECORD = new ArrayList<>();
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public void share() {
        RECORD.add(platform + "\t" + media);
        if (platform == SHARE_MEDIA.WEIXIN) {
            Intent intent = new Intent();
            intent.setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity");
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }
}
