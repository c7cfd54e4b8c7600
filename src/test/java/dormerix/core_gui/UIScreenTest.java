/*
 * Tests how UIScreen routes input and paints. RecordingScreen overrides every handler so that it
 * appends its name and the handler's tag to the shared log and reports the event as handled. The
 * tests then compare the log text or read pixels from the screen image. They cover key routing,
 * soft buttons answering both keys and touches, and the order in which parent and child layers are
 * painted.
 */
package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.TestPhone;
import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class UIScreenTest
{
	/**
	 * Static, so every RecordingScreen writes to one log. Each test clears it just before the
	 * calls it checks.
	 */
	static StringBuffer log = new StringBuffer();

	static class RecordingScreen extends UIScreen
	{
		String name;

		RecordingScreen(String name)
		{
			this.name = name;
		}

		/**
		 * Returns true, so each handler it backs tells UIScreen that the event was consumed.
		 */
		boolean log(String s)
		{
			log.append(name).append(s).append(' ');
			return true;
		}

		public void draw() { log("draw"); Graphic2D.ClearScreen(0xFFFFFF); }
		public void drawWindowBackground() { log("back"); }
		public void drawWindowForeground() { log("fore"); Graphic2D.FillRect(0x0000FF, 0, 219, 2, 1); }
		public boolean leftSoftButton() { return log("leftSoft"); }
		public boolean rightSoftButton() { return log("rightSoft"); }
		public boolean onFireAction() { return log("fire"); }
		public boolean onUpAction() { return log("up"); }
		public boolean onDownAction() { return log("down"); }
		public boolean onLeftAction() { return log("left"); }
		public boolean onRightAction() { return log("right"); }
		public boolean onKeyAction(int keyCode) { return log("key" + keyCode); }
		public boolean selectFireAction() { return log("selFire"); }
		public boolean selectUpAction() { return log("selUp"); }
		public boolean selectDownAction() { return log("selDown"); }
		public boolean selectLeftAction() { return log("selLeft"); }
		public boolean selectRightAction() { return log("selRight"); }
		public boolean onKeyDownAction(int keyCode) { return log("keyDown" + keyCode); }
	}

	@Test
	public void keysReachTheirHandlers()
	{
		TestPhone.start();
		RecordingScreen screen = new RecordingScreen("");
		log.setLength(0);
		// The expected log shows the routing. Each soft-button code reaches one handler. Codes 8,
		// 1, 6, 2 and 5 reach the select handler and then the plain action, for fire, up, down,
		// left and right in turn. Any other code, such as 42, reaches onKeyDownAction and then
		// onKeyAction.
		int[] codes = { ApplicationData.SoftButton1_Code, ApplicationData.SoftButton2_Code, 8, 1, 6, 2, 5, 42 };
		for (int i = 0; i < codes.length; i++)
			TestPhone.press(screen, codes[i]);
		assertEquals("leftSoft rightSoft selFire fire selUp up selDown down selLeft left selRight right keyDown42 key42 ", log.toString());
	}

	@Test
	public void softButtonsAnswerKeysAndTouches()
	{
		Image image = TestPhone.screen();
		UIScreen screen = new UITextBox(0, 20, 176, 60, false, new RecordingScreen("parent "));
		// The four textures are left normal, left pressed, right normal and right pressed. Each
		// has its own colour, so one pixel tells which image was drawn.
		screen.setSoftButtonImage(TestPhone.texture(40, 16, 0x00FF00), TestPhone.texture(40, 16, 0x008000),
				TestPhone.texture(30, 16, 0xFF0000), TestPhone.texture(30, 16, 0x800000));
		UIScreen.SetCurrentScreen(screen);

		screen.keyEvent(new KeyCommand(ApplicationData.SoftButton2_Code, true));
		screen.paint();
		// With soft button 2 held, the right button draws its pressed image in the bottom-right
		// corner. The left button still shows its normal image at the left, 16 rows above the
		// bottom edge.
		assertEquals(0x800000, TestPhone.pixel(image, 175, 219));
		assertEquals(0x00FF00, TestPhone.pixel(image, 0, 204));

		// A touch at (100, 100) misses both buttons and is refused. One at (10, 210) falls inside
		// the left button and swaps it to its pressed image. Only the release, with first argument
		// 0, closes the box, which has a parent.
		assertFalse(screen.keyTouchEvent(new TouchCommand(1, 100, 100)));
		assertTrue(screen.keyTouchEvent(new TouchCommand(1, 10, 210)));
		screen.paint();
		assertEquals(0x008000, TestPhone.pixel(image, 0, 204));
		assertFalse(screen.isReadyForClose());
		screen.keyTouchEvent(new TouchCommand(0, 10, 210));
		assertTrue(screen.isReadyForClose());
	}

	@Test
	public void paintDrawsInOrder()
	{
		Image image = TestPhone.screen();
		RecordingScreen parent = new RecordingScreen("P");
		RecordingScreen screen = new RecordingScreen("");
		screen.setParent(parent);
		screen.SetDrawParent(true);
		CGTexture ok = TestPhone.texture(40, 16, 0x00FF00);
		screen.setSoftButtonImage(ok, ok, null, null);
		UIScreen.SetCurrentScreen(screen);
		log.setLength(0);
		screen.paint();
		// The parent runs its background, draw and foreground before the child runs the same
		// three.
		assertEquals("Pback Pdraw Pfore back draw fore ", log.toString());
		// buttons after draw, the foreground over them
		assertEquals(0x00FF00, TestPhone.pixel(image, 2, 219));
		// The foreground's 2 by 1 blue rectangle covers columns 0 and 1 of the bottom row, so
		// column 2 still shows the button beneath it.
		assertEquals(0x0000FF, TestPhone.pixel(image, 1, 219));
	}
}
