/*
 * Turns plain text into clickable spans and builds the click handling for a phone-number dialog.
 * formatUrlString makes two regex passes over the same string. It marks web-style links and
 * phone-number-like digit runs with SpannableClickable spans at the matched offsets, and link
 * spans open the address in a viewing app. getOnClick returns one listener shared by the dialog's
 * call, copy and cancel views, and it chooses the action from the clicked view's id.
 */
package com.welmetro.dy.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.welmetro.dy.R;
import com.welmetro.dy.view.friendscircle.PhoneDialog;
import com.welmetro.dy.view.friendscircle.SpannableClickable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static SpannableStringBuilder formatUrlString(String oldStr) {
        SpannableStringBuilder spannable;
        // Null or empty input yields an empty builder. Otherwise the builder is built from the
        // same text, so matcher offsets in oldStr are also valid span offsets.
        if (!TextUtils.isEmpty(oldStr)) {
            spannable = new SpannableStringBuilder(oldStr);
            try {
                Pattern p = Pattern.compile("(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*");
                Matcher m = p.matcher(oldStr);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    final String url = m.group();
                    if (!TextUtils.isEmpty(url)) {
                        SpannableClickable clickableSpan = new SpannableClickable() {
                            @Override
                            public void onClick(View widget) {
                                Uri uri = Uri.parse(url);
                                Context context = widget.getContext();
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // EXTRA_APPLICATION_ID tags the request with this app's package.
                                // If no app can view the URI, the exception is only printed.
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The alternatives match an 11-digit number starting with 1, with optional
                // separators (13812345678 or 138-1234-5678), a five-digit number starting with 9,
                // runs starting with 400 or 4000, and a leading-0 area code followed by eight
                // digits.
                Pattern pPhone = Pattern.compile("1[0-9]{2}[) -]?[0-9]{4}[) -]?[0-9]{4}|9[0-9]{4}|4[0]{2,3}[) -]?[0-9]{3,4}[) -]?[0-9]{3,4}|[(]?0[0-9]{2,3}[) -]?[0-9]{8}");
                Matcher mPhone = pPhone.matcher(oldStr);
                while (mPhone.find()) {
                    int start = mPhone.start();
                    int end = mPhone.end();
                    final String phoneStr = mPhone.group();
                    if (!TextUtils.isEmpty(phoneStr)) {
                        SpannableClickable clickableSpan = new SpannableClickable() {
                            @Override
                            public void onClick(View widget) {
                            }
                        };
                        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            spannable = new SpannableStringBuilder();
        }
        return spannable;
    }

    public static View.OnClickListener getOnClick(Context context, String phoneNum, PhoneDialog mDialog) {
        final Context mContext = context;
        final String num = phoneNum;
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any button's action runs, so cancel needs no work
                // of its own. Unknown ids do nothing beyond the dismiss.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                switch (v.getId()) {
                    case R.id.call_phone_tv: {
                        //打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                        // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK is
                        // set because the context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
                    case R.id.copy_phone_tv: {
                        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(num);
                    }
                    break;
                    case R.id.cancel_tv:
                        break;
                }
            }
        };
        return buttonListener;
    }
}
