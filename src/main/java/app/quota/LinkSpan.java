/*
 * Clickable text span that, when tapped, opens the web address carried in its url string in
 * WebViewActivity, or only logs the rest of the url for the topic scheme.
 */
package app.quota;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syvenex.jrwx.activity.cm.WebViewActivity;

import app.log.DebugLog;

public class LinkSpan extends ClickableSpan {

  public String url;
  public Context context;


  public LinkSpan(Context context, String url) {
    this.url = url;
    this.context = context;
  }


  @Override
  public void onClick(View widget) {

    if (url.startsWith(TextPatterns.TOPIC_SCHEME)) {
      DebugLog.log("url =" + url.substring(8));

    } else if (url.startsWith(TextPatterns.LINK_SCHEME)) {
      // format: link://[title](address)
      String linkString = url.substring(7);
      String httpString = linkString.substring(linkString.indexOf("(") + 1, linkString.indexOf(")"));
      if (!httpString.startsWith("http")) {
        httpString = "http://" + httpString;
      }
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("url", httpString);
      context.startActivity(intent);
    } else if (url.startsWith(TextPatterns.LINK1_SCHEME)) {
      String httpString = url.substring(8, url.length() - 1);
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("url", httpString);
      context.startActivity(intent);
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setColor(ds.linkColor);
  }
}
