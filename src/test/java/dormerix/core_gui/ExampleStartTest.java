package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;
import dormerix.example.ExampleMenu;
import dormerix.system.Application;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// the example MIDlet started by the phone, driven through the phone's display
public class ExampleStartTest
{
	private static UIScreen waitForScreen(Class type) throws InterruptedException
	{
		for (int i = 0; i < 100 && !type.isInstance(UIScreen.GetCurrentScreen()); i++)
			Thread.sleep(50);
		assertTrue(type.isInstance(UIScreen.GetCurrentScreen()));
		return UIScreen.GetCurrentScreen();
	}

	private static void press(DisplayAccess display, int keyCode)
	{
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
	}

	@Test
	public void keysMoveTheMenuAndFireOpensTheTextBox() throws Exception
	{
		Headless.main(new String[] { "--appclassloader", "system", "dormerix.example.ExampleApplication" });
		UIListAnimated menu = (UIListAnimated) waitForScreen(ExampleMenu.class);
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		Canvas canvas = Application.gameCanvas;

		press(display, canvas.getKeyCode(Canvas.DOWN));
		press(display, canvas.getKeyCode(Canvas.DOWN));
		Thread.sleep(200);
		assertEquals(2, menu.currentItem);
		press(display, canvas.getKeyCode(Canvas.UP));
		press(display, canvas.getKeyCode(Canvas.UP));
		press(display, canvas.getKeyCode(Canvas.UP));
		Thread.sleep(200);
		assertEquals(3, menu.currentItem);

		press(display, canvas.getKeyCode(Canvas.FIRE));
		UITextBox box = (UITextBox) waitForScreen(UITextBox.class);
		assertSame(menu, box.getParent());
		display.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		Thread.sleep(500);
		display.keyReleased(canvas.getKeyCode(Canvas.DOWN));
		assertTrue(box.scrollOffset < 0);

		press(display, ApplicationData.SoftButton1_Code);
		waitForScreen(ExampleMenu.class);
	}
}
