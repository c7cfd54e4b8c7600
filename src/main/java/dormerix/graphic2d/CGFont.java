package dormerix.graphic2d;

import javax.microedition.lcdui.Font;

// a font of the engine: the phone's font, the colour it draws in and the gap between lines
public class CGFont
{
	public Font m_Font;
	public int m_nColor;
	public int m_nSpacing;

	public CGFont(Font font, int nColor, int nSpacing)
	{
		m_Font = font;
		m_nColor = nColor;
		m_nSpacing = nSpacing;
	}

	// line pitch: font height plus spacing
	public int getFontHeight()
	{
		return m_Font.getHeight() + m_nSpacing;
	}

	public int getFontSpacing()
	{
		return m_nSpacing;
	}
}
