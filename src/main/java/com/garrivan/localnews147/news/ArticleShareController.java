/*
 * Offers a four-choice dialog for sharing an article and passes the chosen index to a handler. The
 * text and email handlers build a message from the article's title and from a URL derived from its
 * description when that is a link; email also uses the headline. The Facebook and Twitter handlers
 * each open their own screen for the article. No state is kept: each handler works only from the
 * activity and article it is given.
 */
package com.garrivan.localnews147.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews147.Activities;
import com.garrivan.localnews147.Category;
import com.garrivan.localnews147.LocalWireless;
import com.garrivan.localnews147.R;

import org.dom4j.Node;

public class ArticleShareController {
	public static void shareAction(final Activity inActivity, final Category inArticle) {
		final Resources resources = inActivity.getResources();
		final CharSequence[] allitems = new CharSequence[] { resources.getString(R.string.text_message),
				resources.getString(R.string.twitter), resources.getString(R.string.facebook),
				resources.getString(R.string.email) };

		AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
		builder.setTitle(resources.getString(R.string.share_article_title));
		builder.setItems(allitems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// These indexes follow the order of allitems (0 text, 1 Twitter, 2 Facebook, 3
				// email), so reordering one requires reordering the other.
				switch (item) {
				case 0:
					shareViaText(inActivity, inArticle);
					break;
				case 1:
					shareViaTwitter(inActivity, inArticle);
					break;
				case 2:
					shareViaFacebook(inActivity, inArticle);
					break;
				case 3:
					shareViaEmail(inActivity, inArticle);
					break;
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private static void shareViaText(final Activity inActivity, final Category inArticle) {
		LocalWireless lw = LocalWireless.getInstance();
		String urlStr;
		String desc = inArticle.getDesc();
		if (LocalWireless.isLink(desc)) {
			urlStr = lw.getURLStringForAnalytics(inArticle.getSiteDomain(), desc);
		} else {
			urlStr = "";
		}
		String tinyUrlStr = lw.getTinyURLStringForURLString(urlStr);
		String title = inArticle.getTitle().replaceAll("\"", "\\\"");
		final String smsBody = String.format("%s %s", title, tinyUrlStr);

		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", smsBody);
			sendIntent.setType("vnd.android-dir/mms-sms");
			inActivity.startActivity(sendIntent);
		} catch (Exception e) {
			Node share = inArticle.getShare();
			String feed = lw.getURLStringForFeed(inArticle.getSiteDomain(), share.getStringValue());
			Intent intent = Activities.createLinkViewActivityWithFeed(inActivity, feed, inArticle.getSiteDomain());
			final Resources resources = inActivity.getResources();
			intent.putExtra("title", resources.getString(R.string.share));
			inActivity.startActivity(intent);
		}
	}

	private static void shareViaEmail(final Activity inActivity, final Category inArticle) {
		LocalWireless lw = LocalWireless.getInstance();
		String title = inArticle.getTitle();
		String feed = inArticle.getDesc();
		// When the description is not a link, the body ends after the two line breaks.
		String urlStr = LocalWireless.isLink(feed) ? lw.getURLStringForAnalytics(inArticle.getSiteDomain(), feed) : "";
		String storyLead = StringUtils.unescapeForHTML(inArticle.getHeadline());
		if (storyLead.length() == 0) {
			storyLead = inActivity.getResources().getString(R.string.breaking_news);
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, storyLead + "\n\n" + urlStr);
		intent.setType("text/plain");

		// The chooser lets the user pick any app that handles a text/plain send.
		inActivity.startActivity(Intent.createChooser(intent, inActivity.getString(R.string.choose_app)));
	}

	private static void shareViaFacebook(final Activity inActivity, final Category inArticle) {
		Intent intent = Activities.createArticleShareFBActivityWithCategory(inActivity, inArticle, inArticle.getSiteDomain());
		inActivity.startActivity(intent);
	}

	private static void shareViaTwitter(final Activity inActivity, final Category inArticle) {
		Intent intent = Activities.createArticleShareTwitterActivityWithCategory(inActivity, inArticle, inArticle.getSiteDomain());
		inActivity.startActivity(intent);
	}
}
