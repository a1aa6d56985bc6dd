package com.seltenix.wineNotesFREE.helpers;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Sorts wines under headers for each sort option
 */

public class WineSortHelper {
    /**
     * Gets the wines ordered under the headers for the sort option
     * @param winesList the wines
     * @param sortOption the chosen sort option
     * @param isReverse if is list in reversed sort order
     * @return list of wines sorted by headers
     */
    public static List<Wine> getListWithHeaders(List<Wine> winesList, Wine.SortOption sortOption, boolean isReverse){
        // Headers are matched in list order, so the pending header always leads the result.
        List<String> headersList = new ArrayList<>();
        //Always add the canned header for pending wines
        headersList.add(StringProvider.getString(R.string.header_pending_wines));

        //First, update all wines to have this sort own label (so it can be matched in next step to appropriate header)
        applySortLabelToWines(winesList,sortOption);

        //Next, handle getting headers if there are any
        switch (sortOption){
            case Type:
                Collections.addAll(headersList, Wine.TYPE_SORT_ORDER);
                break;
            case Varietal:
                //Then append sorted varietals from gathering from list
                headersList.addAll(getVarietalHeaders(winesList,isReverse));
            case Winery:
                //Then append list headers from gathering from list
                headersList.addAll(getWineryHeaders(winesList));
                break;
            case Alphabetical:
                //Then add alphabet in appropriate sort order
                headersList.addAll(getAlphabeticalHeaders(isReverse));
                break;
            case Country:
                //Then add sorted countries from gathering from list
                headersList.addAll(getCountryHeaders(winesList,isReverse));
                break;
            case Rating:
                //Then get list of ratings
                headersList.addAll(getRatingHeaders(isReverse));
                break;
            case Date_Created:
                //No headers when sorting by date
                headersList.add("NOHEADER");
                break;
            case Date_Modified:
                //No headers when sorting by date
                headersList.add("NOHEADER");
                Collections.addAll(headersList, Wine.TYPE_SORT_ORDER);
                break;
        }

        //Return list of wines sorted by headers
        return getSortedWinesWithHeaders(winesList,headersList);
    }

    /**
     * Matches the predetermined sort labels with the gathered headers
     * @param winesList the list of wines
     * @param headers the headers associated
     * @return the sorted list with substituted headers
     */
    private static List<Wine> getSortedWinesWithHeaders(List<Wine> winesList, List<String> headers){
        // Each wine is placed at most once: wines already flagged isMatched are skipped. Wines
        // whose label equals no header never appear in the result.
        List<Wine> sortedWineList = new ArrayList<>();

        //Go through each header, then send each wine with matching sort label into sorted list
        for (String header : headers){
            boolean didAddHeader = false;
            // Within one header, wines keep their input order, so date ordering must already be
            // present in winesList.
            for (Wine wine : winesList){
                if (!wine.isMatched && header.equals(wine.sortLabel)){
                    // Only the first wine of each group carries the header, marking where a
                    // section begins. "NOHEADER" groups never get one.
                    if (!didAddHeader && !header.equals("NOHEADER")){
                        wine.header = header;
                        didAddHeader = true;
                    }
                    sortedWineList.add(wine);
                    wine.isMatched = true;
                }
            }
        }

        return sortedWineList;
    }

    /**
     * Gets list of alphabetical headers
     * @param isReverse if is list in reversed sort order
     * @return the alpha header list
     */
    private static List<String> getAlphabeticalHeaders(boolean isReverse){
        List<String> alphaHeaderList = new ArrayList<>();
        if(isReverse)
        {
            //Add in reverse order
            for (int i = 90; i > 64; i--) {
                char ch = (char) i;
                alphaHeaderList.add("" + ch);
                LogUtil.logR("Header is " + ch);
            }
        }else {
            // Yields A up to Z.
            for (int i = 65; i<91; i++)
            {
                char ch = (char) i;
                alphaHeaderList.add(""+ch);
            }
        }
        //Always add "Other"
        alphaHeaderList.add("Other");
        return alphaHeaderList;
    }

    /**
     * Gets a list of non-repeating varietals from the wines (which represent headers)
     * @param winesList the list of wines
     * @param isReverse if is list in reversed sort order
     * @return alphabetized list of varietal headers
     */
    private static List<String> getVarietalHeaders(List<Wine> winesList, boolean isReverse){
        Set<String> varietalSet = new HashSet<>();
        //Get a set with all varietal keys from wine list
        for (Wine wine : winesList){
            // "Unknown" is the same label applySortLabelToWines gives wines without varietals, so
            // those wines still find a header.
            String varietalKey = "Unknown";
            if (!wine.getVarietals().isEmpty()){
                varietalKey = wine.getVarietal(0).getKey();
            }
            varietalSet.add(varietalKey);
        }
        // HashSet order is arbitrary, so sorting is required. Case-insensitive order puts names
        // that differ only by case next to each other, but they remain separate headers.
        List<String> headerList = new ArrayList<>(varietalSet);
        Collections.sort(headerList, String.CASE_INSENSITIVE_ORDER);
        //If direction is reversed, do so
        if(isReverse){
            Collections.reverse(headerList);
        }
        return headerList;
    }

    /**
     * Gets a list of non-repeating comparable winery strings, in the order of the wines list
     * @param winesList the list of wines
     * @return wineries sort strings list
     */
    private static List<String> getWineryHeaders(List<Wine> winesList){
        // LinkedHashSet keeps first-seen order, so winery headers follow the incoming list rather
        // than being sorted.
        Set<String> wineryList = new LinkedHashSet<>();
        for (Wine wine : winesList){
            wineryList.add(wine.getComparableWinery());
        }
        return new ArrayList<>(wineryList);
    }

    /**
     * Gets a list of non-repeating country headers from the wines
     * @param winesList the list of wines
     * @param isReverse if is list in reversed sort order
     * @return alphabetized list of country headers
     */
    private static List<String> getCountryHeaders(List<Wine> winesList, boolean isReverse){
        Set<String> countrySet = new HashSet<>();
        //Get a set with all country keys from wine list
        for (Wine wine : winesList){
            countrySet.add(wine.getComparableCountry());
        }
        List<String> headerList = new ArrayList<>(countrySet);
        Collections.sort(headerList, String.CASE_INSENSITIVE_ORDER);
        //If direction is reversed, do so
        if(isReverse){
            Collections.reverse(headerList);
        }
        return headerList;
    }

    /**
     * Gets rating headers in steps of ten from 0 to 100
     */
    private static List<String> getRatingHeaders(boolean isReverse){
        // Ten-point steps: 100 down to 0 normally, 0 up to 100 when reversed. Simple ratings can
        // be as low as 1.
        List<String> ratingList = new ArrayList<>();
        if(isReverse)
        {
            for (int i = 0; i<101; i += 10){
                ratingList.add(""+i);
            }
        }else {
            //Add in descending order
            for (int i = 100; i > -1; i -= 10) {
                ratingList.add("" + i);
            }
        }
        return ratingList;
    }

    /**
     * Sets the sort label for the given sort option for the wines list
     * NOTE: The sort labels are matched against the headers (e.g. for alpha, the sort label is "A")
     * @param winesList the list of wines
     * @param sortOption the sort option
     */
    private static void applySortLabelToWines(List<Wine> winesList, Wine.SortOption sortOption){
        boolean isUsingSimpleRating = SettingsPreferences.isUsingSimpleRating();

        for (Wine wine : winesList){
            // Cleared on every pass so a header from an earlier sort doesn't stay on a wine that
            // no longer starts a group.
            wine.header = null;
            // Pending wines take the no-argument label whatever the sort option, and skip the
            // option-specific labels below.
            if (wine.getIsPendingApproval() == 1){
                wine.setSortLabel();
                continue;
            }
            switch (sortOption){
                case Type:
                    wine.setSortLabel(wine.getType());
                    break;
                case Varietal:
                    if (wine.getVarietals().isEmpty()){
                        wine.setSortLabel("Unknown");
                    }else {
                        wine.setSortLabel(wine.getVarietal(0).getKey());
                    }
                    break;
                case Winery:
                    wine.setSortLabel(wine.getComparableWinery());
                    break;
                case Alphabetical:
                    // Uppercased first character, e.g. "merlot" gives "M"; any other first
                    // character goes under "Other". An empty name throws
                    // StringIndexOutOfBoundsException.
                    String letter = (""+wine.getName().charAt(0)).toUpperCase();
                    wine.setSortLabel(letter.matches("[A-Z]") ? letter : "Other");
                    break;
                case Country:
                    wine.setSortLabel(wine.getComparableCountry());
                    break;
                case Rating:
                        // 100 has three digits, so it is handled before taking the first digit.
                        if (wine.getScore(SettingsPreferences.isUsingSimpleRating()) == 100){
                            wine.setSortLabel("100");
                        }else{
                            // The decade becomes the label, e.g. 87 gives "80" and 7 gives "0".
                            wine.setSortLabel(String.valueOf(wine.getScore(isUsingSimpleRating) / 10 * 10));
                        }
                    break;
                case Date_Created:
                    //No headers when sorting by date
                    wine.setSortLabel("NOHEADER");
                    break;
                case Date_Modified:
                    //No headers when sorting by date
                    wine.setSortLabel("NOHEADER");
                    break;

            }
        }
    }

}
