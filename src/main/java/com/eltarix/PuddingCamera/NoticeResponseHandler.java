/*
 * Parses the notice server's JSON reply from the message bundle and decides whether to show the
 * notice banner. A reply must carry rtCode 0x0200 and an appVersion of ALL or one equal to the
 * running version. Type U shows an update notice once per notice number while a different
 * newAppVersion exists. Type N shows a dated notice until its endDate, linking to appUrl when one
 * is given. A shown notice fades in, its text is split at '%' into main and guide lines, and it
 * gets a click listener that records it as seen. Type P passes the type check, but no branch shows
 * it.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the looper of the thread that constructed NoticeView, since the handler there is built
 * without an explicit looper.
 */
final class NoticeResponseHandler implements Handler.Callback {
   final NoticeView owner;

   NoticeResponseHandler(NoticeView owner) {
      this.owner = owner;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      Date endDate = null;
      // requestResult must not be null, because indexOf is called on it next.
      String requestResult = msg.getData().getString("RESPONSE");
      Logger.logDebug("bundleResult:" + requestResult);
      // The bundle is emptied and detached right after reading, so the response string does not
      // stay on the message.
      msg.getData().remove("RESPONSE");
      msg.getData().clear();
      msg.setData(null);
      // Any reply containing "Error -" counts as a failed request and is only logged.
      if(requestResult.indexOf("Error -") != -1) {
         Logger.logDebug("bundleResult:Error -");
      } else if(this.owner.activity != null && !this.owner.activity.isFinishing()) {
         try {
            JSONObject json = new JSONObject(requestResult);
            String rtCode = json.getString("rtCode");
            // Any other rtCode leaves the banner untouched.
            if(rtCode.equals("0x0200")) {
               JSONObject data = json.getJSONObject("data");
               String appVer = data.getString("appVersion");
               String noticeNo = data.getString("noticeNo");
               // ALL targets every version; otherwise the value must equal the version read in
               // checkNotice, so appVersion 1.2.0 shows only on 1.2.0.
               if(appVer.equals("ALL") || this.owner.appVersion.equals(appVer)) {
                  String type = data.getString("type");
                  if(type.equals("U") || type.equals("N") || type.equals("P")) {
                     String appUrl = data.getString("appUrl");
                     String content = data.getString("content");
                     String contentEn = data.getString("contentEn");
                     String contentsJa = "";
                     // contentsJa is optional; when it is absent or JSON null it stays empty, and
                     // a Japanese-language user then gets no notice because of the empty-text
                     // check below.
                     if(!data.isNull("contentsJa")) {
                        contentsJa = data.getString("contentsJa");
                     }

                     // endDate is required for every type, so a reply without it throws
                     // JSONException and even a type U notice is not shown.
                     String endDateStr = data.getString("endDate");
                     // The pattern expects fourteen digits running from the year down to the
                     // seconds.
                     SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                     // On a parse failure, endDate stays null and a type N notice is not shown.
                     try {
                        endDate = dateFormat.parse(endDateStr);
                     } catch (ParseException ignored) {
                     }

                     // English is the default; the ko and ja language settings select the Korean
                     // and Japanese fields instead.
                     String notice = contentEn;
                     if(AppConfig.language.equals("ko")) {
                        notice = content;
                     } else if(AppConfig.language.equals("ja")) {
                        notice = contentsJa;
                     }

                     // An empty localized text suppresses the notice for every type.
                     if(notice != null && !notice.equals("")) {
                        if(type.equals("U")) {
                           // The last seen number is re-read from preferences here, and a match
                           // means this notice was already seen.
                           this.owner.lastNoticeNo = AppPrefs.getStringPref(this.owner.activity, "LAST_NOTICE_NO");
                           if(!this.owner.lastNoticeNo.equals(noticeNo)) {
                              // Overwriting lastNoticeNo with the incoming number is what the
                              // click listeners later persist as seen.
                              this.owner.lastNoticeNo = noticeNo;
                              String newAppVersion = data.getString("newAppVersion");
                              // pending blocks further update notices until reset clears it;
                              // nothing is shown when newAppVersion equals the running version.
                              if(newAppVersion != null && !newAppVersion.equals(this.owner.appVersion) && !this.owner.pending) {
                                 this.owner.pending = true;
                                 // notice text and guide text are separated by '%'
                                 String[] parts = notice.split("\\%");
                                 // Example: "New version%Tap to update" gives "New version" and
                                 // the guide "Tap to update"; text without '%' gives an empty
                                 // guide.
                                 String noticeText = parts[0];
                                 String guideText;
                                 if(parts.length > 1) {
                                    guideText = parts[1];
                                 } else {
                                    guideText = "";
                                 }

                                 // If a banner is already showing, its text and listener are kept,
                                 // but message 1 below is still sent.
                                 if(!this.owner.visible) {
                                    this.owner.visible = true;
                                    this.owner.noticeLayout.setClickable(true);
                                    if(guideText == null) {
                                       guideText = "";
                                    }

                                    // fadeIn has a 1000 ms start offset, so the text set next is
                                    // in place before the layout appears.
                                    this.owner.noticeLayout.startAnimation(this.owner.fadeIn);
                                    ((TextView)this.owner.noticeLayout.findViewById(R.id.notice_text)).setText(noticeText);
                                    if(!guideText.equals("")) {
                                       // The guide line is set to GONE when empty, so it takes no
                                       // space.
                                       this.owner.noticeLayout.findViewById(R.id.notice_guide_text).setVisibility(View.VISIBLE);
                                       ((TextView)this.owner.noticeLayout.findViewById(R.id.notice_guide_text)).setText(guideText);
                                    } else {
                                       this.owner.noticeLayout.findViewById(R.id.notice_guide_text).setVisibility(View.GONE);
                                    }

                                    this.owner.noticeLayout.setOnClickListener(new NoticeOpenClickListener(this));
                                 }

                                 // Tells the owner's listener, if one is set, that an update
                                 // exists, with the new version string as the message object.
                                 this.owner.sendMessage(1, newAppVersion);
                              }
                           }
                        } else if(type.equals("N") && endDate != null && !endDate.before(Calendar.getInstance().getTime())) {
                           this.owner.lastNoticeNo = AppPrefs.getStringPref(this.owner.activity, "LAST_NOTICE_NO");
                           if(!this.owner.lastNoticeNo.equals(noticeNo)) {
                              this.owner.lastNoticeNo = noticeNo;
                              // With an appUrl, tapping opens that page; without one, tapping only
                              // dismisses the notice.
                              if(appUrl != null && !appUrl.equals("")) {
                                 String[] parts1 = notice.split("\\%");
                                 String noticeText1 = parts1[0];
                                 String guideText1;
                                 if(parts1.length > 1) {
                                    guideText1 = parts1[1];
                                 } else {
                                    guideText1 = "";
                                 }

                                 if(!this.owner.visible) {
                                    this.owner.visible = true;
                                    this.owner.noticeLayout.setClickable(true);
                                    if(guideText1 == null) {
                                       guideText1 = "";
                                    }

                                    this.owner.noticeLayout.startAnimation(this.owner.fadeIn);
                                    ((TextView)this.owner.noticeLayout.findViewById(R.id.notice_text)).setText(noticeText1);
                                    if(!guideText1.equals("")) {
                                       this.owner.noticeLayout.findViewById(R.id.notice_guide_text).setVisibility(View.VISIBLE);
                                       ((TextView)this.owner.noticeLayout.findViewById(R.id.notice_guide_text)).setText(guideText1);
                                    } else {
                                       this.owner.noticeLayout.findViewById(R.id.notice_guide_text).setVisibility(View.GONE);
                                    }

                                    this.owner.noticeLayout.setOnClickListener(new NoticeUrlClickListener(this, appUrl));
                                 }

                                 // Message 2 carries the end date; the branch without a link sends
                                 // no message.
                                 this.owner.sendMessage(2, endDate);
                              } else {
                                 String[] parts2 = notice.split("\\%");
                                 String noticeText2 = parts2[0];
                                 String guideText2;
                                 if(parts2.length > 1) {
                                    guideText2 = parts2[1];
                                 } else {
                                    guideText2 = "";
                                 }

                                 if(!this.owner.visible) {
                                    this.owner.visible = true;
                                    this.owner.noticeLayout.setClickable(true);
                                    if(guideText2 == null) {
                                       guideText2 = "";
                                    }

                                    this.owner.noticeLayout.startAnimation(this.owner.fadeIn);
                                    ((TextView)this.owner.noticeLayout.findViewById(R.id.notice_text)).setText(noticeText2);
                                    if(!guideText2.equals("")) {
                                       this.owner.noticeLayout.findViewById(R.id.notice_guide_text).setVisibility(View.VISIBLE);
                                       ((TextView)this.owner.noticeLayout.findViewById(R.id.notice_guide_text)).setText(guideText2);
                                    } else {
                                       this.owner.noticeLayout.findViewById(R.id.notice_guide_text).setVisibility(View.GONE);
                                    }

                                    this.owner.noticeLayout.setOnClickListener(new NoticeDismissClickListener(this));
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         } catch (JSONException e) {
            // A missing or mistyped field aborts the whole notice, leaving only this stack trace.
            e.printStackTrace();
         }
      }

      // Returning false lets the Handler's own handleMessage run as well.
      return false;
   }
}
