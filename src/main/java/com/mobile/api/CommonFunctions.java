package com.mobile.api;

import io.appium.java_client.AppiumDriver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.testng.Assert;

/**
 * Static helpers for Appium tests. Every method is static, and several read the static driver
 * field, which is only set once an instance has been constructed.
 */
public class CommonFunctions {

	static Logger log = Log4jUtil.loadLogger(CommonFunctions.class);
	static AppiumDriver driver;
	public CommonFunctions(AppiumDriver driver){
		// Assigns a field shared by the whole class, so each new instance replaces the driver used
		// by navigateBack and dashboardpage.
		CommonFunctions.driver =driver;
	}
	
	public static void waitforPageLoad(double interval){
		log.info("======>>>> WAIT................. " );

		// Two sleeps of interval*500 ms each, so the total wait is interval seconds. For example,
		// 2 gives two 1000 ms sleeps.
		for (int i= 0;i<=1;i++) {
			try {
				Thread.sleep((long) (interval*500));
			} catch (InterruptedException e) {
				// An interrupt is printed and the loop goes on, so the interrupt flag is lost and
				// the second sleep still runs.
				e.printStackTrace();
			}
		}
		log.info("Waited for the seconds");
	}

	/**
	 * Waits for the particular Web element to be visible
	 * @param element

	 */
	public static void waitforWebElement(AppiumDriver driver, WebElement element){
		log.info("Waiting for particular webElement to be displayed===>> ");
		// Waits up to 20 seconds; if the element is still not visible by then, the wait throws and
		// fails the caller.
		WebDriverWait wait = new WebDriverWait(driver, 20);
		wait.until(ExpectedConditions.visibilityOf(element));
		log.info(" Element is visible== "+element+" to be displayed ");
	}

	/**
	 * Function for getting the current date in format(DD/MM/YYYY);
	 * @return
	 */
	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		log.info("Current todays date in dateformate "+dateFormat.format(calendar.getTime())+"");
		// Formats the time again rather than reusing the logged string, so a call made exactly at
		// midnight can log one date and return the next.
		return dateFormat.format(calendar.getTime());		
	}


	/**
	 *Date shifted from the current day by the given number of days
	 */
	public static String getrequiredDateBypassingParamter(int value) {
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// A negative value moves the date back. Calendar rolls months and years over, so adding 1
		// to 31/12 gives 01/01 of the next year.
		calendar.add(Calendar.DATE, value);
		log.info("Current todays date in dateformate "+dateFormat.format(calendar.getTime())+"");
		return dateFormat.format(calendar.getTime());		
	}
	

	/**
	 * Function to check given WebElement is present or not(used of Exception Handling)
	 */
	public static boolean checkElementPresent(WebElement element){
		boolean flag=false;
		try{
			if(element.isDisplayed()){
				flag=true;

			}
			else{
				flag=false;
			}
		}
		
		catch(Exception e){
			flag=false;
		}
		return flag;

	}

	/**
	 * Mouse hovering on an Object
	 * @param hoverElement
	 */
	public static void mouseHoverOnElement(AppiumDriver driver, WebElement hoverElement) {
		Actions ac = new Actions(driver);
		// Scrolls first, and that scroll already waits for visibility, so the explicit wait below
		// runs a second time.
		CommonFunctions.scrollToViewAttention(driver,hoverElement);
		log.info("Mouse Hovering on an Object "+hoverElement);
		CommonFunctions.waitforWebElement(driver,hoverElement);
		ac.moveToElement(hoverElement).build().perform();
		log.info("Mouse Hovered on an Object "+hoverElement);
	}  
	
	/**
	 * display the hidden web element
	 */
	
	public static void displayElementUsingJavaScript(AppiumDriver driver, WebElement displayElement) {
		// Replaces the whole style attribute, which drops any other inline styles the element had.
		driver.executeScript("arguments[0].setAttribute('style', 'display:block;')",displayElement);
	}

	
	/**
	 * Scroll to the particular Object
	 * @param viewElement
	 */
	public static void scrollToViewAttention(AppiumDriver driver, WebElement viewElement) {
		log.info("Scrolling to view attention where the WebElement is displayed ");

		CommonFunctions.waitforWebElement(driver,viewElement);
		driver.executeScript("arguments[0].scrollIntoView(true)", viewElement);
		log.info("Scrolled to view attention on WebElement is displayed ");

	}
	
	/**
	 * Scroll to the particular X,Y dimension of page.
	 * @param xAxis
	 * @param yAxis
	 */
	public static void scrollToXorY(AppiumDriver driver, int xAxis, int yAxis) {

		// Calls the page's scroll(x, y) in script, which scrolls to absolute coordinates, not by
		// an offset.
		driver.executeScript("scroll(" + xAxis + "," + yAxis + ")");

	}


	/**
	 * Entering the Text int the input box field
	 * @param inputBox
	 * @param textToEnter Text to be Entered
	 */
	public static  void enterTextInInputBox(AppiumDriver driver, WebElement inputBox, String textToEnter ){
		log.info("Entering Text ==> "+textToEnter+" <<==  into input box ");
		CommonFunctions.waitforWebElement(driver,inputBox);
		// The click gives the field focus before clear and sendKeys run.
		inputBox.click();
		log.info("Clearing Text ==> input box ");
		inputBox.clear();
		log.info("Cleared Text==> input box ");
		inputBox.sendKeys(textToEnter);
		log.info("Entered Text==> "+textToEnter+" <== into input box ");
	}



	/**
	 * Verifying values in the dropdown list items
	 */    
	public static void verifyListValues(String[] expectedValues, List<WebElement> getAllListValues) {

		log.info("verifying the List Values");
		// Waits a fixed 1 second before reading the texts so the list can finish rendering.
		CommonFunctions.waitforPageLoad(1);
		ArrayList<String> expectedList = new ArrayList<String>(Arrays.asList(expectedValues));

		ArrayList<String> actualList = new ArrayList<String>();

		for (int i = 0; i < getAllListValues.size(); i++) {

			actualList.add(getAllListValues.get(i).getText());
		}
		// Both lists are sorted before comparing, so order is ignored but duplicates and count
		// still matter.
		Collections.sort(actualList);
		Collections.sort(expectedList);
		Assert.assertEquals(actualList, expectedList, " Failed becuase lists are not equal Expected ==>>" + expectedList
				+ " Actaual===>" + actualList + "");
		log.info("verified the List Values");
	}


	public static void optionforHeadersUnderArrowIcon(List<WebElement> optionElements) {

		// The menu must contain exactly these five labels, in any order.
		String[] optionslist = { "Sort Ascending", "Sort Descending", "Columns", "Group By This Field",
				"Show in Groups" };

		CommonFunctions.verifyListValues(optionslist, optionElements);
	}


	/**
	 * @returns current time in  "yyyy-MM-dd HH:mm:sss.SSSSSSSSSS" format
	 */
	public static String getCurrentTimeStamp() {
		log.info("getCurrentTimeStamp");
		// The "sss" and ten "S" letters are zero-padded fields, so seconds print as three digits,
		// e.g. "007", and milliseconds as ten digits, e.g. "0000000042".
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss.SSSSSSSSSS");
		log.info("Current todays date in dateformate "+df.format(Calendar.getInstance().getTime())+"");

		return df.format(Calendar.getInstance().getTime());
	}



	/*
	 * numberOfTimesTOScroll - how many times scrolling required
	 */
	public static void scrollToDimensions(AppiumDriver driver,int numberOfTimesTOScroll) {
		log.info("============================================");
		log.info("  Scrolling the device down ==>>>");

		CommonFunctions.waitforPageLoad(2);	
		log.info("Toatal number of Scrolls == >>>" + numberOfTimesTOScroll);
		

		for (int i = 0; i < numberOfTimesTOScroll; i++) {
			
			Dimension dimensions = driver.manage().window().getSize();
			// Each swipe goes from 50% to 20% of the window height along x=0, taking 2000 ms. On a
			// 1000 px screen that is y 500 to 200.
			int scrollStart = (int) (dimensions.getHeight() * 0.5);
			int scrollEnd = (int) (dimensions.getHeight() * 0.2);

			driver.swipe(0, scrollStart, 0, scrollEnd, 2000);
			log.info("Number of times scrolled so far == >>>" + (i + 1));


		}

		log.info("<<<=== Done with scrolling the page down ==>>>" +  numberOfTimesTOScroll + " Times " );



	}
	
	
	/**
	 * Uses the static driver, so an instance must have been built first. A value of zero or less
	 * does nothing.
	 */
	public static void navigateBack(int value){
		
		for (int i = 0; i < value; i++) {
			log.info("Clicking back button to go back ");
			driver.navigate().back();

			log.info("Clicked back button to go back ");
		}
	}
	
/*
 * Function takes us to given screen by going back
 * @Param pageTitle text contained in the title of the page we have to go back to
 */
public static void dashboardpage(String pageTitle)
{
	log.info("Naviagting to respective screen");
	List<WebElement> title;
	int backs = 0;
	// The loop ends when the first TextView contains pageTitle. If that title has not shown up
	// after 10 backs, the assert fails the caller.
	do{
		Assert.assertTrue(backs++ < 10, "Page not reached after 10 backs: " + pageTitle);
		log.info("Clicking back button to go back ");
		driver.navigate().back();

		log.info("Clicked back button to go back ");
		title=driver.findElements(By.xpath("//android.widget.TextView"));
	}
	while (title.size()<=0 || !title.get(0).getText().contains(pageTitle));
}



}
