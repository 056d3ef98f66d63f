/*
 * Drives CommonFunctions' static helpers through a real AndroidDriver against a fresh AppiumStub
 * for each test, so the stub's screens and element ids restart every time. Each test checks either
 * what the stub's current screen shows afterwards, or the exact lines the stub logged in
 * stub.commands (method, path and JSON body). The CommonFunctions constructor must run first,
 * because navigateBack and dashboardpage take no driver.
 */
package com.mobile.api;

import io.appium.java_client.android.AndroidDriver;

import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.testng.Assert;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import appiumstub.AppiumStub;

/** Runs each job through a real AndroidDriver against the stand-in, which starts on the "New order" screen. */
public class CommonFunctionsTest {

	/**
	 * The stub answers every session with the id s1, so every command path in the session starts
	 * with this.
	 */
	private static final String SESSION = "/wd/hub/session/s1/";
	private AppiumStub stub;
	private AndroidDriver<WebElement> driver;

	@BeforeMethod
	public void startSession() throws Exception {
		// Port 0 lets the system pick a free port, and getPort reports that port for the driver's
		// URL.
		stub = new AppiumStub(new File("stubs/app.xml"), 0);
		driver = new AndroidDriver<WebElement>(new URL("http://127.0.0.1:" + stub.getPort() + "/wd/hub"),
				new DesiredCapabilities());
		// Binds the driver for the helpers that are called without one.
		new CommonFunctions(driver);
	}

	@AfterMethod
	public void stopSession() {
		driver.quit();
		stub.stop();
	}

	private WebElement find(String xpath) {
		return driver.findElement(By.xpath(xpath));
	}

	private String title() {
		// Reads the first TextView on the screen now showing as that screen's title.
		return find("//android.widget.TextView").getText();
	}

	/** The line the stand-in keeps for a POST of that command and body in this session. */
	private static String post(String command) {
		return "POST " + SESSION + command;
	}

	private int received(String command) {
		return Collections.frequency(stub.commands, post(command));
	}

	/** The execute command of a script whose one argument, if any, is the element with that id. */
	private static String script(String script, String id) {
		// The stub numbers elements from 0 in the order they are found in a session, so the first
		// element found has id "0". The reference carries both the ELEMENT key and the W3C
		// WebDriver key with no spaces, because the expected line must match the logged body
		// character for character.
		return "execute {\"script\":\"" + script + "\",\"args\":[" + (id == null ? ""
				: "{\"ELEMENT\":\"" + id + "\",\"element-6066-11e4-a52e-4f735466cecf\":\"" + id + "\"}") + "]}";
	}

	@Test
	public void waitforPageLoadWaitsTheSecondsGiven() {
		long start = System.nanoTime();
		CommonFunctions.waitforPageLoad(0.5);
		long waited = (System.nanoTime() - start) / 1000000;
		// The 900 ms upper bound leaves room for scheduling delay beyond the 500 ms requested.
		Assert.assertTrue(waited >= 500 && waited < 900, waited + " ms");
	}

	@Test
	public void waitforWebElementReturnsOnceDisplayed() {
		CommonFunctions.waitforWebElement(driver, find("//*[@resource-id='item']"));
	}

	@Test
	public void datesFollowTheirFormats() {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		Assert.assertEquals(CommonFunctions.getCurrentDate(), LocalDate.now().format(format));
		Assert.assertEquals(CommonFunctions.getrequiredDateBypassingParamter(-1), LocalDate.now().minusDays(1).format(format));
		Assert.assertTrue(CommonFunctions.getCurrentTimeStamp().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d{3}\\.\\d{10}"));
	}

	@Test
	public void checkElementPresentIsFalseForHiddenAndGoneElements() {
		WebElement customer = find("//*[@resource-id='customer']");
		Assert.assertTrue(CommonFunctions.checkElementPresent(customer));
		// The saved field is found on the screen, but the stub reports it as not displayed.
		Assert.assertFalse(CommonFunctions.checkElementPresent(find("//*[@resource-id='saved']")));
		driver.navigate().back();
		// After going back, the customer element belongs to a screen that is no longer showing,
		// and the stub answers any call on it with status 10.
		Assert.assertFalse(CommonFunctions.checkElementPresent(customer));
	}

	@Test
	public void mouseHoverOnElementScrollsThenMovesToIt() {
		CommonFunctions.mouseHoverOnElement(driver, find("//*[@resource-id='item']"));
		int scroll = stub.commands.indexOf(post(script("arguments[0].scrollIntoView(true)", "0")));
		// An index above 0 shows the script was sent after session creation, which sits at index
		// 0, and it must come before the moveto.
		Assert.assertTrue(scroll > 0 && scroll < stub.commands.indexOf(post("moveto {\"element\":\"0\"}")));
	}

	@Test
	public void scriptsCarryTheElementOrTheCoordinates() {
		WebElement saved = find("//*[@resource-id='saved']");
		CommonFunctions.displayElementUsingJavaScript(driver, saved);
		CommonFunctions.scrollToViewAttention(driver, find("//*[@resource-id='item']"));
		CommonFunctions.scrollToXorY(driver, 3, 4);
		// saved was found first, so it has id 0 and item has id 1; scroll(3,4) carries no element
		// argument.
		Assert.assertEquals(received(script("arguments[0].setAttribute('style', 'display:block;')", "0")), 1);
		Assert.assertEquals(received(script("arguments[0].scrollIntoView(true)", "1")), 1);
		Assert.assertEquals(received(script("scroll(3,4)", null)), 1);
	}

	@Test
	public void enterTextInInputBoxReplacesWhatTheFieldHeld() {
		CommonFunctions.enterTextInInputBox(driver, find("//*[@resource-id='item']"), "Green tea");
		Assert.assertEquals(find("//*[@resource-id='item']").getText(), "Green tea");
	}

	@Test
	public void verifyListValuesFailsWhenCountsDiffer() {
		// One back leaves the New order screen for Orders, whose ListView children are the
		// options.
		driver.navigate().back();
		List<WebElement> options = driver.findElements(By.xpath("//android.widget.ListView/*"));
		// Columns appears twice, so the five expected names cannot match the options one for one.
		String[] twice = { "Columns", "Columns", "Sort Ascending", "Show in Groups", "Group By This Field" };
		Assert.assertThrows(AssertionError.class, () -> CommonFunctions.verifyListValues(twice, options));
	}

	@Test
	public void optionforHeadersUnderArrowIconPassesInAnyOrder() {
		driver.navigate().back();
		CommonFunctions.optionforHeadersUnderArrowIcon(driver.findElements(By.xpath("//android.widget.ListView/*")));
	}

	@Test
	public void scrollToDimensionsSwipesFromHalfToAFifth() {
		CommonFunctions.scrollToDimensions(driver, 2);
		// The press at y 960 and the move to y 384 are a half and a fifth of a 1920-pixel height;
		// the argument 2 shows up as two identical swipes.
		Assert.assertEquals(received("touch/perform {\"actions\":[{\"action\":\"press\",\"options\":{\"x\":0,\"y\":960}},"
				+ "{\"action\":\"wait\",\"options\":{\"ms\":2000}},{\"action\":\"moveTo\",\"options\":{\"x\":0,\"y\":384}},"
				+ "{\"action\":\"release\",\"options\":{}}]}"), 2);
	}

	@Test
	public void navigateBackUsesTheBoundDriver() {
		CommonFunctions.navigateBack(1);
		Assert.assertEquals(title(), "Orders");
	}

	@Test(timeOut = 10000)
	public void dashboardpageGoesBackUntilTheTitleShows() {
		// From New order, two backs reach Home, and no further back is sent once the title
		// appears.
		CommonFunctions.dashboardpage("Home");
		Assert.assertEquals(title(), "Home");
		Assert.assertEquals(received("back {}"), 2);
		Assert.assertThrows(AssertionError.class, () -> CommonFunctions.dashboardpage("Cart"));
		// Cart never shows, and back at Home leaves the stub where it is; ten more backs are sent
		// before the AssertionError.
		Assert.assertEquals(received("back {}"), 12);
	}
}
