/*
 * Cuts named textures out of one packed PNG using a text index and registers each with
 * TextureManager. loadFile parses the index into PackedTextureData entries appended to m_vector.
 * LoadFrom then reads the PNG's ARGB pixels once and copies each newly appended rectangle, divided
 * by m_nHalfSize, into its own image via prepareImage. Entries accumulate across LoadFrom calls
 * until Destroy empties the list.
 */
package dormerix.graphic2d;

import dormerix.system.FileManager;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class PackedTexture
{
	// how many times smaller than the original
	public static int m_nHalfSize = 1;
	protected Vector m_vector = null;

	public PackedTexture()
	{
		m_vector = null;
	}

	// fill m_vector with textures' types and positions contained in the file
	protected boolean loadFile(String szFile){

		StringBuffer buf = new StringBuffer();
		int nTemp = 0, nPos = -1, nChar = -1, nRead = 0;
		InputStream is = null;
		Vector vLines = null;
		StringBuffer sbTemp = null;

		is = FileManager.OpenFile(szFile);
		if (is == null) return false;
		
		try
		{
			// Each byte becomes one char, so the index is read as single-byte text with no
			// multi-byte decoding.
			while ((nRead = is.read()) != -1)
			{
				buf.append((char) nRead);
			}
		}
		catch (java.io.IOException ex)
		{
			ex.printStackTrace();
			try
			{
				is.close();
			}
			catch (java.io.IOException e)
			{
			}
			return false;
		}
		
		try
		{
			is.close();
		}
		catch (java.io.IOException ex)
		{
			ex.printStackTrace();
			return false;
		}

		// umieszczamy linie w vectorze
		vLines = new Vector();
		sbTemp = new StringBuffer();

		for (int i = 0, a0 = buf.length(); i < a0; i++)
		{
			nTemp = buf.charAt(i);
			switch (nTemp)
			{
				// CR, LF and CR LF each end one line; two separators in a row produce an empty
				// line.
				case '\r':
				case '\n':
					vLines.addElement(sbTemp.toString());
					sbTemp.delete(0, buf.length());
					if (nTemp == '\r' && i + 1 < a0 && buf.charAt(i + 1) == '\n') i++; // CR LF ends one line
					break;
				default:
					sbTemp.append((char) nTemp);
					break;
			}
		}
		// pobieranie ostaniej linii, która nie posiada znaków separacji
		if (sbTemp.length() > 0)
		{
			vLines.addElement(sbTemp.toString());
			sbTemp.delete(0, buf.length());
		}
		//przetąrzanie linii i generowanie z nich obiektów
		if (m_vector == null) m_vector = new Vector();
		for (int i = 0, count = vLines.size(); i < count; i++)
		{
			String szTemp = (String) vLines.elementAt(i);
			PackedTextureData pTempData = new PackedTextureData();
			nTemp = szTemp.length();
			// start of the next field; stays put when a field has no closing space
			int nStart = 0;
			// The name runs to the first space and becomes "/" + name + ".png". The x field starts
			// three characters past that space, so the space and the next two characters are
			// skipped.
			for (nPos = nStart; nPos < nTemp; nPos++)
			{
				nChar = szTemp.charAt(nPos);
				if (nChar == 32)
				{
					pTempData.szName = "/" + sbTemp + ".png";
					nStart = nPos + 3;
					sbTemp.delete(0, sbTemp.length());
					break;
				}
				sbTemp.append((char) nChar);
			}
			// x, y and w each end at the next single space, and the rest of the line is h; e.g.
			// "tree = 10 20 16 32" gives /tree.png at (10,20), size 16x32.
			for (nPos = nStart; nPos < nTemp; nPos++)
			{
				nChar = szTemp.charAt(nPos);
				if (nChar == 32)
				{
					pTempData.x = Integer.parseInt(sbTemp.toString());
					nStart = nPos + 1;
					sbTemp.delete(0, sbTemp.length());
					break;
				}
				sbTemp.append((char) nChar);
			}
			for (nPos = nStart; nPos < nTemp; nPos++)
			{
				nChar = szTemp.charAt(nPos);
				if (nChar == 32)
				{
					pTempData.y = Integer.parseInt(sbTemp.toString());
					nStart = nPos + 1;
					sbTemp.delete(0, sbTemp.length());
					break;
				}
				sbTemp.append((char) nChar);
			}
			for (nPos = nStart; nPos < nTemp; nPos++)
			{
				nChar = szTemp.charAt(nPos);
				if (nChar == 32)
				{
					pTempData.w = Integer.parseInt(sbTemp.toString());
					nStart = nPos + 1;
					sbTemp.delete(0, sbTemp.length());
					break;
				}
				sbTemp.append((char) nChar);
			}
			for (nPos = nStart; nPos < nTemp; nPos++)
			{
				sbTemp.append(szTemp.charAt(nPos));
			}
			// A blank line or non-numeric field makes Integer.parseInt throw
			// NumberFormatException, which loadFile does not catch.
			pTempData.h = Integer.parseInt(sbTemp.toString());
			sbTemp.delete(0, sbTemp.length());
			m_vector.addElement(pTempData);
		}
		return true;
	}

	public void LoadFrom(String szFile, String szPngFile)
	{
		int indx = 0;
		// Counts the existing entries so only those appended by this call get textures.
		if (m_vector != null) indx = m_vector.size();

		if (loadFile(szFile) == false) return;

		Image pImg = null;
		try
		{
		pImg = Image.createImage(szPngFile);
		}
		catch(Exception e)
		{
		e.printStackTrace();
		return;
		}
		int srcWidth = pImg.getWidth();
		int srcHeight = pImg.getHeight();

		int src[] = new int[srcWidth * srcHeight];
		pImg.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);

		int nMulti = m_nHalfSize;
		System.out.println("loading szPngFile... scale=" + nMulti);
		PackedTextureData pt = null;
		for (int i = indx, count = m_vector.size(); i < count; i++)
		{
			pt = (PackedTextureData) m_vector.elementAt(i);
			System.out.println("\tcreating + " + pt.szName + "...");
			Image pNewImage = prepareImage(src, srcWidth, srcHeight, pt.x / nMulti, pt.y / nMulti, pt.w / nMulti, pt.h / nMulti);
			CGTexture pNewTexture = new CGTexture();
			pNewTexture.SetName(pt.szName);
			pNewTexture.SetImage(pNewImage);
			TextureManager.AddTexture(pNewTexture);
		}
	}

	/**
	 * Copies a w by h block whose top-left is (dstx, dsty) in the source array into a new
	 * alpha-enabled image; the block must lie inside the source, or the array index goes out of
	 * bounds.
	 */
	protected Image prepareImage(int[] source, int sourceWidth, int sourceHeight, int dstx, int dsty, int w, int h)
	{
		int newBuf[] = new int[w * h];
		for (int i = 0; i < h; i++)
		{
			for (int j = 0; j < w; j++)
			{
				int index = j + i * w;
				int index2 = (j + dstx) + sourceWidth * (i + dsty);
				newBuf[index] = source[index2];
			}
		}
		return Image.createRGBImage(newBuf, w, h, true);
	}

	// free memory
	public void Destroy()
	{
		if (m_vector != null) m_vector.removeAllElements();
		m_vector = null;
	}
}
