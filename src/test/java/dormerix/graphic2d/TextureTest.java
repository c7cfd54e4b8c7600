/*
 * Tests texture loading and sharing. CGTexture.Create reads an image by resource name or from an
 * open stream, and returns 1 on success and 0 on failure. TextureManager keeps one texture per
 * name, honours a delete lock and forgets deleted textures. PackedTexture reads an atlas
 * description and registers each named region of the atlas image with the manager. The phone is
 * started before each test.
 */
package dormerix.graphic2d;

import static org.junit.Assert.*;

import dormerix.TestPhone;
import dormerix.system.FileManager;

import org.junit.Before;
import org.junit.Test;

public class TextureTest
{
	@Before
	public void phone()
	{
		TestPhone.start();
	}

	@Test
	public void createFromResourceAndStream()
	{
		CGTexture plain = new CGTexture();
		// The arguments after the name are left at 0 and null for a plain image.
		assertEquals(1, plain.Create("/arrow_up.png", 0, 0, null, null));
		assertEquals(16, plain.GetWidth());
		assertEquals(0x404040, TestPhone.pixel(plain.m_Image, 0, 0));

		CGTexture streamed = new CGTexture();
		assertEquals(1, streamed.Create(FileManager.OpenFile("/arrow_up.png"), "/arrow_up.png", 0, 0, null, null));
		assertEquals(8, streamed.GetHeight());
		assertNull(FileManager.OpenFile("/missing.png"));
		assertEquals(0, new CGTexture().Create("/missing.png", 0, 0, null, null));

		CGTexture collision = new CGTexture();
		// With a second argument of 1, the texture keeps no Image but an int buffer of its 16 by 8
		// pixels. The check on entry 5 masks off the alpha byte.
		collision.Create("/arrow_up_a.png", 1, 0, null, null);
		assertNull(collision.m_Image);
		assertEquals(16 * 8, collision.m_ImageBuf.length);
		assertEquals(0xFFA020, collision.m_ImageBuf[5] & 0xFFFFFF);

		CGTexture.Init(2, 2);
		CGTexture mipmapped = new CGTexture();
		// After Init(2, 2), the test expects two mip levels from the 16-pixel-wide image, with
		// widths 8 and 1.
		mipmapped.Create("/arrow_up.png", 0, 1, new int[] { 8, 0 }, new int[] { 4, 2 });
		assertEquals(8, mipmapped.m_MipMaps[0].getWidth());
		assertEquals(1, mipmapped.m_MipMaps[1].getWidth());
		assertEquals(0x404040, TestPhone.pixel(mipmapped.m_MipMaps[0], 3, 3));
	}

	@Test
	public void managerSharesRegistersAndDeletes()
	{
		CGTexture shared = TextureManager.AddTexture("/arrow_down.png");
		// A second request for the same name returns the first texture instead of loading it
		// again.
		assertSame(shared, TextureManager.AddTexture("/arrow_down.png"));
		assertNull(TextureManager.AddTexture("/missing.png"));

		CGTexture ready = new CGTexture();
		ready.SetName("/ready.png");
		ready.SetImage(shared.m_Image);
		// A texture built by hand becomes available under the name set on it.
		TextureManager.AddTexture(ready);
		assertSame(ready, TextureManager.AddTexture("/ready.png"));

		shared.m_bLockDelete = true;
		// The lock turns the delete into a no-op, so the texture stays registered and keeps its
		// image.
		TextureManager.DeleteTexture(shared);
		assertSame(shared, TextureManager.AddTexture("/arrow_down.png"));
		assertNotNull(shared.m_Image);

		// Without the lock, deleting drops both the image and the name.
		TextureManager.DeleteTexture(ready);
		assertNull(ready.m_Image);
		assertNull(TextureManager.AddTexture("/ready.png"));
	}

	@Test
	public void packedTextureCutsTheAtlas()
	{
		// The description names regions of the atlas image, and each region comes back from the
		// manager by name as a 2 by 2 texture.
		new PackedTexture().LoadFrom("/atlas.txt", "/atlas.png");
		CGTexture red = TextureManager.AddTexture("/red.png");
		CGTexture blue = TextureManager.AddTexture("/blue.png");
		assertEquals(2, red.GetWidth());
		assertEquals(2, blue.GetHeight());
		assertEquals(0xFF0000, TestPhone.pixel(red.m_Image, 1, 1));
		assertEquals(0x0000FF, TestPhone.pixel(blue.m_Image, 0, 1));

		// an atlas with no image registers nothing; LF line endings read as well as CR LF
		new PackedTexture().LoadFrom("/atlas_lf.txt", "/missing.png");
		assertNull(TextureManager.AddTexture("/left.png"));
		new PackedTexture().LoadFrom("/atlas_lf.txt", "/atlas.png");
		assertEquals(0xFF0000, TestPhone.pixel(TextureManager.AddTexture("/left.png").m_Image, 0, 0));
		assertEquals(0x0000FF, TestPhone.pixel(TextureManager.AddTexture("/right.png").m_Image, 0, 0));
	}
}
