package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.TestPhone;
import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ButtonTest
{
	private static final int NORMAL = 0xC0C0C0, DOWN = 0xFFA020, DISABLED = 0x808080;

	private Image screen = TestPhone.screen();
	private CGTexture normal = TestPhone.texture(40, 20, NORMAL);
	private CGTexture down = TestPhone.texture(40, 20, DOWN);
	private CGTexture disabled = TestPhone.texture(40, 20, DISABLED);

	private int captionPixels(UIButton button)
	{
		button.draw();
		return TestPhone.count(screen, 10, 10, 40, 20, 0x000000);
	}

	@Test
	public void buttonDrawsItsStatesAndCaption()
	{
		UIButton button = new UIButton(10, 10, normal, down, disabled, 7);
		button.draw();
		assertEquals(NORMAL, TestPhone.pixel(screen, 10, 10));
		button.setSelect(true);
		button.draw();
		assertEquals(DOWN, TestPhone.pixel(screen, 49, 29));
		button.setActive(false);
		button.draw();
		assertEquals(DISABLED, TestPhone.pixel(screen, 10, 10));
		assertFalse(button.checkTouch(20, 20));

		button.setActive(true);
		assertTrue(button.checkTouch(20, 20));
		assertFalse(button.checkTouch(60, 20));
		assertFalse(button.checkTouch(20, 5));

		button.setCaption("OK");
		assertTrue(captionPixels(button) > 0);
		button.setBlink(true);
		ApplicationData.startTime = System.currentTimeMillis();
		assertTrue(captionPixels(button) > 0);
		ApplicationData.startTime = System.currentTimeMillis() - 400;
		assertEquals(0, captionPixels(button));
	}

	@Test
	public void checkButtonDrawsItsCheck()
	{
		UICheckButton button = new UICheckButton(10, 10, normal, down, disabled, 7);
		button.draw();
		assertEquals(NORMAL, TestPhone.pixel(screen, 10, 10));
		button.setCheck(true);
		button.draw();
		assertEquals(DOWN, TestPhone.pixel(screen, 10, 10));
		button.setActive(false);
		button.draw();
		assertEquals(DISABLED, TestPhone.pixel(screen, 10, 10));
	}

	@Test
	public void scrollArrowBobsInItsDirection()
	{
		UIAnimatedButtonV up = new UIAnimatedButtonV(10, 50, normal, down, 100);
		up.setAnimDir(1);
		ApplicationData.startTime = System.currentTimeMillis();
		up.draw();
		assertEquals(NORMAL, TestPhone.pixel(screen, 10, 50));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 10, 49));

		ApplicationData.startTime = System.currentTimeMillis() - 500;
		up.setSelect(true);
		up.draw();
		assertEquals(DOWN, TestPhone.pixel(screen, 10, 48));

		UIAnimatedButtonV arrowDown = new UIAnimatedButtonV(100, 50, normal, down, 101);
		arrowDown.setAnimDir(-1);
		arrowDown.draw();
		assertEquals(NORMAL, TestPhone.pixel(screen, 100, 71));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 100, 51));
	}
}
