package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.TestPhone;
import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;
import dormerix.system.ObjectsCache;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ListTest
{
	private StringBuffer log = new StringBuffer();
	private Image screen;

	@Before
	public void phone()
	{
		screen = TestPhone.screen();
		ObjectsCache.Load();
	}

	@Test
	public void listDrawsScrollsAndSelects()
	{
		Vector columns = new Vector();
		columns.addElement(new UIListColumn(100, 1));
		UIList list = new UIList(columns, 0, false)
		{
			public void currentItemChanged(int currentIndex, int previousIndex) {}
			public void currentItemSelected(int index) { log.append(index); }
			public void drawWindowBackground() {}
			public void drawWindowForeground() {}
		};
		for (int i = 0; i < 20; i++)
			list.append("Item " + i);
		list.showHeaders = true;
		list.headers.addElement("Name");

		int fontH = ApplicationData.getFontByID(0).getFontHeight();
		int baseTop = list.getPositionY() + fontH;
		list.onUpdate(0);
		list.draw();
		assertEquals(0xD4A004, TestPhone.pixel(screen, 1, baseTop + 1));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 1, baseTop + fontH + 1));
		assertTrue(TestPhone.count(screen, 60, baseTop - fontH, 56, fontH, 0x000000) > 0);
		assertTrue(TestPhone.count(screen, 60, baseTop, 56, fontH, 0x000000) > 0);

		// scrolls while down is held
		list.keyEvent(new KeyCommand(6, true));
		for (int i = 0; i < 3; i++)
			list.onUpdate(100);
		list.keyEvent(new KeyCommand(6, false));
		list.onUpdate(100);
		assertEquals(30, list.scrollOffset);
		list.keyEvent(new KeyCommand(1, true));
		list.onUpdate(100);
		list.keyEvent(new KeyCommand(1, false));
		assertEquals(20, list.scrollOffset);

		list.draw();
		TestPhone.press(list, 8);
		assertEquals(String.valueOf(20 / fontH), log.toString());

		// scrolled to the end, then refilled with fewer rows, the list starts again at its top
		list.keyEvent(new KeyCommand(6, true));
		for (int i = 0; i < 40; i++)
			list.onUpdate(100);
		list.clearList();
		for (int i = 0; i < 12; i++)
			list.append("Row " + i);
		list.draw();
		TestPhone.press(list, 8);
		assertEquals(String.valueOf(20 / fontH) + "0", log.toString());
	}

	@Test
	public void animatedListMovesWrapsAndSelects()
	{
		UIListAnimated menu = new UIListAnimated()
		{
			public void currentItemChanged(int oldItem, int newItem) { log.append(oldItem).append('>').append(newItem).append(' '); }
			public void currentItemSelected(int item) { log.append("selected ").append(item); }
			public void drawWindowBackground() {}
			public void drawWindowForeground() {}
		};
		for (int i = 0; i < 8; i++)
			menu.append("Row " + i);

		for (int i = 0; i < 5; i++)
			TestPhone.press(menu, 6);
		menu.onUpdate(0);
		assertEquals(5, menu.currentItem);
		assertFalse(((UIButton) menu.items.elementAt(0)).getVisible());
		assertTrue(((UIButton) menu.items.elementAt(5)).getVisible());
		assertTrue(((UIButton) menu.items.elementAt(5)).getCheck());
		assertTrue(menu.findByID(100).getVisible());
		assertTrue(menu.findByID(101).getVisible());

		TestPhone.press(menu, 6);
		TestPhone.press(menu, 6);
		TestPhone.press(menu, 6);
		menu.onUpdate(0);
		assertEquals(0, menu.currentItem);
		assertTrue(((UIButton) menu.items.elementAt(0)).getVisible());
		assertFalse(menu.findByID(100).getVisible());

		TestPhone.press(menu, 1);
		menu.onUpdate(0);
		assertEquals(7, menu.currentItem);
		assertFalse(((UIButton) menu.items.elementAt(2)).getVisible());
		assertTrue(((UIButton) menu.items.elementAt(3)).getVisible());
		assertFalse(menu.findByID(101).getVisible());

		TestPhone.press(menu, 8);
		assertEquals("0>1 1>2 2>3 3>4 4>5 5>6 6>7 7>0 0>7 selected 7", log.toString());

		// a touch on a row makes it current
		UIButton row = (UIButton) menu.items.elementAt(4);
		menu.keyTouchEvent(new TouchCommand(1, 88, row.top + 2));
		assertEquals(4, menu.currentItem);
		menu.onUpdate(0);
		menu.paint();
		assertEquals(0xFFA020, TestPhone.pixel(screen, 88, row.top + 2));

		// refilled with fewer rows, the list starts again at its first row
		menu.clearList();
		menu.append("Again 0");
		menu.append("Again 1");
		menu.onUpdate(0);
		assertTrue(((UIButton) menu.items.elementAt(0)).getVisible());
		TestPhone.press(menu, 8);
		assertTrue(log.toString().endsWith("selected 0"));
	}
}
