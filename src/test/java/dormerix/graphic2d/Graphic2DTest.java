/*
 * Tests the static Graphic2D drawing helpers against the 176 by 220 screen image. The checks cover
 * fills, lines, clipping, images placed by anchor, centre or source region, the Draw helper near
 * the screen edges, scaling that blends neighbours, and cutting an image into tiles. Each check
 * reads one pixel just inside the expected extent and, where useful, one just outside it.
 */
package dormerix.graphic2d;

import static org.junit.Assert.*;

import dormerix.TestPhone;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class Graphic2DTest
{
	@Test
	public void drawsOnTheContext()
	{
		Image screen = TestPhone.screen();
		Graphic2D.ClearScreen(0xFFFFFF);
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 175, 219));
		// A 5 by 5 fill from (10, 10) covers pixels 10 to 14, so (14, 14) is red and (15, 15) is
		// untouched.
		Graphic2D.FillRect(0xFF0000, 10, 10, 5, 5);
		assertEquals(0xFF0000, TestPhone.pixel(screen, 14, 14));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 15, 15));
		Graphic2D.DrawLine(0x0000FF, 0, 30, 175, 30);
		assertEquals(0x0000FF, TestPhone.pixel(screen, 100, 30));

		Graphic2D.SetClip(0, 0, 20, 20);
		// The 40 by 40 fill is cut down to the 20 by 20 clip. The clip is then reset to the full
		// screen so later draws are not cut.
		Graphic2D.FillRect(0x00FF00, 0, 0, 40, 40);
		assertEquals(0x00FF00, TestPhone.pixel(screen, 19, 19));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 25, 25));
		assertEquals(20, Graphic2D.GetClipWidth());
		Graphic2D.SetClip(0, 0, 176, 220);

		CGTexture t = TestPhone.texture(16, 8, 0x123456);
		// Anchor 20 is the MIDP TOP|LEFT pair, so the 16 by 8 texture covers x 50 to 65 and y 50
		// to 57.
		Graphic2D.DrawImage(t, 50, 50, 20);
		assertEquals(0x123456, TestPhone.pixel(screen, 65, 57));
		// Centred on (100, 100), the same texture spans x 92 to 107 and y 96 to 103, which leaves
		// column 91 untouched.
		Graphic2D.DrawCenter(t, 100, 100);
		assertEquals(0x123456, TestPhone.pixel(screen, 92, 96));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 91, 96));
		// A 4 by 4 region at (120, 120) ends at 123, and a 2 by 3 region at (140, 140) ends at x
		// 141 and y 142.
		Graphic2D.DrawRegion(t, 0, 0, 4, 4, Graphic2D.TRANS_NONE, 120, 120, 20);
		assertEquals(0x123456, TestPhone.pixel(screen, 123, 123));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 124, 123));
		Graphic2D.DrawR(t, 0, 0, 2, 3, 140, 140, Graphic2D.TRANS_NONE);
		assertEquals(0x123456, TestPhone.pixel(screen, 141, 142));
		assertEquals(0xFFFFFF, TestPhone.pixel(screen, 142, 142));

		// Draw skips a texture wholly off the screen, and draws one that overlaps it
		Graphic2D.Draw(t, -10, 200, Graphic2D.TRANS_NONE);
		// At (-10, 200) the texture covers x -10 to 5 and y 200 to 207. It is partly on screen, so
		// (5, 207) is drawn.
		assertEquals(0x123456, TestPhone.pixel(screen, 5, 207));
		Graphic2D.Draw(t, 10, 150, Graphic2D.TRANS_ROT180);
		assertEquals(0x123456, TestPhone.pixel(screen, 25, 157));
		// A 200 by 240 texture at (-10, -10) overhangs every edge and still covers the screen
		// centre.
		Graphic2D.Draw(TestPhone.texture(200, 240, 0x654321), -10, -10, Graphic2D.TRANS_NONE);
		assertEquals(0x654321, TestPhone.pixel(screen, 88, 110));
	}

	@Test
	public void scaleImageBlendsNeighbours()
	{
		TestPhone.start();
		Image src = Image.createRGBImage(new int[] { 0xFF000000, 0xFFFFFFFF }, 2, 1, false);
		// Doubling a black pixel and a white pixel gives black, then a midway grey of 0x7F7F7F,
		// then white twice. Scaling to the same size returns the source object itself.
		Image scaled = Graphic2D.ScaleImage(src, 4, 1);
		assertEquals(4, scaled.getWidth());
		assertEquals(0x000000, TestPhone.pixel(scaled, 0, 0));
		assertEquals(0x7F7F7F, TestPhone.pixel(scaled, 1, 0));
		assertEquals(0xFFFFFF, TestPhone.pixel(scaled, 2, 0));
		assertEquals(0xFFFFFF, TestPhone.pixel(scaled, 3, 0));
		assertSame(src, Graphic2D.ScaleImage(src, 2, 1));
	}

	@Test
	public void splitPanoramaCutsTiles()
	{
		TestPhone.start();
		// Cutting into 2 columns and 1 row gives two 70 by 22 tiles, and a missing resource yields
		// null.
		CGTexture[] tiles = Graphic2D.splitPanoramaImage("/menu_list_item.png", 2, 1);
		assertEquals(2, tiles.length);
		assertEquals(70, tiles[1].GetWidth());
		assertEquals(22, tiles[1].GetHeight());
		assertEquals(0xC0C0C0, TestPhone.pixel(tiles[1].m_Image, 69, 21));
		assertNull(Graphic2D.splitPanoramaImage("/missing.png", 2, 1));
	}
}
