package com.mobile.api;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads .xlsx sheets into TestNG-style Object[][] data. All state is held in shared static fields,
 * so calls overwrite each other and must not run in parallel.
 */
public class ReadXls
{

	public static int totalRows = 0;
	public static int totalColumns = 0;
	public static XSSFWorkbook workBook;
	public static XSSFSheet sheet;
	public static FileInputStream file;
	public static String filePath;
	/**
	 * Shared across all readers and set to null by each read, so a call that fails validation
	 * returns null.
	 */
	public static Object data[][] = null;


	public static void readExcelFile(String workBookName,
			String sheetName)
	{
		sheet = null;
		totalRows = 0;
		totalColumns = 0;
		data = null;
		try
		{

			filePath = workBookName;
			// XSSFWorkbook reads the whole stream into memory and closes it. A new one is opened on
			// every call.
			file = new FileInputStream(filePath);
			workBook = new XSSFWorkbook(file);
			sheet = workBook.getSheet(sheetName);
			if (sheet == null)
			{
				System.out.println(String.format("Specified sheet is not found: %s", sheetName));
				return;
			}
			// getLastRowNum is zero-based, so a sheet with rows 0 to 5 gives totalRows = 6.
			totalRows = sheet.getLastRowNum() + 1;


			// to get the number of columns presented in sheet
			totalColumns = sheet.getRow(0).getLastCellNum();

		} catch (FileNotFoundException f)
		{
			// A missing file is only printed. The static fields stay empty, so the readers return null.
			System.out.println(String.format("Specified file is not found at: %s", filePath));
			f.printStackTrace();
		}

		catch (IOException e)
		{
			System.out.println(String.format("Exception while reading CSV data: %s", filePath));
			e.printStackTrace();
		}

	}

	private static String getCovertedCell(XSSFCell cell)
	{
		if (cell == null)
		{
			return "";
		}

		else
		{
			// Strings longer than 10 characters are returned as they are, so long numbers and
			// dates skip the integer conversion below.
			if (cell != null && cell.toString().length() > 10)
			{
				return cell.toString();
			} else
			{
				try
				{
					double number = Double.parseDouble(cell.toString());

					// Whole numbers that fit an int lose their ".0", so "3.0" becomes "3"; any other
					// number, such as "2.9", is kept as written.
					int num = (int) number;
					return num == number ? Integer.toString(num) : cell.toString();
				} catch (Exception e)
				{
					// Any text that does not parse as a number is kept as written.
					return cell.toString();
				}
			}
		}

	}

	public static Object[][] getFileData(String workBookName,
			String sheetName)
	{
		System.out.println("WRKBK:"+workBookName+"SheetName:"+sheetName);
		readExcelFile(workBookName, sheetName);

		// to declare the size of two dimentional array
		if (totalRows > 1)
		{
			// Row 0 is the heading row and is skipped, so the result has totalRows - 1 rows.
			data = new Object[totalRows - 1][totalColumns];

			// rows is for storing data of rows after first row and columns is for
			// storing data of columns
			for (int rows = 1; rows < totalRows; rows++)
			{

				XSSFRow row = sheet.getRow(rows);

				for (int columns = 0; columns < totalColumns; columns++)
				{

					// getCell returns null for a blank cell, which getCovertedCell turns into "".
					XSSFCell cell = row.getCell(columns);

					String value = getCovertedCell(cell);
					System.out.println("Value is:"+value);

					data[rows - 1][columns] = value;
				}

			}
			return data;

		}

		return data;
	}



	// RecordNum should be start from 1 for first record. returns single record at
	// given recordNum
	public static Object[][] getSpecifiedRowData(String workBookName, String sheetName, int recordNum)
	{
		readExcelFile(workBookName, sheetName);

		// recordNum is 1-based and counts the heading row, so 1 returns the headings themselves
		// and 2 returns the first data row.
		recordNum--;
		if (recordNum < totalRows && recordNum > -1) {
			data = new Object[1][totalColumns];

			XSSFRow row = sheet.getRow(recordNum);

			
				for (int columns = 0; columns < totalColumns; columns++) {

					XSSFCell cell = row.getCell(columns);
					System.out.println("Value is in row:"+cell);


					String value =getCovertedCell(cell) ;

					data[0][columns] = value;
				}
				return data;

			}

		else {
			System.out.println("Specified row doenot found in:" + filePath + " of Sheet:" + sheetName);
		}

		return data;
	}

	
	// RecordNum should be start from 1 for first record. returns single record at
		// given recordNum
		public static Object[][] getSpecifiedRowDataAsMapObject(String workBookName, String sheetName, int recordNum)
		{
			readExcelFile(workBookName, sheetName);
			recordNum--;
			
			if (recordNum < totalRows && recordNum > -1) {
				// One row with one cell, which holds a map from heading to value.
				data = new Object[1][1];
				Map<String, String> mapData = new LinkedHashMap<String, String>();
				XSSFRow row = sheet.getRow(recordNum);
				XSSFRow columnHeadingRow = sheet.getRow(0);

				
					for (int columns = 0; columns < totalColumns; columns++) {

						XSSFCell rowData = row.getCell(columns);
						XSSFCell columnHeadingData = columnHeadingRow.getCell(columns);
						
						String heading =getCovertedCell(columnHeadingData);
						String value =getCovertedCell(rowData);


						// A LinkedHashMap keeps column order. A repeated heading overwrites the
						// earlier value, and all blank headings share the "" key.
						mapData.put(heading, value);
					}
					data[0][0] = mapData;

				}

			else {
				System.out.println("Specified row doenot found in:" + filePath + " of Sheet:" + sheetName);
			}

			return data;
		}
	
	
	// RecordNum should be start from 1 for first record. returns single record at
			// given recordNum
			public static Map<String, String> getSpecifiedRowDataAsMap(String workBookName, String sheetName, int recordNum)
			{
				readExcelFile(workBookName, sheetName);
				recordNum--;
				
				// Stays null when recordNum is outside 1..totalRows.
				Map<String, String> mapData=null ;
				
				if (recordNum < totalRows && recordNum > -1) {
					mapData = new LinkedHashMap<String, String>();
					XSSFRow row = sheet.getRow(recordNum);
					XSSFRow columnHeadingRow = sheet.getRow(0);

					
						for (int columns = 0; columns < totalColumns; columns++) {

							XSSFCell rowData = row.getCell(columns);
							XSSFCell columnHeadingData = columnHeadingRow.getCell(columns);
							
							String heading =getCovertedCell(columnHeadingData);
							String value =getCovertedCell(rowData);


							mapData.put(heading, value);
						}
						

					}

				else {
					System.out.println("Specified row doenot found in:" + filePath + " of Sheet:" + sheetName);
				}

				return mapData;
			}
	
	

	public static Object[][] getStartRowtoEndRowData(String workBookName, String sheetName, int startRecordNum,
			int endRecordNum)
	{
		readExcelFile(workBookName, sheetName);
		
		startRecordNum--;
		endRecordNum--;

		// Both bounds are inclusive. Records 2 to 4 give requiredRows 2, so 3 rows are returned.
		int requiredRows = endRecordNum - startRecordNum;
		int count = 0;
		if (startRecordNum < totalRows && startRecordNum > -1) {
			if (startRecordNum <= endRecordNum && endRecordNum > -1 && endRecordNum < totalRows) {
				data = new Object[requiredRows + 1][totalColumns];
				
				for (int rows = startRecordNum; rows <= endRecordNum; rows++) {
					XSSFRow row = sheet.getRow(rows);

					for (int columns = 0; columns < totalColumns; columns++) {

						XSSFCell cell = row.getCell(columns);

						String value =getCovertedCell(cell);

						data[count][columns] = value;
					}
					count++;

				}
				return data;
			}
		}
		System.out.println(
				"Specified start record:" + startRecordNum + " and end record num:" + endRecordNum + " are not valid");
		return data;
	}


	/**
	 * Returns an array with one column per record, holding a map keyed by the heading row
	 * @param workBookName
	 * @param sheetName
	 * @return
	 */
	public static Object[][] getFileDataAsMapObject(String workBookName,String sheetName)
	{
		System.out.println("WRKBK:"+workBookName+"SheetName:"+sheetName);
		readExcelFile(workBookName, sheetName);
		
		// to declare the size of two dimentional array
		if (totalRows > 1)
		{
			// One map per data row. The heading row is only used for the keys.
			data = new Object[totalRows - 1][1];
			
			XSSFRow columnHeadingRow = sheet.getRow(0);


			// rows is for storing data of rows after first row and columns is for
			// storing data of columns
			for (int rows = 1; rows < totalRows; rows++)
			{

				XSSFRow row = sheet.getRow(rows);
				Map<String, String> mapData = new LinkedHashMap<String, String>();

				for (int columns = 0; columns < totalColumns; columns++)
				{

					XSSFCell cell = row.getCell(columns);
					String value =getCovertedCell(cell);

					XSSFCell columnHeadingData = columnHeadingRow.getCell(columns);
					
					String heading =getCovertedCell(columnHeadingData);

					mapData.put(heading, value);
				}
				data[rows - 1][0] = mapData;

			}
			return data;
			

		}

		return data;
	}
	
	/**
	 * Returns an array with one column per record, holding a map keyed by the heading row
	 * @param workBookName
	 * @param sheetName
	 * @return
	 */
	public static Object[][] getStartRowtoEndRowDataAsMapObject(String workBookName, String sheetName, int startRecordNum,
			int endRecordNum)
	{
		readExcelFile(workBookName, sheetName);
		
		startRecordNum--;
		endRecordNum--;

		int requiredRows = endRecordNum - startRecordNum;
		int count = 0;
		if (startRecordNum < totalRows && startRecordNum > -1) {
			if (startRecordNum <= endRecordNum && endRecordNum > -1 && endRecordNum < totalRows) {
				XSSFRow columnHeadingRow = sheet.getRow(0);

				data = new Object[requiredRows + 1][1];
				
				for (int rows = startRecordNum; rows <= endRecordNum; rows++) {
					XSSFRow row = sheet.getRow(rows);
					Map<String, String> mapData = new LinkedHashMap<String, String>();


					for (int columns = 0; columns < totalColumns; columns++) {

						XSSFCell cell = row.getCell(columns);
						String value =getCovertedCell(cell);

						XSSFCell columnHeadingData = columnHeadingRow.getCell(columns);
						
						String heading =getCovertedCell(columnHeadingData);

						mapData.put(heading, value);
					}
					data[count][0] = mapData;
					count++;

				}
				return data;
			}
		}
		System.out.println(
				"Specified start record:" + startRecordNum + " and end record num:" + endRecordNum + " are not valid");
		return data;
	}
	
	/**
	 * @param workBookName - workBook Name
	 * @param sheetName - sheetName 
	 * @param ColumnName- fetching row entire data based on the column Name
	 * @return
	 */
	public static Object[][] getRowDataByColumnName(String workBookName,String sheetName,String ColumnName)
	{
		// Only read when a cell matches (flag); otherwise null is returned.
		int  rowValueOfColumnName=0;
		boolean flag=false;

		System.out.println("WRKBK:"+workBookName+"SheetName:"+sheetName);
		readExcelFile(workBookName, sheetName);

		// to declare the size of two dimentional array
		if (totalRows > 1)
		{
			data = new Object[totalRows - 1][totalColumns];

		
			for (int rows = 1; rows < totalRows; rows++)
			{

				XSSFRow row = sheet.getRow(rows);

				for (int columns = 0; columns < totalColumns; columns++)
				{

					XSSFCell cell = row.getCell(columns);
					String value = getCovertedCell(cell);
					// This is a substring match on any data cell, not only on headings. The last
					// matching cell in the first matching row wins.
					if(value.contains(ColumnName)){

						rowValueOfColumnName=cell.getRowIndex();
						System.out.println("Reached Expected Column Condtion "+value+"<<=======>>"+ColumnName);
						flag=true;

					}
				}
				if (flag) {
					break;

				}

			}

		}
		// Returns the row after the one where the match was found.
		int nextCommencingRow=rowValueOfColumnName+1;
		

		if (flag && nextCommencingRow < totalRows && nextCommencingRow > -1) 
		{
			data = new Object[1][1];
		
			Map<String, String> mapData = new LinkedHashMap<String, String>();
			XSSFRow row = sheet.getRow(nextCommencingRow);
			XSSFRow columnHeadingRow = sheet.getRow(0);


			for (int columns = 0; columns < totalColumns; columns++) {

				XSSFCell rowData = row.getCell(columns);
				XSSFCell columnHeadingData = columnHeadingRow.getCell(columns);
				
				String heading =getCovertedCell(columnHeadingData);
				String value =getCovertedCell(rowData);


				mapData.put(heading, value);
			}
			data[0][0] = mapData;

		}

		else 
		{
			data = null;
			System.out.println("Specified row doenot found in:" + filePath + " of Sheet:" + sheetName);
		}

		return data;
	}



}
