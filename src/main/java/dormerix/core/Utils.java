package dormerix.core;

import dormerix.graphic2d.CGFont;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Utils
{
	public static boolean isPointInRect(int x, int y, int rx, int ry, int rw, int rh)
	{
		return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
	}

	// draws text with a MIDP anchor; MIDP refuses VCENTER for text, so it is centred here
	public static void drawString(String text, int x, int y, int anchor, int fontID)
	{
		CGFont font = ApplicationData.getFontByID(fontID);
		Graphics g = Graphic2D.GetDrawContext();
		g.setFont(font.m_Font);
		g.setColor(font.m_nColor);
		if ((anchor & Graphic2D.VCENTER) != 0)
		{
			y -= font.m_Font.getHeight() / 2;
			anchor = (anchor & ~Graphic2D.VCENTER) | Graphic2D.TOP;
		}
		g.drawString(text, x, y, anchor);
	}

	// breaks text into lines at every delimiter character
	public static Vector splitText(String text, String delims)
	{
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++)
		{
			if (delims.indexOf(text.charAt(i)) >= 0)
			{
				lines.addElement(text.substring(start, i));
				start = i + 1;
			}
		}
		lines.addElement(text.substring(start));
		return lines;
	}

	// as above, and a line wider than width pixels in the default font is wrapped at spaces
	public static Vector splitText(String text, String delims, int width)
	{
		CGFont font = ApplicationData.getFontByID(0);
		Vector lines = splitText(text, delims);
		Vector result = new Vector();
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			while (font.m_Font.stringWidth(line) > width)
			{
				int cut = line.lastIndexOf(' ');
				while (cut > 0 && font.m_Font.stringWidth(line.substring(0, cut)) > width)
					cut = line.lastIndexOf(' ', cut - 1);
				// a word wider than the line stands alone
				if (cut <= 0)
					cut = line.indexOf(' ');
				if (cut <= 0)
					break;
				result.addElement(line.substring(0, cut));
				line = line.substring(cut + 1);
			}
			result.addElement(line);
		}
		return result;
	}
}
