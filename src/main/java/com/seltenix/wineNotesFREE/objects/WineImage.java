/*
 * Describes one image of a wine: a file name, a display order, a row id, a sync id and int flags
 * for deleted and dirty. getFileName maps null to an empty string. WINE_IMAGE_COMPARATOR orders
 * images by ascending order value, and Wine.getFirstImage uses it to choose the first image that
 * is not deleted.
 */
package com.seltenix.wineNotesFREE.objects;

import java.util.Comparator;

public class WineImage {
	
	private long rowId;
	private int order;
	private String fileName;
	private String parseObjectId;
	private int isDeleted;
	private int isDirty;

	public transient boolean isNewImage = false;
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
		setDisplayOrderChanged(1);
	}

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public String getFileName() {
		return fileName == null ? "" : fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getParseObjectId() {
		return parseObjectId;
	}

	public void setParseObjectId(String parseObjectId) {
		this.parseObjectId = parseObjectId;
	}

    public void setLocalParentId(long localParentId) {}

    public int isDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public int isDirty() {
		return isDirty;
	}

	public void setIsDirty(int isDirty) {
		this.isDirty = isDirty;
	}

    public void setDisplayOrderChanged(int displayOrderChanged) {}

    /**
     * Compares the int order values, so lower orders come first. Equal orders compare as 0, and a
     * stable sort such as Collections.sort keeps their existing relative order.
     */
    public static final Comparator<WineImage> WINE_IMAGE_COMPARATOR = new Comparator<WineImage>() {
        @Override
        public int compare(WineImage image1, WineImage image2) {
            return Integer.valueOf(image1.getOrder()).compareTo(image2.getOrder());
        }
    };
}
