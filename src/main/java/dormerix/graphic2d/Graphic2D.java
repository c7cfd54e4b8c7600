/*
 * Static drawing layer over one MIDP Graphics context, which the caller must install with
 * SetDrawContext before any draw call; drawing calls go straight to it. It also caches the clip
 * rectangle, skips textures lying wholly off screen, cuts a sheet into equal tiles, and rescales
 * images with fixed-point bilinear interpolation for CGTexture mip levels. The alignment and
 * transform constants carry the same values as the Graphics anchor bits and Sprite transform
 * codes, so they pass through unchanged.
 */
package dormerix.graphic2d;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.system.Application;
import dormerix.system.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Graphic2D
{
	// alignment constants
	public static final int HCENTER = (1 << 0);
	public static final int VCENTER = (1 << 1);
	public static final int LEFT = (1 << 2);
	public static final int RIGHT = (1 << 3);
	public static final int TOP = (1 << 4);
	public static final int BOTTOM = (1 << 5);

	// flipping constants
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;

	// flipping nes constants
	public static final int VMIRROR = 1 << 0;
	public static final int HMIRROR = 1 << 1;

	//draw context supplied from outside
	private static Graphics m_drawContext = null;

	/**
	 * Cached clip rectangle, updated only by SetClip and ClipRect; a clip set directly on the
	 * context from GetDrawContext does not reach the getters.
	 */
	private static int m_nClipX;
	private static int m_nClipY;
	private static int m_nClipW;
	private static int m_nClipH;

	public static void SetDrawContext(Graphics g)
	{
		m_drawContext = g;
	}

	public static Graphics GetDrawContext()
	{
		return m_drawContext;
	}

	public static void FlushGraphics()
	{
		((MainCanvas)Application.gameCanvas).FlushGraphics();
	}

	public static void DrawDebugString(String szTestMessage, int x, int y, int nAnchor)
	{
		m_drawContext.drawString(szTestMessage, x, y, nAnchor);
	}

	//clear entire screen

	public static void ClearScreen(int nColor)
	{
		m_drawContext.setColor(nColor);
		m_drawContext.fillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}

	//set graphic color

	public static void SetColor(int c)
	{
		m_drawContext.setColor(c);
	}

	//fill rect

	public static void FillRect(int x1, int y1, int x2, int y2)
	{
		// The third and fourth arguments reach fillRect as width and height, not as a far corner:
		// (10,10,20,5) paints 20x5 pixels starting at (10,10).
		m_drawContext.fillRect(x1, y1, x2, y2);
	}

	//fill rect with specified color param

	public static void FillRect(int nColor, int x1, int y1, int x2, int y2)
	{
		m_drawContext.setColor(nColor);
		m_drawContext.fillRect(x1, y1, x2, y2);
	}

	public static void DrawLine(int x1, int y1, int x2, int y2)
	{
		m_drawContext.drawLine(x1, y1, x2, y2);
	}

	public static void DrawLine(int nColor, int x1, int y1, int x2, int y2)
	{
		m_drawContext.setColor(nColor);
		m_drawContext.drawLine(x1, y1, x2, y2);
	}
	//	set clip rect

	public static void SetClip(int x1, int y1, int w, int h)
	{
		m_nClipX = x1;
		m_nClipY = y1;
		m_nClipW = w;
		m_nClipH = h;
		m_drawContext.setClip(x1, y1, w, h);
	}

	//	intersect clip rect

	public static void ClipRect(int x, int y, int w, int h)
	{
		// Intersects with the current clip, then reads the result back so the cached getters
		// match; e.g. clip (0,0,100,100) with (50,50,100,100) leaves (50,50,50,50).
		m_drawContext.clipRect(x, y, w, h);
		m_nClipX = m_drawContext.getClipX();
		m_nClipY = m_drawContext.getClipY();
		m_nClipW = m_drawContext.getClipWidth();
		m_nClipH = m_drawContext.getClipHeight();
	}

	public static int GetClipX()
	{
		return m_nClipX;
	}

	public static int GetClipY()
	{
		return m_nClipY;
	}

	public static int GetClipWidth()
	{
		return m_nClipW;
	}

	public static int GetClipHeight()
	{

		return m_nClipH;
	}

	/**
	 * Draws the whole texture top-left at (x,y), with anchor 0 meaning top-left in MIDP. It draws
	 * when Utils reports any of the four corners inside the screen rectangle, or else when the box
	 * spans the screen. The size comes from m_Image, so the texture must hold a plain image.
	 */
	public static void Draw(CGTexture t, int x, int y, int nTransform)
	{
		if (!Utils.isPointInRect(x, y, 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight))
		{
			if (Utils.isPointInRect(x + t.GetWidth(), y, 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight))
			{
				m_drawContext.drawRegion(t.m_Image, 0, 0, t.m_Image.getWidth(), t.m_Image.getHeight(), nTransform, x, y, 0);
			}
			else if (Utils.isPointInRect(x, y + t.GetHeight(), 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight))
			{
				m_drawContext.drawRegion(t.m_Image, 0, 0, t.m_Image.getWidth(), t.m_Image.getHeight(), nTransform, x, y, 0);
			}
			else if (Utils.isPointInRect(x + t.GetWidth(), y + t.GetHeight(), 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight))
			{
				m_drawContext.drawRegion(t.m_Image, 0, 0, t.m_Image.getWidth(), t.m_Image.getHeight(), nTransform, x, y, 0);
			}
			// larger than the screen, with every corner off it
			else if (x < ApplicationData.screenWidth && y < ApplicationData.screenHeight && x + t.GetWidth() > 0 && y + t.GetHeight() > 0)
			{
				m_drawContext.drawRegion(t.m_Image, 0, 0, t.m_Image.getWidth(), t.m_Image.getHeight(), nTransform, x, y, 0);
			}
		}
		else
		{
			m_drawContext.drawRegion(t.m_Image, 0, 0, t.m_Image.getWidth(), t.m_Image.getHeight(), nTransform, x, y, 0);
		}
	}

	public static void DrawCenter(CGTexture pTexture, int x, int y)
	{
		m_drawContext.drawImage(pTexture.m_Image, x - pTexture.m_Image.getWidth()/2, y - pTexture.m_Image.getHeight()/2 , 0);
	}

	public static void DrawCenterRotate(CGTexture pTexture, int x, int y)
	{
		m_drawContext.drawRegion(pTexture.m_Image, 0, 0, pTexture.m_Image.getWidth(), pTexture.m_Image.getHeight(), TRANS_MIRROR_ROT270, x, y,
				(Graphics.VCENTER | Graphics.HCENTER));
	}

	public static void DrawR(CGTexture pTexture, int x1, int y1, int x2, int y2, int x, int y, int nTransform)
	{
		// Copies the source box from (x1,y1) up to but not including (x2,y2); e.g. (10,0)-(30,16)
		// is a 20x16 region drawn at (x,y).
		m_drawContext.drawRegion(pTexture.m_Image, x1, y1, x2 - x1, y2 - y1, nTransform, x, y, (Graphics.TOP | Graphics.LEFT));
	}

	public static void DrawImage(CGTexture pTexture, int x, int y, int nAnchor)
	{
		m_drawContext.drawImage(pTexture.m_Image, x, y, nAnchor);
	}

	public static void DrawImage(Image pTexture, int x, int y, int nAnchor)
	{
		m_drawContext.drawImage(pTexture, x, y, nAnchor);
	}

	public static void DrawRegion(CGTexture pTexture, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		m_drawContext.drawRegion(pTexture.m_Image, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}

	public static void DrawRegion(Image pTexture, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		m_drawContext.drawRegion(pTexture, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}

//	zwraca wskaźnik na panoramę o odpowiednich wymiarach  panorama nie jest umieszczona w TextureManager !!!

	public static CGTexture[] splitPanoramaImage(String szPngFile, int nTilesPerRow, int nTilesPerColumn)
	{
		// Loads the sheet through TextureManager, splits it, then deletes the temporary sheet so
		// only the tiles remain; an exception while splitting yields null.
		CGTexture pPanoramaTemp = TextureManager.AddTexture(szPngFile);
		CGTexture[] pChunks = null;
		try
		{
			pChunks = Graphic2D.splitPanoramaImage(pPanoramaTemp, nTilesPerRow, nTilesPerColumn);
			TextureManager.DeleteTexture(pPanoramaTemp);
		}
		catch(Exception e)
		{
			return null;
		}
		return pChunks;
	}

	public static Image ScaleImage(Image img, int width, int height)
	{
		return scaleImageNoAlpha(img, width, height, true);
	}

	public static CGTexture[] splitPanoramaImage(CGTexture pPanoramaTemp, int nTilesPerRow, int nTilesPerColumn)
	{
		if(pPanoramaTemp==null)
			return null;
		// Tiles are stored row by row at index j + i*nTilesPerRow, and integer division drops
		// leftover pixels on the right and bottom. E.g. a 250x120 sheet with 4 per row and 2 per
		// column gives 62x60 tiles, and tile 6 (row 1, column 2) starts at (124,60). A zero count
		// makes the division throw.
		CGTexture[] pChunks = new CGTexture[nTilesPerRow * nTilesPerColumn];
		Image imgTemp = null;
		int width = pPanoramaTemp.m_Image.getWidth() / nTilesPerRow;
		int height = pPanoramaTemp.m_Image.getHeight() / nTilesPerColumn;
		for (int i = 0; i < nTilesPerColumn; i++)
		{
			// new panorama row
			for (int j = 0; j < nTilesPerRow; j++)
			{
				imgTemp = Image.createImage(pPanoramaTemp.m_Image, j * width, i * height, width, height, 0);
				pChunks[j + i * nTilesPerRow] = new CGTexture();
				pChunks[j + i * nTilesPerRow].SetImage(imgTemp);
				pChunks[j + i * nTilesPerRow].SetName("");
			}
		}
		return pChunks;
	}

	// Bilinear interpolation image resizing
	private static void Bilinear_Interpolate_NoAlpha(int[] imgSrcBuffer, int[] imgDestBuffer, int srcImageWidth, int srcImageHeight, int destImageWidth, int destImageHeight)
{
		// Coordinates are fixed-point, with 4096 as one source pixel, so scaleX is source pixels
		// per destination pixel times 4096. E.g. scaling width 3 to 2 gives scaleX 6144, so
		// destination column 1 maps to 6144: whole part 4096 (column 1) and fraction 2048, an even
		// mix of source columns 1 and 2.
		final int internalMultiplier = 4096;
		
		int i, j;
		long ti, tj;
		long b1, b2, g1, g2, r1, r2, a1;

		long s_j, e_j, s_i, e_i;

		long tmpI, tmpJ, fJ, fI;

		long scaleX, scaleY;

		long r, g, b;
		
		scaleX = internalMultiplier * srcImageWidth / destImageWidth;
		scaleY = internalMultiplier * srcImageHeight / destImageHeight;

		for(i=0; i<destImageWidth; i++)
		{
			for(j=0; j<destImageHeight; j++)
			{
				//wybieranie 4 pixeli fJ, fI, tilde
				tmpI = i * scaleX;
				tmpJ = j * scaleY;

				// fI and fJ keep the whole-pixel part, still scaled by 4096. The remainders left
				// in tmpI and tmpJ weight the right and lower neighbours, while ti and tj weight
				// the left and upper ones.
				fI = (tmpI / internalMultiplier) * internalMultiplier;
				fJ = (tmpJ / internalMultiplier) * internalMultiplier;

				tmpI -= fI;
				tmpJ -= fJ;

				ti = (internalMultiplier - tmpI);
				tj = (internalMultiplier - tmpJ);

				//pixele
				s_i = fI;
				// The far neighbour (e_i, e_j) is one pixel right or below, except on the last
				// source column or row, where it is clamped to the same pixel so no read leaves
				// the buffer.
				s_j = fJ;

				//dodaje PIXEL i tilde (wynik w matrycy 4 kolorow z przypisanymi wspolczynnikami
				if (s_i +internalMultiplier >= (internalMultiplier * srcImageWidth))
					e_i = s_i;
				else
					e_i = s_i +internalMultiplier;

				if( s_j +internalMultiplier>= (internalMultiplier * srcImageHeight))
					e_j = s_j;
				else
					e_j = s_j +internalMultiplier;

				//wartość koloru: wynik mnozenia * wspolczynnik, nastepnie podzilene przez mnoznik wewnątrz
				//B=S&0xff (255)
				//G=(S&0xff00)>>8 (2^8)
				//R=(S&0xff0000)>>16(2^16)
				
				b1 = ((imgSrcBuffer[(int)(((s_i) + s_j * srcImageWidth ) / (internalMultiplier))]) & 0xff);
				// Because s_i and s_j both carry the 4096 factor, (s_i + s_j*width)/4096 is
				// exactly column + row*width, the row-major index.
				g1 = ((imgSrcBuffer[(int)(((s_i) + s_j * srcImageWidth ) / (internalMultiplier))])& 0xff00) >> 8;
				r1 = ((imgSrcBuffer[(int)(((s_i) + s_j * srcImageWidth ) / (internalMultiplier))])& 0xff0000) >> 16;
				a1= ((imgSrcBuffer[(int)(((s_i) + s_j * srcImageWidth ) / (internalMultiplier))])&0xff000000) >> 24;
				
				b2 = (imgSrcBuffer[(int)(e_i  + s_j * srcImageWidth)/internalMultiplier]) & 0xff;
				g2 = ((imgSrcBuffer[(int)(e_i  + s_j * srcImageWidth)/internalMultiplier]) & 0xff00) >> 8;
				r2 =( (imgSrcBuffer[(int)(e_i  + s_j * srcImageWidth)/internalMultiplier]) & 0xff0000) >> 16;
				
				// Horizontal blend of the upper pair: ti and tmpI sum to 4096, so dividing by 4096
				// returns a 0 to 255 channel; the lower pair and then the two rows are blended the
				// same way.
				b1 = (b1*ti + b2*tmpI)/internalMultiplier;
				g1 = (g1*ti + g2*tmpI)/internalMultiplier;
				r1 = (r1*ti + r2*tmpI)/internalMultiplier;

				b = ((imgSrcBuffer[(int)(s_i + e_j * srcImageWidth)/internalMultiplier]) & 0xff);
				g = ((imgSrcBuffer[(int)(s_i + e_j * srcImageWidth)/internalMultiplier]) & 0xff00) >> 8;
				r = ((imgSrcBuffer[(int)(s_i + e_j * srcImageWidth)/internalMultiplier]) & 0xff0000) >> 16;
				
				b2 = (imgSrcBuffer[(int)(e_i + e_j * srcImageWidth)/internalMultiplier]) & 0xff;
				g2 = ((imgSrcBuffer[(int)(e_i + e_j * srcImageWidth)/internalMultiplier]) & 0xff00) >> 8;
				r2 = ((imgSrcBuffer[(int)(e_i + e_j * srcImageWidth)/internalMultiplier]) & 0xff0000) >>16;
				
				b2 = (b*ti + b2*tmpI)/internalMultiplier;
				g2 = (g*ti + g2*tmpI)/internalMultiplier;
				r2 = (r*ti + r2*tmpI)/internalMultiplier;
				
				b = (b1*tj + b2*tmpJ)/internalMultiplier;
				g = (g1*tj + g2*tmpJ)/internalMultiplier;
				r = (r1*tj + r2*tmpJ)/internalMultiplier;

				// alpha is taken from the top-left source pixel
				imgDestBuffer[i + j * destImageWidth] = (int) ( ( (int) b ) |( ( (int) g)<<8) | (((int)r)<<16) | ((int)a1)<<24);
			}
		}
	}
	
public static Image scaleImageNoAlpha(Image img, int nScaledWidth, int nScaledHeight, boolean bAlpha)
	{
		int w = nScaledWidth;
		int h = nScaledHeight;

		int[] data= new int[w*h];
		int[] pixelBuf = new int[img.getWidth() * img.getHeight()];

		// An image already at the requested size is returned itself, and a failing getRGB returns
		// null. Otherwise the interpolated ARGB buffer becomes a new image, with bAlpha deciding
		// whether its alpha byte is used.
		if(img.getWidth() == w && img.getHeight() == h) 
			return img;

		try 
		{
			img.getRGB(pixelBuf, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		} 			
		catch (Exception ex) 
		{
			return null;
		}	
		
		Bilinear_Interpolate_NoAlpha(pixelBuf, data, img.getWidth(), img.getHeight(), w, h);
	
		img= Image.createRGBImage(data, w, h, bAlpha);
		return img;
	}
}
