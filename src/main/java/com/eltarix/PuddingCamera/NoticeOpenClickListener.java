/*
 * Click handler for an update (type U) notice. It records lastNoticeNo as the last seen notice,
 * opens the store intent when one is available, then fades the notice out and disables its clicks.
 */
package com.eltarix.PuddingCamera;

import android.content.Intent;
import android.view.View;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.StoreIntents;

final class NoticeOpenClickListener implements View.OnClickListener {
    final NoticeResponseHandler parent;

    NoticeOpenClickListener(NoticeResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        AppPrefs.setStringPref(this.parent.owner.activity, "LAST_NOTICE_NO", this.parent.owner.lastNoticeNo);
        Intent intent = StoreIntents.getStoreIntent(this.parent.owner.activity);
        // A null store intent only skips the launch; the notice is still marked seen and
        // dismissed.
        if (intent != null) {
            this.parent.owner.activity.startActivity(intent);
        }
        AppPrefs.setStringPref(this.parent.owner.activity, "LAST_NOTICE_NO", this.parent.owner.lastNoticeNo);
        if (this.parent.owner.visible) {
            this.parent.owner.visible = false;
            this.parent.owner.noticeLayout.startAnimation(this.parent.owner.fadeOut);
        }
        // Removing the listener means a second tap during the fade-out does nothing.
        this.parent.owner.noticeLayout.setClickable(false);
        this.parent.owner.noticeLayout.setOnClickListener(null);
    }
}
