/*
 * Sorts a wine list in place: each wine first gets a sort key stored on it, a string or a long
 * depending on the option, then one of two comparators orders the list. Both comparators put wines
 * pending approval ahead of the rest whatever the direction. The direction is held in the static
 * isReversed, which sortWines sets before sorting and the comparators read, so they always use the
 * latest call's direction.
 */
package com.seltenix.wineNotesFREE.utils;

import android.annotation.SuppressLint;

import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class WineSorter
{
	private static boolean isReversed;

	// Pending entries are placed first, the others are sorted by the chosen option
	@SuppressWarnings("WeakerAccess")
	public static void sortWines(List<Wine> wineList, Wine.SortOption sortOption, boolean shouldReverse)
	{
		// An empty list or null option returns before any key is reset.
		if (wineList.isEmpty()) return;
		if (sortOption == null) return;

		isReversed = shouldReverse;

		boolean isComparableString = false;
		boolean isComparableLong = false;
		boolean isUsingSimpleRating = SettingsPreferences.isUsingSimpleRating();

		for (final Wine wine : wineList)
		{
			// Both keys are cleared each call, so values left from an earlier option cannot affect
			// this sort.
			wine.setComparableString(null);
			wine.setComparableLong(0L);
			switch(sortOption)
			{
				case Date_Modified:
					wine.setComparableLong(wine.getUpdateTimeStamp());
					isComparableLong = true;
					break;
				case Rating:
					wine.setComparableLong(wine.getScore(isUsingSimpleRating));
					isComparableLong = true;
					break;
				case Alphabetical:
					wine.setComparableString(wine.getName());
					isComparableString = true;
					break;
				case Country:
					wine.setComparableString(wine.getCountry());
					isComparableString = true;
					break;
				case Type:
					wine.setComparableString(wine.getType());
					isComparableString = true;
					break;
				case Varietal:
					// Keys are joined with a trailing space, so Merlot and Syrah give "Merlot
					// Syrah ".
					StringBuilder s = new StringBuilder();
					for (String string : wine.getVarietals().keySet())
						s.append(string).append(" ");
					wine.setComparableString(s.toString());
					isComparableString = true;
					break;
				case Winery:
					wine.setComparableString(wine.getComparableWinery());
					isComparableString = true;
					break;
				// Any other option sorts by creation time, newest first.
				default:
					wine.setComparableLong(wine.getCreateTimeStamp());
					isComparableLong = true;
					break;
			}
		}

		// Every wine takes the same case, so only one of the flags is set for a given option.
		if (isComparableString) Collections.sort(wineList, COMPARATOR_STRING);
		else if (isComparableLong) Collections.sort(wineList, COMPARATOR_LONG);
	}

	private static boolean isPending(final Wine wine)
	{
		return wine.getIsPendingApproval() == 1;
	}

	private final static Comparator<Wine> COMPARATOR_STRING = new Comparator<Wine>()
	{
		private final Collator sCollator = Collator.getInstance();

		@Override
		public int compare(Wine lhs, Wine rhs)
		{
			// Returned before the direction is applied, so reversing never moves pending wines.
			if (isPending(lhs) != isPending(rhs)) return isPending(lhs) ? -1 : 1;

			int result = 1;
			if (isReversed) result = -1;

			// Lowercase keys compared by the default-locale Collator give an ascending A to Z
			// order, or Z to A when reversed.
			return result * sCollator.compare(
					lhs.getComparableString().toLowerCase(),
					rhs.getComparableString().toLowerCase()
			);
		}
	};

	// Numeric values are sorted descending unless reversed
	private final static Comparator<Wine> COMPARATOR_LONG = new Comparator<Wine>()
	{
		@Override
		public int compare(Wine lhs, Wine rhs)
		{
			if (isPending(lhs) != isPending(rhs)) return isPending(lhs) ? -1 : 1;

			// Default order is descending: scores 90 and 80 give Long.compare 1, times -1 is -1,
			// so 90 comes first.
			int result = -1;
			if (isReversed) result = 1;

			return result * Long.compare(
					lhs.getComparableLong(),
					rhs.getComparableLong()
			);
		}
	};
}
