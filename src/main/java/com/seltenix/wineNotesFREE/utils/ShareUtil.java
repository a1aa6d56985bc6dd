/*
 * Lets the user share a wine through an app that accepts text/html. A dialog lists the matching
 * activities through ShareProviderAdapter, and a click sends an explicit intent to the chosen one.
 * The intent carries the HTML summary from buildHTMLFormattedShareWine, and it also carries the
 * wine's images. Each image is copied to external storage with
 * ImageUtil.moveInternalImageToExternal and exposed through a FileProvider URI. The helpers
 * addHTMLHeader and addHTMLLine build each piece of markup; only lines drop out when blank,
 * headers never do.
 */
package com.seltenix.wineNotesFREE.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.adapter.ShareProviderAdapter;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil
{
	/**
	 * The annotation covers the single-argument Html.fromHtml used when the message is built.
	 */
	@SuppressWarnings("deprecation")
	public static void displayShareWineDialog(AppActivity activity, final Wine wine)
	{
		// Get All Apps that support html snippets
		List<ResolveInfo> shareTargets = new ArrayList<>();
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/html");
		// With flags 0 every matching activity is listed. When none match, the dialog opens with
		// an empty list.
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty())
			shareTargets.addAll(resInfo);

		// Show Apps option to user
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_options, null);
		ListView listView = convertView.findViewById(R.id.list_share_options);
		builder.setView(convertView);

		final Dialog dialog = builder.create();
		// The adapter holds the ResolveInfo objects as plain objects, which the click handler
		// casts back.
		final ShareProviderAdapter shareProviderAdapter = new ShareProviderAdapter(activity, shareTargets.toArray());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// App was selected, we share
				ResolveInfo resInfo = (ResolveInfo) shareProviderAdapter.getItem(pos);
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);

				// Naming the exact activity sends the intent straight to it, without a second
				// system chooser.
				intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
				LogUtil.logR("Sharing to: "+resInfo.activityInfo.packageName +" "+resInfo.activityInfo.name);

				// build text/html content
				String messageToRecipient = buildHTMLFormattedShareWine(wine);
				intent.setType("text/html");
				// The HTML is turned into styled text before it goes into the text extra.
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageToRecipient));

				// attach images
				ArrayList<Uri> imageUris = new ArrayList<>();
				// Images with no internal file, or whose copy fails, are skipped without any
				// message.
				for (WineImage wineImage : wine.getWineImages())
					if (FileUtil.getInternalImageUri(wineImage.getFileName()) != null) // verify it exists
						if (ImageUtil.moveInternalImageToExternal(wineImage.getFileName()))
						{
							File file = FileUtil.getExternalImage(wineImage.getFileName());
							// Same authority as the camera URI in ImageUtil.
							Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName()+".provider", file);
							imageUris.add(uri);
						}

				if (!imageUris.isEmpty())
				{
					intent.setAction(Intent.ACTION_SEND_MULTIPLE); // attach picture
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
					// The receiving app needs this flag to open the FileProvider URIs.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setType("image/*");
				}

				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, AppBase.ctx.getString(R.string.app_name));
				activity.startActivity(intent);

				// The dialog closes only after the share activity has been started.
				dialog.dismiss();
			}
		});
		listView.setAdapter(shareProviderAdapter);

		dialog.show();
	}

	/**
	 * Sections come in a fixed order: name block, optional origin, rating with tasting notes, then
	 * additional information. Wine values are inserted into the markup as they are.
	 */
	private static String buildHTMLFormattedShareWine(final Wine wine)
	{
		// build text/html content part of message. Images added later.
		StringBuilder htmlBody = new StringBuilder();
		htmlBody.append(addHTMLHeader("Wine Information"));
		htmlBody.append("<p>");
		htmlBody.append(addHTMLLine(wine.getName()));
		// Headers are always emitted, so a blank additional name leaves an empty h3, whereas
		// addHTMLLine drops blank values. The name is null for wines stored before the column
		// existed, which must not show as "null".
		htmlBody.append(addHTMLHeader(BaseUtil.isBlank(wine.getAdditionalName()) ? "" : wine.getAdditionalName()));
		htmlBody.append(addHTMLLine(wine.getVintage() + " " + wine.getType()));
		// One line per varietal in the map's key order, so 60 for "Merlot" gives "Merlot 60%".
		for (String key : wine.getVarietals().keySet())
			htmlBody.append(addHTMLLine(key + " " + wine.getVarietals().get(key) + "%"));
		htmlBody.append("</p>"); // end wine info section

		// build origin part of message
		if (!BaseUtil.isBlank(wine.getWinery()) ||
			!BaseUtil.isBlank(wine.getCountry()) ||
			!BaseUtil.isBlank(wine.getRegion()) ||
			!BaseUtil.isBlank(wine.getAppellation()))
			{
			// Reached only if at least one origin field is non-blank. Any blank ones then drop out
			// inside addHTMLLine.
			htmlBody.append(addHTMLHeader("Origin"));
			htmlBody.append(addHTMLLine(wine.getWinery()));
			htmlBody.append(addHTMLLine(wine.getCountry()));
			htmlBody.append(addHTMLLine(wine.getRegion()));
			htmlBody.append(addHTMLLine(wine.getAppellation()));
		}

		// build tasting notes part of message
		htmlBody.append(addHTMLHeader("Rating: " + wine.getScore(SettingsPreferences.isUsingSimpleRating()) + "/100"));
		// The label keeps these lines non-blank, so each one appears even when its value is empty.
		htmlBody.append(addHTMLLine("Color: " + wine.getColor()));
		htmlBody.append(addHTMLLine("Nose: " + wine.getNose()));
		htmlBody.append(addHTMLLine("Taste: " + wine.getTaste()));
		htmlBody.append(addHTMLLine("Finish: " +  wine.getFinish()));

		// build additional information part of message
		htmlBody.append(addHTMLHeader("Additional Information"));
		htmlBody.append(addHTMLLine( "Tasted on: " + wine.getDateTasted() ));
		// These fields are tested before the label is added, so a blank value removes the whole
		// line.
		htmlBody.append(BaseUtil.isBlank(wine.getAcquiredFrom()) ? "" : addHTMLLine("Acquired from: " + wine.getAcquiredFrom()));
		htmlBody.append(BaseUtil.isBlank(wine.getAlcoholPercentage()) ? "" : addHTMLLine("Alcohol Percentage: " + wine.getAlcoholPercentage() + "%"));
		htmlBody.append(BaseUtil.isBlank(wine.getPrice()) ? "" : addHTMLLine("Price: " + SettingsPreferences.getCurrencySymbol() + wine.getPrice()));
		htmlBody.append(BaseUtil.isBlank(wine.getNotes()) ? "" : addHTMLHeader("Notes") + "<p>" + wine.getNotes() + "</p>");

		return htmlBody.toString();
	}

	private static String addHTMLHeader(String text)
	{
		return "<h3>" + text + "</h3>";
	}

	private static String addHTMLLine(String text)
	{
		// Blank text yields an empty string, so no stray line break is left.
		return BaseUtil.isBlank(text) ? "" : text + "<br>";
	}
}
