/*
 * Exports a list of wines to an .xls workbook in external storage, with one sheet named "Wines", a
 * bold header row and one row per wine. createWorkbook(List) runs the steps in order.
 * generateAssets builds the fonts and cell styles into static fields that every cell setter reads,
 * so it must run before any row is written. The headers array, the column indices in createWineRow
 * and those in autoSizeColumns must stay aligned by position. Any exception is printed and makes
 * the result null, and success returns the written File.
 */
package com.seltenix.wineNotesFREE.excelexport;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.utils.BaseUtil;
import com.seltenix.wineNotesFREE.utils.FileUtil;
import com.seltenix.wineNotesFREE.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelExporter {

	/**
	 * Styles and header font are static but belong to the workbook that created them;
	 * generateAssets replaces them on each export.
	 */
	private static CellStyle styleHeader;
	private static CellStyle styleWineField;
	private static Font fontHeader;
	/**
	 * Date-only format in the default locale, used for the creation column.
	 */
	private static final DateFormat formatDateTime = DateFormat.getDateInstance();

	/**
	 * Header text by column index: entry i heads the column that createWineRow fills with index i.
	 */
	private static final String[] headers = {
		"Wine",
		"Additional Name",
		"Score",
		"Type",
		"Vintage",
		"Varietals",
		"Country",
		"Region",
		"Appellation",
		"Winery",
		"Alcohol %",
		"Price",
		"Bottles",
		"Color",
		"Nose",
		"Taste",
		"Finish",
		"Simple Score",
		"Tasted On",
		"Tasted At",
		"Acquired From",
		"Created On",
		"Notes"
	};

	public static File createWorkbook(List<Wine> wines) {

		try {
			LogUtil.logR("Creating workbook");

			Workbook wb = createWorkbook();
			generateAssets(wb);
			String sheetName = "Wines";
			createSheet(wb, sheetName);
			Sheet sheet = wb.getSheet(sheetName);
			createWineHeaderRow(sheet);
			// Row 0 holds the headers, so wine rows start at 1 in list order.
			int rowNum = 1;
			for (int i = 0; i < wines.size(); i++) {
				Wine wine = wines.get(i);
				createWineRow(sheet, wine, rowNum++);
			}

			autoSizeColumns(sheet);

			// The file name only changes once a minute, so two exports in the same minute write to
			// the same path.
			File file = new File(FileUtil.getExternalStorageDirectory(), getFileName());
			// try-with-resources closes the stream even when write throws; the exception then
			// reaches the outer catch.
			try (FileOutputStream fileOut = new FileOutputStream(file)) {
				wb.write(fileOut);
			}

			LogUtil.logR("Saved workbook " + file.getName());
			return file;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception, so callers must handle a null File.
		return null;
	}

	private static String getFileName() {
		final Resources res = AppBase.ctx.getResources();
		final Configuration conf = res.getConfiguration();
		final Locale locale = conf.locale;

		// Produces WineNotes-yyyyMMdd-HHmm.xls with the fields filled from the current time,
		// formatted with the configuration locale.
		DateFormat dfm = new SimpleDateFormat ("yyyyMMdd-HHmm", locale);
		String formattedDate = dfm.format(new Date());

		return "WineNotes-" + formattedDate + ".xls";
	}

	private static void generateAssets(Workbook wb) {
		fontHeader = wb.createFont();
		fontHeader.setBold(true);
		fontHeader.setFontHeightInPoints((short) 14);
		styleHeader = wb.createCellStyle();
		styleHeader.setAlignment(CellStyle.ALIGN_CENTER);
		styleHeader.setBorderBottom(CellStyle.BORDER_THIN);
		styleHeader.setFont(fontHeader);

		Font fontWineField = wb.createFont();
		fontWineField.setFontHeightInPoints((short) 12);
		styleWineField = wb.createCellStyle();
		styleWineField.setFont(fontWineField);
	}

	private static Workbook createWorkbook() {
		return new HSSFWorkbook();
	}

	private static void createSheet(Workbook wb, String sheetName) {
		wb.createSheet(sheetName);
	}

	private static void createWineHeaderRow(Sheet sheet) {

		Row row = sheet.createRow(0);

		for (int i = 0; i < headers.length; i++) {
			setHeaderTextCell(row, headers[i], i);
		}
	}

	private static void createWineRow(Sheet sheet, Wine wine, int rowNum) {
		Row row = sheet.createRow(rowNum);

		setTextCell(row, wine.getName(), 0);
		setTextCell(row, wine.getAdditionalName(), 1);
		// Score is written as a numeric cell; the current simple-rating setting is passed to
		// getScore.
		setNumberCell(row, wine.getScore(SettingsPreferences.isUsingSimpleRating()), 2);
		setTextCell(row, wine.getType(), 3);
		setTextCell(row, wine.getVintage(), 4);
		setVarietalText(row, wine.getVarietals(), 5);
		setTextCell(row, wine.getCountry(), 6);
		setTextCell(row, wine.getRegion(), 7);
		setTextCell(row, wine.getAppellation(), 8);
		setTextCell(row, wine.getWinery(), 9);
		// Appends a percent sign only to a non-blank value, so "13.5" becomes "13.5%" and a blank
		// value gives an empty cell.
		setTextCell(row, !BaseUtil.isBlank(wine.getAlcoholPercentage()) ? wine.getAlcoholPercentage() + "%" : "", 10);
		setTextCell(row, wine.getPrice(), 11);
		setTextCell(row, wine.getBottlesInCollection(), 12);
		setTextCell(row, wine.getColor(), 13);
		setTextCell(row, wine.getNose(), 14);
		setTextCell(row, wine.getTaste(), 15);
		setTextCell(row, wine.getFinish(), 16);
		// Concatenation turns the simple score into text, so unlike column 2 it is stored as a
		// string.
		setTextCell(row, wine.getSimpleScore()+"", 17);
		setTextCell(row, wine.getDateTasted(), 18);
		setTextCell(row, wine.getTastedAt(), 19);
		setTextCell(row, wine.getAcquiredFrom(), 20);
		// The creation timestamp is read as epoch milliseconds and shown as a date without time.
		setTextCell(row, formatDateTime.format(new Date(wine.getCreateTimeStamp())), 21);
		setTextCell(row, wine.getNotes(), 22);

	}

	private static void setHeaderTextCell(Row row, String text, int colNum) {
		Cell cell = row.createCell(colNum);
		cell.setCellStyle(styleHeader);
		cell.setCellValue(text);
	}

	/**
	 * Joins entries as key(value%) with commas in map iteration order, e.g. {Merlot=60, Syrah=40}
	 * builds "Merlot(60%), Syrah(40%), ", the last comma is at index 23, and trim plus
	 * substring(0, 23) leave "Merlot(60%), Syrah(40%)".
	 */
	private static void setVarietalText(Row row, Map<String, String> varietals, int colNum) {
		StringBuilder varietalsText = new StringBuilder();
		for (Map.Entry<String, String> v : varietals.entrySet()) {
			varietalsText.append(v.getKey());
			varietalsText.append("(");
			varietalsText.append(v.getValue());
			varietalsText.append("%), ");
		}

		// Strip the trailing separator; no varietals gives an empty cell
		int lastComma = varietalsText.toString().lastIndexOf(',');
		setTextCell(row, lastComma < 0 ? "" : varietalsText.toString().trim().substring(0, lastComma), colNum);
	}

	private static void setTextCell(Row row, String text, int colNum) {
		Cell cell = row.createCell(colNum);
		cell.setCellStyle(styleWineField);
		cell.setCellValue(text);
	}

	private static void setNumberCell(Row row, int number, int colNum) {
		Cell cell = row.createCell(colNum);
		cell.setCellStyle(styleWineField);
		cell.setCellValue(number);
	}

	/**
	 * Sets fixed widths instead of measuring content: each column gets the estimated width of a
	 * label, some with extra padding digits; column 3 is not set and keeps the sheet default.
	 */
	private static void autoSizeColumns(Sheet sheet) {
		sheet.setColumnWidth(1, approximateWidth("Additional Name", fontHeader));
		sheet.setColumnWidth(10, approximateWidth("Alcohol %", fontHeader));
		sheet.setColumnWidth(8, approximateWidthWithPadding("Appellation", fontHeader, 3));
		sheet.setColumnWidth(12, approximateWidth("Bottles", fontHeader));
		sheet.setColumnWidth(13, approximateWidth("Color", fontHeader));
		sheet.setColumnWidth(6, approximateWidthWithPadding("Country", fontHeader, 5));
		sheet.setColumnWidth(21, approximateWidth("Created On", fontHeader));
		sheet.setColumnWidth(16, approximateWidth("Finish", fontHeader));
		sheet.setColumnWidth(14, approximateWidth("Nose", fontHeader));
		sheet.setColumnWidth(22, approximateWidthWithPadding("Notes", fontHeader, 20));
		sheet.setColumnWidth(11, approximateWidth("Price", fontHeader));
		sheet.setColumnWidth(20, approximateWidth("Acquired From", fontHeader));
		sheet.setColumnWidth(7, approximateWidthWithPadding("Region", fontHeader, 5));
		sheet.setColumnWidth(17, approximateWidth("Simple Score", fontHeader));
		sheet.setColumnWidth(2, approximateWidth("Score", fontHeader));
		sheet.setColumnWidth(15, approximateWidth("Taste", fontHeader));
		sheet.setColumnWidth(18, approximateWidth("Tasted On", fontHeader));
		sheet.setColumnWidth(19, approximateWidth("Tasted At", fontHeader));
		sheet.setColumnWidth(5, approximateWidthWithPadding("Varietals", fontHeader, 5));
		sheet.setColumnWidth(4, approximateWidth("Vintage", fontHeader));
		// Column 0 holds the wine name but is sized from "Winery" plus 10 padding: 16 characters ×
		// 420 = 6720 units.
		sheet.setColumnWidth(0, approximateWidthWithPadding("Winery", fontHeader, 10));
		sheet.setColumnWidth(9, approximateWidthWithPadding("Winery", fontHeader, 5));
	}

	/**
	 * Estimate in POI column units (1/256 of a character width) at 30 per point per character, so
	 * "Score" at 14 pt gives 30 × 14 × 5 = 2100.
	 */
	private static int approximateWidth(String text, Font font) {
		return 30 * font.getFontHeightInPoints() * text.length();
	}

	private static int approximateWidthWithPadding(String text, Font font, int numberPadding) {
		// Adds the width of numberPadding characters: "%05d" formats 0 as "00000", so "Country"
		// with 5 gives (7 + 5) × 420 = 5040.
		return approximateWidth(text, font) + approximateWidth(String.format("%0" + numberPadding + "d", 0), font);
	}
}
