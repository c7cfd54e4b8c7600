package dormerix;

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
