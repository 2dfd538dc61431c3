/*
 * Turns the privacy text into a SpannableString in which each bracketed title opens a URL through
 * a VIEW intent.
 */
package com.example.light_year.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.light_year.R;

public class TextSubstringUtil {
    // 文中每个《…》链接到 R.array.privacy_urls 中同序的文档
    public static SpannableString generateSp(Context context, String text) {
        SpannableString sp = new SpannableString(text);
        String[] urls = context.getResources().getStringArray(R.array.privacy_urls);
        int start = text.indexOf('《');
        // Stops at whichever runs out first, so extra titles stay plain text and extra URLs are
        // ignored; for example, two titles and three URLs give two links.
        for (int i = 0; i < urls.length && start >= 0; i++) {
            int end = text.indexOf('》', start) + 1;
            Uri uri = Uri.parse(urls[i]);
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching from end moves past the title just linked.
            start = text.indexOf('《', end);
        }
        return sp;
    }
}
