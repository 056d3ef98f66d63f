/*
 * Writes a small workbook to a temporary file once, then checks each ReadXls reader against the
 * strings its cells should convert to. Record numbers count the heading row as 1, so Alice, Bob
 * and Carol are records 2, 3 and 4, and record 5 is past the end. The map forms key each value by
 * its column's heading. Invalid records and missing files print a message and return null, and the
 * last tests capture that message from System.out.
 */
package com.mobile.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class ReadXlsTest {

	private static final String[] HEADINGS = { "Name", "Qty", "Price", "Phone" };
	// As read: 3.0 gives "3", 2.9 stays "2.9", a blank cell gives "", a text over 10 characters stays as written.
	private static final Object[] ALICE = { "Alice", "3", "2.9", "+4915112345678" };
	/**
	 * Bob's Qty has no cell at all, his Price 4.0 reads as "4", and his Phone is the text "1.5"
	 * and stays text.
	 */
	private static final Object[] BOB = { "Bob", "", "4", "1.5" };
	private static final Object[] CAROL = { "Carol", "7", "1.5", "x" };
	private String book;

	/** The heading row is record 1, then Alice, Bob (with a blank Qty cell) and Carol. */
	@BeforeClass
	public void writeWorkBook() throws Exception {
		File file = File.createTempFile("records", ".xlsx");
		// Each run creates its own file, which is removed when the JVM exits.
		file.deleteOnExit();
		book = file.getPath();
		Object[][] cells = { HEADINGS, { "Alice", 3.0, 2.9, "+4915112345678" }, { "Bob", null, 4.0, "1.5" },
				{ "Carol", 7.0, 1.5, "x" } };
		try (XSSFWorkbook workBook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			XSSFSheet sheet = workBook.createSheet("Data");
			for (int rows = 0; rows < cells.length; rows++) {
				XSSFRow row = sheet.createRow(rows);
				for (int columns = 0; columns < HEADINGS.length; columns++) {
					Object value = cells[rows][columns];
					// Doubles become numeric cells and strings become text cells; a null creates
					// no cell, which leaves Bob's Qty blank.
					if (value instanceof Double) {
						row.createCell(columns).setCellValue((Double) value);
					} else if (value != null) {
						row.createCell(columns).setCellValue((String) value);
					}
				}
			}
			workBook.write(out);
		}
	}

	private static Map<String, String> record(Object... values) {
		// A LinkedHashMap keeps the headings in column order when a failed check prints the map.
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int columns = 0; columns < HEADINGS.length; columns++) {
			map.put(HEADINGS[columns], (String) values[columns]);
		}
		return map;
	}

	private static String printed(Runnable call) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush sends each println straight into the buffer.
		System.setOut(new PrintStream(buffer, true));
		try {
			call.run();
		} finally {
			// Restoring System.out in finally keeps a failing assertion inside call from leaving
			// the output captured for later tests.
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void getFileDataConvertsEveryDataRow() {
		Assert.assertEquals(ReadXls.getFileData(book, "Data"), new Object[][] { ALICE, BOB, CAROL });
	}

	@Test
	public void getSpecifiedRowDataCountsTheHeadingRow() {
		// Record 2 is the first data row, Alice's.
		Assert.assertEquals(ReadXls.getSpecifiedRowData(book, "Data", 2), new Object[][] { ALICE });
	}

	@Test
	public void getSpecifiedRowDataAsMapObject() {
		Assert.assertEquals(ReadXls.getSpecifiedRowDataAsMapObject(book, "Data", 3), new Object[][] { { record(BOB) } });
	}

	@Test
	public void getSpecifiedRowDataAsMapIsNullOutOfRange() {
		Assert.assertEquals(ReadXls.getSpecifiedRowDataAsMap(book, "Data", 4), record(CAROL));
		// Record 5 is one past Carol's, so there is no such row and the reader returns null.
		Assert.assertNull(ReadXls.getSpecifiedRowDataAsMap(book, "Data", 5));
	}

	@Test
	public void getStartRowtoEndRowDataIncludesBothEnds() {
		// Records 2 and 3, with both ends included.
		Assert.assertEquals(ReadXls.getStartRowtoEndRowData(book, "Data", 2, 3), new Object[][] { ALICE, BOB });
	}

	@Test
	public void getFileDataAsMapObject() {
		Assert.assertEquals(ReadXls.getFileDataAsMapObject(book, "Data"),
				new Object[][] { { record(ALICE) }, { record(BOB) }, { record(CAROL) } });
	}

	@Test
	public void getStartRowtoEndRowDataAsMapObject() {
		Assert.assertEquals(ReadXls.getStartRowtoEndRowDataAsMapObject(book, "Data", 3, 4),
				new Object[][] { { record(BOB) }, { record(CAROL) } });
	}

	@Test
	public void getRowDataByColumnNameGivesTheRowAfterTheMatch() {
		// "Bo" leads to Bob's row, and the record returned is the one after it, Carol's; a name
		// found in no row gives null.
		Assert.assertEquals(ReadXls.getRowDataByColumnName(book, "Data", "Bo"), new Object[][] { { record(CAROL) } });
		Assert.assertNull(ReadXls.getRowDataByColumnName(book, "Data", "Dave"));
	}

	@Test
	public void invalidRecordsPrintAndReturnNull() {
		ReadXls.getFileData(book, "Data");
		String printed = printed(() -> {
			// Record 5 is past the end, record 0 comes before the heading, and a range from 3 to 2
			// runs backwards; each returns null.
			Assert.assertNull(ReadXls.getSpecifiedRowData(book, "Data", 5));
			Assert.assertNull(ReadXls.getSpecifiedRowDataAsMapObject(book, "Data", 0));
			Assert.assertNull(ReadXls.getStartRowtoEndRowDataAsMapObject(book, "Data", 3, 2));
		});
		// The expected message names the file path and the sheet.
		Assert.assertTrue(printed.contains("Specified row doenot found in:" + book + " of Sheet:Data"), printed);
		Assert.assertTrue(printed.contains("are not valid"), printed);
	}

	@Test
	public void missingWorkBookPrintsAndReturnsNull() {
		// Adding a suffix to the real path gives a workbook path that does not exist.
		String missing = book + ".missing";
		ReadXls.getFileData(book, "Data");
		Assert.assertTrue(printed(() -> Assert.assertNull(ReadXls.getFileData(missing, "Data")))
				.contains("Specified file is not found at: " + missing));
	}
}
