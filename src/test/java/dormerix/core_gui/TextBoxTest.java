/*
 * Tests the text box widgets by driving them as the game loop would, with key events and onUpdate
 * ticks, then reading pixels back from the image that TestPhone.screen returns. UITextBox is
 * checked for splitting text on '+', wrapping to the box width, scrolling, drawing inside its area
 * and closing through a soft button. UITextBoxWithImage gets the same checks with a picture.
 * UIFloatingTextBox is checked for centring and for scrolling driven by the ApplicationData key
 * flags. The @Before step runs first because the tests draw to that screen and use ObjectsCache
 * textures.
 */
package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.TestPhone;
import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.graphic2d.CGTexture;
import dormerix.system.ObjectsCache;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class TextBoxTest
{
	/**
	 * Each '+' starts a new line, so the first line is "A first line". The second line is far
	 * wider than 176 pixels and must wrap, and the fifteen short words add enough lines to need
	 * scrolling.
	 */
	private static final String TEXT = "A first line+and a second line that is much too long to stand on one line of the box+"
		+ "third+fourth+fifth+sixth+seventh+eighth+ninth+tenth+eleventh+twelfth+thirteenth+fourteenth+fifteenth";

	private Image screen;

	@Before
	public void phone()
	{
		screen = TestPhone.screen();
		ObjectsCache.Load();
	}

	// holds down for two frames of 100 ms, then lets go for one
	private static void holdDown(UIScreen box)
	{
		// Key code 6 reaches the down handlers, as the key mapping in UIScreenTest shows.
		box.keyEvent(new KeyCommand(6, true));
		box.onUpdate(100);
		box.onUpdate(100);
		box.keyEvent(new KeyCommand(6, false));
		box.onUpdate(100);
	}

	@Test
	public void textBoxWrapsScrollsAndCloses()
	{
		UITextBox box = new UITextBox(0, 20, 176, 60, true, 0, false, new UITextBox(0, 0, 176, 60, false));
		box.setText(TEXT);
		Font font = ApplicationData.getFontByID(0).m_Font;
		// The text before the first '+' stays a line of its own, and every wrapped line must fit
		// the 176-pixel width in font 0.
		assertEquals("A first line", box.textLines.elementAt(0));
		assertTrue(box.textLines.size() > 15);
		for (int i = 0; i < box.textLines.size(); i++)
			assertTrue(font.stringWidth((String) box.textLines.elementAt(i)) <= 176);

		holdDown(box);
		// Two held frames and one frame after release leave the text 20 pixels up. Drawing must
		// still stay inside rows 20 to 79, so nothing black may show from row 81 down.
		assertEquals(-20, box.scrollOffset);
		box.draw();
		assertTrue(TestPhone.count(screen, 0, 20, 176, 60, 0x000000) > 0);
		assertEquals(0, TestPhone.count(screen, 0, 81, 176, 100, 0x000000));

		CGTexture ok = ObjectsCache.menuSbOK;
		box.setSoftButtonImage(ok, ok, ok, ok);
		// Soft button 2 closes this box because it was built with a parent.
		TestPhone.press(box, ApplicationData.SoftButton2_Code);
		assertTrue(box.isReadyForClose());

		// a box with no parent stays, and one whose text fits does not scroll
		UITextBox alone = new UITextBox(0, 20, 176, 60, true);
		alone.setSoftButtonImage(ok, ok, ok, ok);
		alone.setText("short");
		holdDown(alone);
		assertEquals(0, alone.scrollOffset);
		TestPhone.press(alone, ApplicationData.SoftButton1_Code);
		assertFalse(alone.isReadyForClose());

		// a box with a background draws its text in the area it was given
		screen = TestPhone.screen();
		UITextBox framed = new UITextBox(0, 20, 176, 60, true, 0, true, null);
		framed.setText(TEXT);
		framed.draw();
		assertTrue(TestPhone.count(screen, 0, 20, 176, 60, 0x000000) > 0);
	}

	@Test
	public void textBoxWithImageScrollsAndCloses()
	{
		UITextBoxWithImage box = new UITextBoxWithImage();
		box.Configure("/menu_list_item.png");
		box.setText(TEXT + "+" + TEXT);
		box.setParent(new UITextBox(0, 0, 176, 60, false));
		box.draw();
		// The test expects the grey of the configured image at (88, 5) once the box is drawn.
		assertEquals(0xC0C0C0, TestPhone.pixel(screen, 88, 5));

		holdDown(box);
		assertEquals(-20, box.scrollOffset);
		box.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK, null, null);
		// Key 8 reaches the fire handlers in the UIScreenTest mapping, and here it closes the box.
		TestPhone.press(box, 8);
		assertTrue(box.isReadyForClose());
	}

	@Test
	public void floatingTextBoxCentresAndScrollsWhileKeysAreHeld()
	{
		UIFloatingTextBox small = new UIFloatingTextBox(false, 0, 40, 176, 60);
		small.setText("Centred");
		small.draw();
		// Columns that stay white over all 60 rows of the box are margin, so the loops move in
		// from both edges until they meet ink. The midpoint of the inked span must be within 2
		// pixels of 88, which is half of the 176-pixel width.
		int left = 0, right = 175;
		while (TestPhone.count(screen, left, 40, 1, 60, 0xFFFFFF) == 60)
			left++;
		while (TestPhone.count(screen, right, 40, 1, 60, 0xFFFFFF) == 60)
			right--;
		assertEquals(88, (left + right) / 2, 2);

		UIFloatingTextBox box = new UIFloatingTextBox(true, 0, 40, 176, 40);
		box.setText(TEXT);
		int[] before = draw(box);
		// An update with no key held must not move the text, so two draws match pixel for pixel.
		box.onUpdate(100);
		assertArrayEquals(before, draw(box));
		ApplicationData.downPressed = true;
		box.onUpdate(100);
		ApplicationData.downPressed = false;
		int[] scrolled = draw(box);
		assertFalse(java.util.Arrays.equals(before, scrolled));
		// One update with up held undoes the one update with down, which brings the image back to
		// the first draw.
		ApplicationData.upPressed = true;
		box.onUpdate(100);
		assertArrayEquals(before, draw(box));
	}

	private int[] draw(UIFloatingTextBox box)
	{
		// Each snapshot starts from a fresh screen, so pixels left by an earlier draw cannot hide
		// a change. 176 by 220 is the whole screen.
		screen = TestPhone.screen();
		box.draw();
		int[] rgb = new int[176 * 220];
		screen.getRGB(rgb, 0, 176, 0, 0, 176, 220);
		return rgb;
	}
}
