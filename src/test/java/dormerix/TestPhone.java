package dormerix;

import dormerix.core.KeyCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

// Starts MicroEmulator's headless phone once, with this empty MIDlet current, so that
// javax.microedition works in-process; screen() gives Graphic2D a fresh 176x220 draw context.
public class TestPhone extends MIDlet
{
	private static boolean started = false;

	public static synchronized void start()
	{
		if (!started)
			Headless.main(new String[] { "--appclassloader", "system", TestPhone.class.getName() });
		started = true;
	}

	public static Image screen()
	{
		start();
		Image screen = Image.createImage(176, 220);
		Graphic2D.SetDrawContext(screen.getGraphics());
		return screen;
	}

	public static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	public static CGTexture texture(int w, int h, int color)
	{
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = 0xFF000000 | color;
		CGTexture t = new CGTexture();
		t.SetImage(Image.createRGBImage(rgb, w, h, false));
		return t;
	}

	// presses and releases a key on the screen
	public static void press(UIScreen screen, int keyCode)
	{
		screen.keyEvent(new KeyCommand(keyCode, true));
		screen.keyEvent(new KeyCommand(keyCode, false));
	}

	// how many pixels of the area are of the colour
	public static int count(Image image, int x, int y, int w, int h, int color)
	{
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (pixel(image, i, j) == color)
					n++;
		return n;
	}

	protected void startApp()
	{
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
