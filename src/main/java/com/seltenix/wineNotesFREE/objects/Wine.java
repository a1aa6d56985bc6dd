/*
 * A wine tasting record with descriptive fields, a varietal map kept in insertion order, four
 * score parts stored as numeric strings, an image list, and sync and timestamp fields. toString
 * serializes it with Gson, which leaves out the transient fields: row id, comparable values, dirty
 * flag, parse object id, header, sort label and match flag. WineLoader turns the stored sort
 * preference into a SortOption through getSortOption. Most string getters map null to an empty
 * string, score parts to "0" and type to "Red". The nested enums read their titles and colors from
 * app resources when each enum class is first used.
 */
package com.seltenix.wineNotesFREE.objects;

import com.google.gson.Gson;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wine implements Cloneable {
	
	/**
	 * Pending wines come first, then the six types in the same order as TYPES.
	 */
	public static final String[] TYPE_SORT_ORDER = {"Pending Wines", "Red", "White", "Sparkling", "Rosé", "Dessert", "Other"};
	/**
	 * The score part ranges are color 0–5, finish 0–10, nose 0–15 and taste 0–20, so the parts sum
	 * to at most 50, and getScore's added 50 puts totals between 50 and 100.
	 */
	public static final String[] SCORE_COLOR = { "0", "1", "2", "3", "4", "5" };
	public static final String[] SCORE_FINISH = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	public static final String[] SCORE_NOSE = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
	public static final String[] SCORE_TASTE = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
	public static final String[] TYPES = { "Red", "White", "Sparkling", "Rosé", "Dessert", "Other" };
	
	private String name;
	private String winery;
	/**
	 * 1 marks a pending wine; setSortLabel checks for exactly 1.
	 */
	private int isPendingApproval = 0;
	private String country;
	private String region;
	private String additionalName;
	private String appellation;
	private Map<String, String> varietals = new LinkedHashMap<String, String>();
	private String type;
	private String notes;
	private String dateTasted;
	private String price;
	private String bottlesInCollection;
	private String alcoholPercentage;
	private String acquiredFrom;
	private String vintage;

	private String nose;
	private String taste;
	private String finish;
	private String color;
	/**
	 * -1 means unset; getSimpleScore replaces any value below 1 with the computed detailed score.
	 */
	private int simpleScore = -1;
	
	private String originalAuthor;
	private List<WineImage> wineImages = new ArrayList<WineImage>();
	private int isDeleted = 0;
	private long createTimeStamp = 0;
	private long updateTimeStamp = 0;
	private transient long rowId = -1;
	private transient String comparableString;
	private transient long comparableLong;
	private transient int isDirty = 0;
	private transient String parseObjectId;
	private String legacyParseObjectId;
	private String tastedAt;

	public transient boolean isMatched = false;

	public transient String header;
	/**
	 * Unlike header and sortLabel, this field is not transient, so it appears in the Gson output
	 * of toString.
	 */
	public String sortedByType;
	public transient String sortLabel;

	/**
	 * Titles are read through AppBase.ctx when the enum initializes, so that context must be set
	 * before first use, and the titles follow the locale active at that moment.
	 */
	public enum SortOption {
		Reversed(AppBase.ctx.getString(R.string.sort_reverse)),
		Alphabetical(AppBase.ctx.getString(R.string.sort_alphabetical)),
		Country(AppBase.ctx.getString(R.string.sort_country)),
		Date_Created(AppBase.ctx.getString(R.string.sort_date_created)),
		Date_Modified(AppBase.ctx.getString(R.string.sort_date_modified)),
		Rating(AppBase.ctx.getString(R.string.sort_rating)),
		Type(AppBase.ctx.getString(R.string.sort_type)),
		Varietal(AppBase.ctx.getString(R.string.sort_varietal)),
		Winery(AppBase.ctx.getString(R.string.sort_winery)),
		;
		
		private final String title;
		
		SortOption(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}
	}

	/**
	 * Scans every option and keeps the last whose title equals the given one. A null or unknown
	 * title matches none, so the result stays Date_Modified.
	 */
	public static SortOption getSortOption(String title) {
		SortOption sortOption = SortOption.Date_Modified;
		for (SortOption sort: SortOption.values()) {
			if (sort.getTitle().equals(title)) {
				sortOption = sort;
			}
		}
		
		return sortOption;
	}

	public enum SearchFilter {
		Name,
		Winery,
		Appellation,
		Region,
		Varietal,
		Type,
		Vintage,
		Country,
		Score,
	}
	
	/**
	 * Pairs a resource color with a type string that matches an entry in TYPES.
	 */
	public enum WineColor {
		RED(AppBase.ctx.getResources().getColor(R.color.wine_red), "Red"),
		WHITE(AppBase.ctx.getResources().getColor(R.color.wine_white), "White"),
		SPARKLING(AppBase.ctx.getResources().getColor(R.color.wine_sparkling), "Sparkling"),
		ROSE(AppBase.ctx.getResources().getColor(R.color.wine_rose), "Rosé"),
		DESSERT(AppBase.ctx.getResources().getColor(R.color.wine_dessert), "Dessert"),
		OTHER(AppBase.ctx.getResources().getColor(R.color.wine_other), "Other"), 
		;
		
		private final int color;
		private final String type;
		
		WineColor(int color, String type) {
			this.color = color;
			this.type = type;
		}
		
		public int getColor() {
			return color;
		}
		public String getType() {
			return type;
		}
	}

	public String getTastedAt() {
		return tastedAt;
	}

	public void setTastedAt(String tastedAt) {
		this.tastedAt = tastedAt;
	}

	/**
	 * Caches on first read. With color "3", finish "7", nose "12" and taste "15", the sum is
	 * 3+7+12+15+50 = 87, which is stored and returned on later calls. A part that is not an
	 * integer string makes parseInt throw NumberFormatException.
	 */
	public int getSimpleScore() {
		if (simpleScore < 1) {
			simpleScore = getScore(false);
		}
		return simpleScore;
	}

	public void setSimpleScore(int simpleScore) {
		this.simpleScore = simpleScore;
	}

	/**
	 * Walks the varietals in insertion order. For an index past the end or a negative index it
	 * returns an entry whose key and value are null instead of throwing; with two varietals, index
	 * 2 gives that entry.
	 */
	public Map.Entry<String, String> getVarietal(int index) {
		int count = 0;
		for (Map.Entry<String, String> entry : varietals.entrySet()) {
			if (count == index) {
				return entry;
			}
			count++;
		}
		
		return new Map.Entry<String, String>() {
			@Override
			public String getKey() {
				return null;
			}

			@Override
			public String getValue() {
				return null;
			}

			@Override
			public String setValue(String object) {
				return null;
			}
			
		};
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * Pending wines get the pending header string, and all others get their type, which is "Red"
	 * when unset.
	 */
	public void setSortLabel() {
		sortLabel = getIsPendingApproval() == 1 
				? AppBase.ctx.getString(R.string.header_pending_wines) 
				: getType();
	}
	
	public void setSortLabel(String headerLabel) {
		sortLabel = headerLabel;
	}

	@Override
	public Wine clone() {
		try {
			return (Wine) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Skips images flagged deleted (1), sorts a separate list of the rest by ascending order, and
	 * returns the file name of the lowest. It returns null when there are no images or all are
	 * deleted; the stored list keeps its order.
	 */
	public String getFirstImage() {
		if (getWineImages().isEmpty()) {
			return null;
		}
		else {
			List<WineImage> undeletedWineImages = new ArrayList<WineImage>();
			for (WineImage wi : getWineImages()) {
				if (wi.isDeleted() == 1) {
					continue;
				}
				else {
					undeletedWineImages.add(wi);
				}
			}

			if (undeletedWineImages.isEmpty()) {
				return null;
			}
			else {
				Collections.sort(undeletedWineImages, WineImage.WINE_IMAGE_COMPARATOR);
				return undeletedWineImages.get(0).getFileName();
			}
		}
	}
	
	/**
	 * Sets the fixed marker "NONE" rather than a caller-supplied author.
	 */
	public void setOriginalAuthor() {
		originalAuthor = "NONE";
	}

	/**
	 * When the field is null, a new empty list is returned, and anything added to it is not kept
	 * on the wine.
	 */
	public List<WineImage> getWineImages() {
		return wineImages == null ? new ArrayList<WineImage>() : wineImages;
	}
	
	public void setWineImages(List<WineImage> wineImages) {
		this.wineImages = wineImages;
	}
	
	/**
	 * With true, this delegates to getSimpleScore. With false, it always recomputes from the four
	 * parts plus 50 and ignores the cached simple score.
	 */
	public int getScore(boolean isSimpleScore) {
		if (isSimpleScore) {
			return getSimpleScore(); 
		}
		else {
			return Integer.parseInt(getColor()) + Integer.parseInt(getFinish()) + Integer.parseInt(getNose()) + Integer.parseInt(getTaste()) + 50;
		}
	}

	/**
	 * A blank country is replaced by one placeholder label, so all such wines compare and group
	 * together.
	 */
	public String getComparableCountry() {
		return BaseUtil.isBlank(getCountry()) ? "Unspecified Country" : getCountry();
	}

	public String getComparableWinery() {
		return BaseUtil.isBlank(getWinery()) ? "Unspecified Winery" : getWinery();
	}

	/**
	 * As with getWineImages, a null field yields a new map that is not stored.
	 */
	public Map<String, String> getVarietals() {
		return varietals == null ? new LinkedHashMap<String, String>() : varietals;
	}

	public void setVarietals(Map<String, String> varietals) {
		this.varietals = varietals;
	}

	public long getUpdateTimeStamp() {
		return updateTimeStamp;
	}

	public void setUpdateTimeStamp(long updateTimeStamp) {
		this.updateTimeStamp = updateTimeStamp;
	}

	public long getCreateTimeStamp() {
		return createTimeStamp;
	}

	public void setCreateTimeStamp(long createTimeStamp) {
		this.createTimeStamp = createTimeStamp;
	}

	public int isDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public String getAlcoholPercentage() {
		return alcoholPercentage == null ? "" : alcoholPercentage;
	}

	public void setAlcoholPercentage(String alcoholPercentage) {
		this.alcoholPercentage = alcoholPercentage;
	}
	
	public String getPrice() {
		return price == null ? "" : price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVintage() {
		return vintage == null ? "" : vintage;
	}

	public void setVintage(String vintage) {
		this.vintage = vintage;
	}

	public String getLegacyParseObjectId() {
		return legacyParseObjectId;
	}

	public void setLegacyParseObjectId(String legacyParseObjectId) {
		this.legacyParseObjectId = legacyParseObjectId;
	}

	public String getDateTasted() {
		return dateTasted == null ? "" : dateTasted;
	}

	public void setDateTasted(String dateTasted) {
		this.dateTasted = dateTasted;
	}
	
	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes == null ? "" : notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getRegion() {
		return region == null ? "" : region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getOriginalAuthor() {
		return originalAuthor == null ? "" : originalAuthor;
	}

	public void setOriginalAuthor(String originalAuthor) {
		this.originalAuthor = originalAuthor;
	}

	public String getParseObjectId() {
		return parseObjectId;
	}

	public void setParseObjectId(String parseObjectId) {
		this.parseObjectId = parseObjectId;
	}

    public void setParseUserId(String parseUserId) {}

	public String getAppellation() {
		return appellation == null ? "" : appellation;
	}

	public void setAppellation(String appellation) {
		this.appellation = appellation;
	}

	public String getBottlesInCollection() {
		return bottlesInCollection == null ? "" : bottlesInCollection;
	}

	public void setBottlesInCollection(String bottlesInCollection) {
		this.bottlesInCollection = bottlesInCollection;
	}
	
	/**
	 * An unset type reads as TYPES[0], "Red".
	 */
	public String getType() {
		return type == null ? TYPES[0] : type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public String getWinery() {
		return winery == null ? "" : winery;
	}

	public void setWinery(String winery) {
		this.winery = winery;
	}

	public int getIsPendingApproval() {
		return isPendingApproval;
	}

	public void setIsPendingApproval(int isPendingApproval) {
		this.isPendingApproval = isPendingApproval;
	}

	public String getCountry() {
		return country == null ? "" : country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * The score part getters default to "0", so an unset part adds nothing to getScore.
	 */
	public String getColor() {
		return color == null ? "0" : color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFinish() {
		return finish == null ? "0" : finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getNose() {
		return nose == null ? "0" : nose;
	}

	public void setNose(String nose) {
		this.nose = nose;
	}

	public String getTaste() {
		return taste == null ? "0" : taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public int getIsDirty() {
		return isDirty;
	}

	public void setIsDirty(int isDirty) {
		this.isDirty = isDirty;
	}

	/**
	 * setComparableString must be called first; a null value makes toLowerCase throw
	 * NullPointerException.
	 */
	public String getComparableString() {
		return comparableString.toLowerCase();
	}

	public void setComparableString(String comparableString) {
		this.comparableString = comparableString;
	}

	public long getComparableLong() {
		return comparableLong;
	}

	public void setComparableLong(long comparableLong) {
		this.comparableLong = comparableLong;
	}

	public String getAcquiredFrom() {
		return acquiredFrom;
	}

	public void setAcquiredFrom(String acquiredFrom) {
		this.acquiredFrom = acquiredFrom;
	}

	public String getAdditionalName() {
		return additionalName;
	}

	public void setAdditionalName(String additionalName) {
		this.additionalName = additionalName;
	}
}
