package dormerix.graphic2d;

import static org.junit.Assert.*;

import dormerix.TestPhone;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class Graphic2DTest
{
	@Test
	public void scaleImageBlendsNeighbours()
	{
		TestPhone.start();
		Image src = Image.createRGBImage(new int[] { 0xFF000000, 0xFFFFFFFF }, 2, 1, false);
		Image scaled = Graphic2D.ScaleImage(src, 4, 1);
		assertEquals(4, scaled.getWidth());
		assertEquals(0x000000, TestPhone.pixel(scaled, 0, 0));
		assertEquals(0x7F7F7F, TestPhone.pixel(scaled, 1, 0));
		assertEquals(0xFFFFFF, TestPhone.pixel(scaled, 2, 0));
		assertEquals(0xFFFFFF, TestPhone.pixel(scaled, 3, 0));
	}

	@Test
	public void textureFromResource()
	{
		TestPhone.start();
		CGTexture t = TextureManager.AddTexture("/arrow_up.png");
		assertNotNull(t);
		assertEquals(16, t.GetWidth());
		assertNull(TextureManager.AddTexture("/missing.png"));
	}
}
