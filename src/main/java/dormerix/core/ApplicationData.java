package dormerix.core;

import dormerix.graphic2d.CGFont;

import javax.microedition.lcdui.Font;

public class ApplicationData
{
	// canvas size, set at start
	public static int screenWidth = 176;
	public static int screenHeight = 220;

	// key codes of the left and right soft keys
	public static int SoftButton1_Code = -6;
	public static int SoftButton2_Code = -7;

	// set by the canvas: start time and up / down held
	public static long startTime = System.currentTimeMillis();
	public static boolean upPressed = false;
	public static boolean downPressed = false;

	private static CGFont[] m_Fonts = new CGFont[1];

	// milliseconds since the application started
	public static long getAppTime()
	{
		return System.currentTimeMillis() - startTime;
	}

	public static CGFont getFontByID(int id)
	{
		if (m_Fonts[id] == null)
			m_Fonts[id] = new CGFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000, 2);
		return m_Fonts[id];
	}

	public static boolean isUpPressed()
	{
		return upPressed;
	}

	public static boolean isDownPressed()
	{
		return downPressed;
	}
}
