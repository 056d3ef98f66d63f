/*
 * The README's example, not part of the library: reads the rows of a workbook with ReadXls, types each
 * row's text into the field that its row names (by XPath), then goes back to the home screen. It talks
 * to the Appium server at the URL of the setting appium.url, such as the stand-in in stubs/.
 */
import io.appium.java_client.android.AndroidDriver;

import java.net.URL;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.DesiredCapabilities;

import com.mobile.api.CommonFunctions;
import com.mobile.api.ReadXls;

public class FormExample {

	public static void main(String[] args) throws Exception {
		// Sheet Fields gives an XPath in each row's first cell and the text to type in its second.
		Object[][] rows = ReadXls.getFileData(args.length > 0 ? args[0] : "example/sample.xlsx", "Fields");
		AndroidDriver<WebElement> driver = new AndroidDriver<WebElement>(
				new URL(System.getProperty("appium.url", "http://127.0.0.1:4723/wd/hub")), new DesiredCapabilities());
		// Binds the driver for helpers that take none, such as dashboardpage.
		new CommonFunctions(driver);
		try {
			for (Object[] row : rows) {
				CommonFunctions.enterTextInInputBox(driver, driver.findElement(By.xpath((String) row[0])), (String) row[1]);
			}
			CommonFunctions.dashboardpage("Home");
		} finally {
			// In finally so the session ends even when a field is not found.
			driver.quit();
		}
	}
}
